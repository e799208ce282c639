/*
 * Screen shown to a user who belongs to no group. It explains that the stored phone number or
 * email may be out of date and offers a button to send contact details as feedback. Both the Back
 * key and the action bar home item go through backToMain to MainActivity with a slide-from-left
 * transition. The activity registers itself with ExitApplication when created.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.UiHelper;

/**
 * 一个用户可能没有加入任何组织，让他反馈给我们用。
 */
public class NoGroupActivity extends SherlockActivity {
    private TextView hintText = null;
    private TextView createGroupButton = null;

    /**
     * 返回本应用主界面.
     *
     */
    private void backToMain() {
        // Shared by onKeyDown and onOptionsItemSelected, so both ways out use the same target
        // screen and animations.
        AppHelper.startActivityWithTransition(this, MainActivity.class, null,
                R.anim.pushin_fromleft, R.anim.pushout_toright);
    }

    /**
     * 创建当前Activity.
     *
     * @param savedInstanceState 状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the window is created with it.
        setTheme(R.style.Theme_SingleIcon);

        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.no_group);

        // NOSENSOR keeps the orientation fixed whatever the device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        UiHelper.setupActionBar(this, true, "创建组织", R.drawable.icon_pre);

        hintText = (TextView) findViewById(R.id.personal_emptycontent_hint);
        createGroupButton = (TextView) findViewById(R.id.personal_emptycontent_creategroup);

        hintText.setText("您留在示例单位通讯录中的手机/邮箱可能已经陈旧，请反馈您的姓名，注册手机或邮箱给工作组，我们将帮您加入通讯录");
        createGroupButton.setText("反馈联系方式");

        // FeedbackClickListener2 receives this activity, so the feedback flow starts from this
        // screen.
        createGroupButton.setOnClickListener(new FeedbackClickListener2(this));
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
        // Back on ACTION_DOWN goes to the main screen instead of just finishing. Other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            backToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置ActionBar选项菜单的动作.
     *
     * @param item menu item
     * @return TRUE for done.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is acted on. super.onOptionsItemSelected still runs afterwards for
        // every item, and its result is what gets returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                backToMain();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
