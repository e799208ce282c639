/*
 * Group search screen: a keyword search runs on a worker thread through SearchGroupFirstPageTask,
 * and SearchGroupNextPageTask fetches further pages from the footer's load-more button. Results
 * come back to the UI through SearchGroupHandler. Both startSearch and startLoadMore hide the
 * empty text and the local title list and check connectivity first; when offline they show a retry
 * dialog instead of starting a thread. Before any search, a second list shows titles from
 * ChatDatabase for the login id.
 */
package com.selnevio.ew.activity.contacts.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.search.PersonalCardActivity;
import com.selnevio.lib.contact.ContactInfo;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.OnFinishListener;
import com.selnevio.lib.view.OverscrollListView;
import com.selnevio.topic.GroupSearchAdapter;

import java.util.ArrayList;
import java.util.List;
import com.analytics.agent.EventTracker;

/**
 * 查找组织界面.
 */
public class SerchGroupActivity extends SherlockActivity {
    private final String TAG = "SerchGroupActivity";

    String keyword;
    int pageIndex;
    int pageSize;
    int lastPage;

    EditText searchInput;
    private ImageView searchButton;

    ProgressDialog progressDialog;
    OverscrollListView resultListView;
    ListView applyResultList;

    // 网络错误，提示用户重新尝试点击查询.
    AlertDialog errorDialog;

    // 查无结果的说明图片.
    ImageView emptyResultImage;
    TextView noResultText;

    // 选中组织实体对象.
    ContactInfo currentGroup;

    // 查询的组织实体对象集合.
    List groupList;
    GroupSearchAdapter adapter;
    String queryText;

    /**
     * Holds the id from contactDb.getLoginId(); queryTitles passes it to queryApplyTitles.
     */
    int contactCount;
    // 查询结果总数、数字查询标志（num_flag）与请求地址
    int total;
    int numFlag;
    String searchUrl;
    ChatDatabase contactDb;
    View footerView;
    // "更多"按钮，点击该按钮，加载更多数据.
    private TextView loadMoreButton;

    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;
    private final int modeFour = 4;

    // 组织 ID.
    public String groupId = null;
    /**
     * Stays -1 until a row is chosen. onActivityResult indexes groupList with it, so it must point
     * at a valid position before PersonalCardActivity returns RESULT_OK.
     */
    public int selectedIndex = -1;

    /**
     * Request code used when opening PersonalCardActivity; onActivityResult only acts on results
     * that carry this value together with RESULT_OK.
     */
    private final int requestCode = 5;

    // 调用获取个人名片信息界面的回调接口
    private OnFinishListener callback = null;

    // 查找组织用的Handler.
    final Handler handler = new SearchGroupHandler(this);

    // 查找组织任务
    Runnable loadRunnable = new SearchGroupNextPageTask(this);
    /**
     * First-page task, started by startSearch after the progress dialog is shown; loadRunnable is
     * started by startLoadMore. Each start wraps the same instance in a new Thread.
     */
    Runnable loadWithProgressRunnable = new SearchGroupFirstPageTask(this);

    /**
     * 查询通讯录.
     *
     * @return List<String> 通讯录结果，没有结果时为 null
     */
    private List queryTitles() {
        // Collects the title column of every row from queryApplyTitles for contactCount, and
        // closes the cursor before returning.
        List arrayList = new ArrayList();
        Cursor cursor = this.contactDb.queryApplyTitles(contactCount);

        while (cursor.moveToNext()) {
            arrayList.add(cursor.getString(cursor
                    .getColumnIndex("title")));
        }
        cursor.close();

        // An empty result becomes null, so callers test for null rather than for an empty list.
        if (arrayList.size() <= 0) {
            arrayList = null;
        }

        return arrayList;
    }

    /**
     * 判断是否为数字字符串.
     *
     * @param isNum 字符串
     * @return TRUE:是; FALSE:否
     */
    public static boolean isNumeric(String isNum) {
        boolean isNumber = false;
        try {
            // parseInt accepts an optional leading sign and only values within int range. So "-12"
            // is numeric, while "1.5" and "12345678901" are not. A null argument also throws
            // NumberFormatException and yields false.
            Integer.parseInt(isNum);
            isNumber = true;
        } catch (NumberFormatException e) {
            isNumber = false;
        }
        return isNumber;
    }

