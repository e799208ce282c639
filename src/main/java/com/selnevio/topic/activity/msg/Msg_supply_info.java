/*
 * Lets the logged-in user edit a supply text and a demand text for one of their organizations.
 * onCreate opens the shared ChatDatabase, sets up the views and calls loadGroups. loadGroups keeps
 * only active groups, picks the last-opened one or else the first, and fills the two edit boxes
 * through refreshFields. The action-bar button built in onCreateOptionsMenu shows the selected
 * group's name and opens the group popup. selectedGroupId is the state all of these read, and both
 * the back key and the home item lead to UserUpdateSupplyListActivity through goBack.
 */
package com.selnevio.topic.activity.msg;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.contact.GroupItem;
import com.selnevio.lib.utils.adapter.SingleSelectAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Msg_supply_info extends SherlockActivity{

	private final String tag = Msg_supply_info.class.getSimpleName();
	ChatDatabase database;
	
	SingleSelectAdapter groupAdapter;//组织信息
	
	private TextView titleView = null;
	ProgressDialog progressDialog = null;
	EditText supplyEdit = null;
	EditText demandEdit = null;
	
	PopupWindow popupWindow;
	Button selectButton;
	List groupList;
	
	/**
	 * Both start at -1, meaning no login id read yet and no group chosen; every group check below
	 * compares against -1.
	 */
	int userId = -1;
	int selectedGroupId = -1;
	//暂存供应信息
	HashMap signMap = null;
	//暂存需求信息
	HashMap remarkMap = null;

	/**
	 * These fields are separate from the locals of the same names in refreshFields, which shadow
	 * them there.
	 */
	String signText;
	String remarkText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies when the content view is inflated.
		this.setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		
		database = ChatDatabase.getInstance(this, "chahaoyou");
		userId = database.getLoginId();
		
		ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_msg_supply_info);
        //初始化Actionbar
        UiHelper.setupActionBar(this, true, "供求发布", R.drawable.icon_pre);
        // The orientation ignores the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        
        supplyEdit = (EditText) findViewById(R.id.msg_supply_edit_1);
        demandEdit = (EditText) findViewById(R.id.msg_supply_edit_2);
        supplyEdit.setHint("请输入您的供应");
        demandEdit.setHint("请输入您的需求");
        
		titleView = (TextView) findViewById(R.id.msg_supply_text);
		// Tapping the title text runs the publish listener, which is given this activity.
		titleView.setOnClickListener(new PublishSupplyClickListener(this)) ;

		signMap = new HashMap();
		remarkMap = new HashMap();
		
		// Runs last because loadGroups ends in refreshFields, which needs both edit boxes and both
		// maps to exist already.
		loadGroups();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.msg_supply_and_deman, menu);
        
        View groupBtn = menu.findItem(R.id.supply_and_deman_menu).getActionView();
        selectButton = (Button)groupBtn.findViewById(R.id.msg_select_gdi_btn);
        selectButton.setOnClickListener(new ShowGroupPopupListener(this));
        selectButton.setTextSize(16);
        
        // loadGroups runs in onCreate, normally before the menu is built, so the label is set here
        // from the group already chosen; -1 means no active group was found, and the prompt text
        // is shown instead.
        if(selectedGroupId != -1){
        	selectButton.setText(database.getGroupName(userId, selectedGroupId));
        }else{
        	selectButton.setText("请选择");
        }
        return super.onCreateOptionsMenu(menu);
    }
	
    /**
     * Fills the two boxes for selectedGroupId from the per-group maps, reading the member row from
     * the database only when neither map holds an entry for that group.
     */
    final void refreshFields(){
        String signText = "";
        String remarkText = "";
        boolean fromDb = false;
        if(selectedGroupId != -1){
        	if(signMap.containsKey(selectedGroupId)){
        		signText = (String)signMap.get(selectedGroupId);
        	}else{
        		fromDb = true;
        	}
        	
        	// 只有两项都没有暂存时才从数据库读取
        	if(remarkMap.containsKey(selectedGroupId)){
        		remarkText = (String) remarkMap.get(selectedGroupId);
        		fromDb = false;
        	}
        	
        	// Example: a sign is stored for group 5 but no remark, so fromDb ends false; the
        	// supply box gets the stored text and the demand box stays empty. If neither is
        	// stored, both texts come from this user's member row in group 5.
        	if(fromDb){
        		Cursor c = database.queryMember(this.userId, selectedGroupId, this.userId);
        		// If no member row exists, both boxes are set to empty strings.
        		if(c.getCount() > 0 && c.moveToNext()){
	    			signText = c.getString(c.getColumnIndex("sign"));
	    			remarkText = c.getString(c.getColumnIndex("remark"));
        		}
        		c.close();
        	}
        }
        
        supplyEdit.setText(signText);
        demandEdit.setText(remarkText);
	}
    
    /**
     * Builds groupList from the user's groups, keeping only active ones, and chooses
     * selectedGroupId before refreshing the fields.
     */
    private void loadGroups(){
    	Cursor cursor = database.queryGroupNames(userId);
        groupList = new ArrayList();
        
        int groupId;
        while (cursor.moveToNext()){
        	groupId = cursor.getInt(cursor.getColumnIndex("gid"));
            if(database.isGroupActive(userId, groupId)){
            	GroupItem groupItem = new GroupItem();
	            groupItem.setGroupId(groupId);
	            // getLastOpenGid is queried once per row; a match marks that group selected, and
	            // it then wins over the first-row fallback below.
	            if(groupId == database.getLastOpenGid(userId)){
	            	selectedGroupId = groupId;
	            	groupItem.setSelected(true);
	            }else{
	            	groupItem.setSelected(false);
	            }
	            // Uses the full name and falls back to the short name through firstNonEmpty.
	            groupItem.setGroupName(StringUtils.firstNonEmpty(cursor.getString(cursor.getColumnIndex("gname")),cursor.getString(cursor.getColumnIndex("gname_short"))));
	            groupList.add(groupItem);
        	}
        }
        cursor.close();
        if(groupList.size() > 0){
	        // With no last-opened match, the first active group becomes the selected one.
	        if(selectedGroupId == -1){
	        	selectedGroupId = ((GroupItem)groupList.get(0)).getGroupId();
	        	((GroupItem)groupList.get(0)).setSelected(true);
	        }
	        // selectButton stays null until onCreateOptionsMenu has run, so the label is set here
	        // only when the menu already exists.
	        if(selectButton != null){
	        	selectButton.setText(database.getGroupName(userId, selectedGroupId));
	        }
	        refreshFields();
        }else{
        	// With no active groups, selectedGroupId stays -1 and the edit boxes are left
        	// untouched.
        	Toast.makeText(this, "您不属于任何组织，无法发布供求信息", Toast.LENGTH_SHORT).show();
        }
    }
    
    final void goBack(){
    	// Hides the soft keyboard using the focused view's window token; this step is skipped when
    	// no view has focus.
    	if (getCurrentFocus() != null) {
      		((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
      	}

        AppHelper.startActivityWithTransition(this, UserUpdateSupplyListActivity.class, null, R.anim.pushin_fromleft, R.anim.pushout_toright);
    }
    
    /**
     * Static and takes the activity, so code holding only a reference to it can close the dialog;
     * does nothing if the dialog was never created or is not showing.
     */
    static void dismissProgressDialog(Msg_supply_info activity){
    	if(activity.progressDialog != null && activity.progressDialog.isShowing()){
    		activity.progressDialog.dismiss();
    	}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// Consumes the back key on press, so goBack replaces the default back handling.
    	if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
    		goBack();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    public boolean onOptionsItemSelected(MenuItem menuItem){
    	switch (menuItem.getItemId()){
	      case android.R.id.home:
	    	  goBack();
	        break;
	      default:
	      break;
    	}
    	return super.onOptionsItemSelected(menuItem);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
 
    /**
     * Created during field initialization, before onCreate has assigned the database or the views.
     */
    public Runnable refreshTask = new SubmitSupplyInfoTask(this);
}
