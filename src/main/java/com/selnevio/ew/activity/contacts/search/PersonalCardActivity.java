/*
 * Lets the logged-in user view and edit their own contact card for a group. onCreate gets the
 * login id through ChatDatabase and fills cardData from a local personal record, else from
 * queryByUid2, else leaves loading to PersonalCardLoadTask; after a local hit it posts message 2
 * to handler. fillCardViews copies cardData into the edit fields. The save menu item checks five
 * required fields, builds the card as JSON, and hands PersonalCardSubmitTask either a plain form
 * list or a single JSON data field, chosen by AppConfig.useJsonApi.
 */
package com.selnevio.ew.activity.contacts.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCardActivity extends SherlockActivity {

	private EditText remarkEdit;
	private final String tag = "PersonalCardActivity";
	/**
	 * Kept so the toasts in onOptionsItemSelected use the activity as their Context.
	 */
	Context context = this;
	EditText nameEdit,companyEdit,jobEdit,phoneEdit,emailEdit;
	ImageView nameClearView = null;
	EditText landlineEdit = null;
	EditText qqEdit = null;
	EditText weixinEdit= null;
	EditText workAddressEdit = null;
	RelativeLayout secondLayout = null;
	LinearLayout connectLayout = null;
	LinearLayout workLayout = null;
	LinearLayout otherLayout = null;
	Button moreButton = null;
	Dialog dialog = null;
	boolean expanded = false;// 更多资料已展开
	ChatDatabase db;
	int userId;
	private String groupId = null;
	/**
	 * Card values keyed name, company, job, phone, email, phone3, qq, wx and workaddress; filled
	 * in onCreate and read by fillCardViews.
	 */
	HashMap cardData = null;

	// Copies the loaded card values into the edit fields.
	static void fillCardViews(PersonalCardActivity activity) {
		// Needs cardData and every edit view to be set, so it must run after onCreate; a key
		// mapped to null leaves that field's current text untouched.
		if (activity.cardData.get("name") != null) {
			activity.nameEdit.setText(activity.cardData.get("name").toString());
		}
		// The clear icon follows the name text: it is shown when the text is non-empty and hidden
		// otherwise.
		if (activity.nameEdit.getText().toString() != null && !activity.nameEdit.getText().toString().equals("")) {
			activity.nameClearView.setVisibility(View.VISIBLE);
		} else {
			activity.nameClearView.setVisibility(View.GONE);
		}
		if (activity.cardData.get("company") != null) {
			activity.companyEdit.setText(activity.cardData.get("company").toString());
		}
		if (activity.cardData.get("job") != null) {
			activity.jobEdit.setText(activity.cardData.get("job").toString());
		}
		if (activity.cardData.get("phone") != null) {
			activity.phoneEdit.setText(activity.cardData.get("phone").toString());
		}
		if (activity.cardData.get("email") != null) {
			activity.emailEdit.setText(activity.cardData.get("email").toString());
		}
		// Keys phone3, wx and workaddress fill landlineEdit, weixinEdit and workAddressEdit; they
		// match the keys onCreate puts.
		if (activity.cardData.get("phone3") != null) {
			activity.landlineEdit.setText(activity.cardData.get("phone3").toString());
		}
		if (activity.cardData.get("qq") != null) {
			activity.qqEdit.setText(activity.cardData.get("qq").toString());
		}
		if (activity.cardData.get("wx") != null) {
			activity.weixinEdit.setText(activity.cardData.get("wx").toString());
		}
		if (activity.cardData.get("workaddress") != null) {
			activity.workAddressEdit.setText(activity.cardData.get("workaddress").toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout picks it up.
		setTheme(R.style.Theme_SingleIcon);

		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_personal_card);
		// NOSENSOR keeps the device's natural orientation and ignores the rotation sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		UiHelper.setupActionBar(this, true, "我的名片", R.drawable.icon_pre);


		nameEdit = (EditText)findViewById(R.id.activity_personal_card_et_name);
		// The watcher is attached before any text is loaded, so filling the name later also fires
		// it.
		nameEdit.addTextChangedListener(new PersonalCardTextWatcher(this));
		nameClearView = (ImageView)findViewById(R.id.activity_personal_card_nameClear);
		companyEdit = (EditText)findViewById(R.id.activity_personal_card_et_depart_or_school);
		jobEdit = (EditText)findViewById(R.id.activity_personal_card_et_job);
		phoneEdit = (EditText)findViewById(R.id.activity_personal_card_et_phone);
		emailEdit = (EditText)findViewById(R.id.activity_personal_card_et_mail);
		remarkEdit = (EditText) findViewById(R.id.activity_personal_card_et_ps);
		secondLayout = (RelativeLayout)findViewById(R.id.activity_personal_card_second);
		connectLayout = (LinearLayout)findViewById(R.id.activity_personal_card_personaledit_connectLinearView_three);
		workLayout = (LinearLayout)findViewById(R.id.activity_personal_card_personaledit_workLinearView_four);
		otherLayout = (LinearLayout)findViewById(R.id.activity_personal_card_personaledit_otherLinearLayout_five);
		landlineEdit = (EditText)findViewById(R.id.activity_personal_card_gu_hua_edittext);
		qqEdit = (EditText)findViewById(R.id.activity_personal_card_qq_edittext);
		weixinEdit = (EditText)findViewById(R.id.activity_personal_card_weixin_edittext);
		workAddressEdit = (EditText)findViewById(R.id.activity_personal_card_workaddress_edittext);
		moreButton = (Button)findViewById(R.id.activity_personal_card_btn_more);
		moreButton.setOnClickListener(new PersonalCardExpandListener(this));

		db =  ChatDatabase.getInstance(this, "chahaoyou");
		// userId keys every database query here and supplies the uid and token sent on save.
		userId = db.getLoginId();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching Intent must carry a gid extra; with no extras or no gid key this line
		// throws. The gid is sent back with the card on save.
		groupId = bundle.get("gid").toString();
		cardData = new HashMap();
		// Lookup order is the local personal record, then queryByUid2, then PersonalCardLoadTask
		// when both are empty.
		Cursor cardCursor = db.queryPersonalRecord(userId);
		if (cardCursor.getCount()>0) {
			String userCardLog = "000000--------"+cardCursor.getCount();
    		if (cardCursor.moveToFirst()) {
    			// Column names differ from the cardData keys: position becomes job, phone_1 phone,
    			// phone_3 phone3, weixin wx and address workaddress. phone_1 is passed through
    			// CodecUtils.shiftDecode first.
    			cardData.put("name", cardCursor.getString(cardCursor.getColumnIndex("name")));
        		cardData.put("company", cardCursor.getString(cardCursor.getColumnIndex("company")));
        		cardData.put("job", cardCursor.getString(cardCursor.getColumnIndex("position")));
        		cardData.put("phone", CodecUtils.shiftDecode(cardCursor.getString(cardCursor.getColumnIndex("phone_1"))));
        		cardData.put("email", cardCursor.getString(cardCursor.getColumnIndex("email")));
        		cardData.put("phone3", cardCursor.getString(cardCursor.getColumnIndex("phone_3")));
        		cardData.put("qq", cardCursor.getString(cardCursor.getColumnIndex("qq")));
        		cardData.put("wx", cardCursor.getString(cardCursor.getColumnIndex("weixin")));
        		cardData.put("workaddress", cardCursor.getString(cardCursor.getColumnIndex("address")));
        		// Message 2 equals loadDoneWhat and is posted only once cardData is full; the
        		// handler handles it after onCreate returns, when all views are set.
        		handler.sendEmptyMessage(2);
    		}
		} else {
			Cursor cardCursores=db.queryByUid2(userId);
			String userCardLogs = "11111111111111--------"+cardCursores.getCount();
			if (cardCursores.getCount()>0) {
				if (cardCursores.moveToFirst()) {
					cardData.put("name", cardCursores.getString(cardCursor.getColumnIndex("name")));
	        		cardData.put("company", cardCursores.getString(cardCursor.getColumnIndex("company")));
	        		cardData.put("job", cardCursores.getString(cardCursor.getColumnIndex("position")));
	        		cardData.put("phone", CodecUtils.shiftDecode(cardCursores.getString(cardCursor.getColumnIndex("phone_1"))));
	        		cardData.put("email", cardCursores.getString(cardCursor.getColumnIndex("email")));
	        		cardData.put("phone3", cardCursores.getString(cardCursor.getColumnIndex("phone_3")));
	        		cardData.put("qq", cardCursores.getString(cardCursor.getColumnIndex("qq")));
	        		cardData.put("wx", cardCursores.getString(cardCursor.getColumnIndex("weixin")));
	        		cardData.put("workaddress", cardCursores.getString(cardCursor.getColumnIndex("address")));
	        		handler.sendEmptyMessage(2);
				}
			} else {
				// With no local row, loading is left to PersonalCardLoadTask and no message is
				// posted here.
				new PersonalCardLoadTask(this).execute("");
			}
			// cardCursores is closed only in this branch, where it was opened; cardCursor is
			// closed below on both paths.
			cardCursores.close();
		}
		cardCursor.close();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.save_personal_card_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}


	/**
	 * Save taps run in a cycle of two: count 1 builds and submits, count 2 only resets to 0. For
	 * example, taps 1, 2, 3 give submit, nothing, submit.
	 */
	private int mCountSave = 0;
	boolean isSavePersonalCard = false;
	private final int loadDoneWhat = 2;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home finishes the activity without saving.
		case android.R.id.home:
			this.finish();
			break;
		case R.id.save_personal_card_menu:

			mCountSave=mCountSave+1;
			if (mCountSave==1) {
				String name = nameEdit.getText().toString();
				String company = companyEdit.getText().toString();
				String job = jobEdit.getText().toString();
				String phone = phoneEdit.getText().toString();
				String email = emailEdit.getText().toString();
				String remark = remarkEdit.getText().toString();
				String gu_hua = landlineEdit.getText().toString();
				String qq = qqEdit.getText().toString();
				String weixin = weixinEdit.getText().toString();
				String workaddress = workAddressEdit.getText().toString();


				// Required fields are checked in the order name, company, job, phone, email. The
				// first empty one shows a toast and returns false, and nothing is sent. Landline,
				// QQ, WeChat, address and remark may be left empty.
				if (name==null||name.equals("")) {
					Toast.makeText(context, "姓名不能为空！", Toast.LENGTH_SHORT).show();
					return false;
				}
				if (company==null||company.equals("")) {
					Toast.makeText(context, "单位不能为空！", Toast.LENGTH_SHORT).show();
					return false;
				}
				if (job==null||job.equals("")) {
					Toast.makeText(context, "职务不能为空！", Toast.LENGTH_SHORT).show();
					return false;
				}
				if (phone==null||phone.equals("")) {
					Toast.makeText(context, "手机不能为空！", Toast.LENGTH_SHORT).show();
					return false;
				}
				if (email==null||email.equals("")) {
					Toast.makeText(context, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
					return false;
				}


				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// This form-field list is sent only when AppConfig.useJsonApi is false.
				NameValuePair eid = new BasicNameValuePair("eid",AppConfig.eid + "");
				NameValuePair uid = new BasicNameValuePair("uid", userId + "");
				NameValuePair token = new BasicNameValuePair("token", db.getFieldValue(userId, "token"));
				NameValuePair gid = new BasicNameValuePair("gid", groupId);
				// real_name is always sent empty, in both payload shapes.
				NameValuePair real_name = new BasicNameValuePair("real_name","");
				NameValuePair answer = new BasicNameValuePair("answer", remark);

				// The card uses the database column names (position, phone_1, phone_3, weixin,
				// address) rather than the cardData keys, and the phone goes in as typed.
				JSONObject usercard = new JSONObject();
				try {
					usercard.put("name", name);
					usercard.put("company", company);
					usercard.put("position", job);
					usercard.put("phone_1", phone);
					usercard.put("email", email);
					usercard.put("phone_3", gu_hua);
					usercard.put("qq", qq);
					usercard.put("weixin", weixin);
					usercard.put("address", workaddress);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!AppConfig.useJsonApi) {
					usercard.toString();
				}
				String user ="js-------->" + usercard;
				String js = usercard.toString();
				// In the form payload the card travels as a JSON string inside a single usercard
				// field.
				NameValuePair usercard1 = new BasicNameValuePair("usercard", js);

				nameValuePairs.add(token);
				nameValuePairs.add(uid);
				nameValuePairs.add(eid);
				nameValuePairs.add(gid);
				nameValuePairs.add(real_name);
				nameValuePairs.add(answer);
				nameValuePairs.add(usercard1);

				List<NameValuePair> dataPairs = new ArrayList<NameValuePair>();
				// The JSON payload is one data field holding the action string, the same ids and
				// remark, and the card nested as an object. If building it throws, dataPairs stays
				// empty and that empty list is still submitted.
				if (AppConfig.useJsonApi) {
					JSONObject json = new JSONObject();
					try {
						json.put("action", "F8QRWOktvNzZdRNO");
						json.put("eid", AppConfig.eid+"");
						json.put("uid", userId+"");
						json.put("token", db.getFieldValue(userId,"token"));
						json.put("gid", groupId + "");
						json.put("real_name", "");
						json.put("answer", remark);
						json.put("usercard", usercard);
						NameValuePair data = new BasicNameValuePair("data", json.toString());
						dataPairs.add(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				String nameValuePairsLog = "nameValuePairs-------->"+nameValuePairs.toString();
				// Exactly one list is submitted, chosen by AppConfig.useJsonApi.
				if(AppConfig.useJsonApi){
					// The task receives the chosen list and is started with an empty-string
					// argument.
					new PersonalCardSubmitTask(this, dataPairs).execute("");
				}else{
					new PersonalCardSubmitTask(this, nameValuePairs).execute("");
				}
			} else if (mCountSave==2) {

				// The second tap of the cycle resets the counter without submitting.
				mCountSave=0;

			}



			break;
		default:
			break;
		}

		// Every path reaches this superclass result, except a failed required-field check, which
		// returns false earlier.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Created during construction, before onCreate runs, so it already exists when onCreate posts
	 * message 2; it is bound to the main thread's looper.
	 */
	Handler handler = new PersonalCardHandler(this);
}