    /**
     * 刷新组织/用户列表
     *
     */
    final void refreshListVisibility() {
        // queryTitles runs a fresh database query on each call. This method only toggles
        // visibility and does not rebind the adapter.
        if (queryTitles() != null) {
            applyResultList.setVisibility(View.VISIBLE);
            noResultText.setVisibility(View.GONE);
        } else {
            applyResultList.setVisibility(View.GONE);
            noResultText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提示网络状况是否连接成功.
     *
     * @return TRUE:成功; FALSE:失败
     */
    final boolean isNetworkAvailable() {
        ConnectivityManager conman = (ConnectivityManager) SerchGroupActivity.this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean available = false;
        // getActiveNetworkInfo returns null when there is no default network, and that case is
        // treated as unavailable.
        if (conman.getActiveNetworkInfo() != null) {
            available = conman.getActiveNetworkInfo().isAvailable();
        }

        return available;
    }

    /**
     * 提示网络故障.
     *
     */
    final void showNetworkErrorDialog() {
        // Each call builds a new dialog and replaces whatever errorDialog held before.
        errorDialog = new AlertDialog.Builder(this).setTitle("连接失败")
                .setMessage("网络不给力，请检查网络是否连接。")
                .setPositiveButton("确认", new SearchRetryDialogListener(this))
                .create();
        errorDialog.show();
    }

    /**
     * 加载更多查找结果，网络不可用时提示网络故障.
     *
     * @param activity 查找组织界面
     */
    static void startLoadMore(SerchGroupActivity activity) {
        // Unlike startSearch, this does not show progressDialog before starting the load.
        activity.noResultText.setVisibility(View.GONE);
        activity.applyResultList.setVisibility(View.GONE);
        if (!activity.isNetworkAvailable()) {
            activity.progressDialog.dismiss();
            activity.showNetworkErrorDialog();
        } else {
            new Thread(activity.loadRunnable).start();
        }
    }

    /**
     * 显示等待对话框并开始查找，网络不可用时提示网络故障.
     *
     * @param activity 查找组织界面
     */
    static void startSearch(SerchGroupActivity activity) {
        activity.noResultText.setVisibility(View.GONE);
        activity.applyResultList.setVisibility(View.GONE);
        // The dialog is shown before the connectivity check, so the offline branch has to dismiss
        // it before the error dialog appears.
        activity.progressDialog.show();
        if (!activity.isNetworkAvailable()) {
            activity.progressDialog.dismiss();
            activity.showNetworkErrorDialog();
        } else {
            new Thread(activity.loadWithProgressRunnable).start();
        }
    }

    /**
     * 服务器返回内容无 state 时按无结果处理.
     */
    final void onInvalidResponse() {
        // Posting through the handler moves the response handling onto the thread the activity was
        // created on, instead of the worker thread.
        handler.sendEmptyMessage(1);
    }

    /**
     * 调用个人名片页面.
     *
     * @param listener 回调接口
     */
    public final void openPersonalCard(OnFinishListener listener) {
        // The callback is stored and invoked at once, before PersonalCardActivity starts, so it
        // runs whatever the card screen later returns.
        this.callback = listener;
        this.callback.onFinish();
        Intent i = new Intent(this, PersonalCardActivity.class);
        // groupId is null until a caller sets it, and that value is what the card screen receives
        // as gid.
        i.putExtra("gid", groupId);
        this.startActivityForResult(i, this.requestCode);
    }

    /**
     * 处理页面onActivityResult事件.
     *
     * @param requestCode 请求值
     * @param resultCode  返回值
     * @param intent      请求意图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On a RESULT_OK reply to this request, the entry at selectedIndex gets count 1, and a new
        // GroupSearchAdapter is built over the same groupList and queryText so the list redraws
        // with that change.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            {
                ((ContactInfo) groupList.get(selectedIndex)).setCount(1);
                String mGidda = "-----0000000000000000000--------------"
                        + ((ContactInfo) groupList.get(selectedIndex)).getCount();
                adapter = new GroupSearchAdapter(this,
                        groupList, queryText);

                resultListView.setAdapter(adapter);
            }
        }
    }

    /**
     * 创建当前Activity.
     *
     * @param savedInstanceState 状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_SingleIcon);
        requestWindowFeature((long) Window.FEATURE_NO_TITLE);

        ExitApplication.getInstance().addActivity(this);

        setContentView(R.layout.search_group);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        // contactDb and contactCount must be set before queryTitles runs below, because it reads
        // both.
        this.contactDb = ChatDatabase.getInstance(this, "chahaoyou");
        this.contactCount = this.contactDb.getLoginId();

        this.searchInput = ((EditText) findViewById(R.id.serch_group_edittext));
        this.searchButton = (ImageView) findViewById(R.id.serch_group_textview);
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));

        // The footer is inflated without a parent and added to resultListView, so the load-more
        // button scrolls along with the results.
        this.footerView = getLayoutInflater().inflate(R.layout.listview_more,
                null);
        this.loadMoreButton = ((TextView) this.footerView
                .findViewById(R.id.loadMoreButton));

        this.resultListView = ((OverscrollListView) findViewById(R.id.search_group_haslist));
        this.resultListView.addFooterView(this.footerView);
        this.loadMoreButton
                .setOnClickListener(new SearchNextPageClickListener(this));

        this.noResultText = ((TextView) findViewById(R.id.search_group_noserch));
        this.applyResultList = ((ListView) findViewById(R.id.search_group_apply_result));
        // queryTitles is called twice here: once to test for null and once for the adapter's data.
        // With no titles, the list gets no adapter, and refreshListVisibility below hides it.
        if (queryTitles() != null) {
            this.applyResultList.setAdapter(new ArrayAdapter(this,
                    R.layout.apply_result, queryTitles()));
        }

        // Created here but only shown by startSearch.
        this.progressDialog = new ProgressDialog(this);

        this.progressDialog.setTitle("请稍候");
        this.progressDialog.setMessage("正在奋力寻找组织！请稍候...");

        this.emptyResultImage = ((ImageView) findViewById(R.id.search_group_noresult));
        // The search result list starts hidden, so after onCreate only the local title list or the
        // no-result text is visible.
        this.resultListView.setVisibility(View.GONE);
        this.searchButton
                .setOnClickListener(new SearchButtonClickListener(this));
        refreshListVisibility();
    }

    /**
     * Handle the Key Event.
     *
     * @param keyCode 键盘码
     * @param event   要处理的键盘事件
     * @return 总是 true
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 页面背景监视.
     *
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with EventTracker.onResume in onResume, so each visible period of this screen is
        // bracketed.
        EventTracker.onPause(this);
    }

    /**
     * 页面恢复监视.
     *
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onResume(this);
    }
}
