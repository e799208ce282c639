/*
 * Lets the user choose group members as recipients of a group text message, from either a flat,
 * letter-indexed list or an expandable list sectioned by a chosen field. onCreate binds the invite
 * and send areas, reads groupId from the intent, sets sortMode from the loader's sort options and
 * builds the matching list with loadNameList or loadGroupList. Static helpers take the activity as
 * an argument to save the selection, switch to the flat list, show the fee-confirmation and
 * send-mode dialogs, and turn selected keys into decoded numbers through collectPhoneMaps. The
 * three title views are static and handed to both adapters.
 */
package com.selnevio.lib.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.EventTracker;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.FilterItem;
import com.selnevio.lib.utils.adapter.SelectableExpandListAdapter;
import com.selnevio.lib.utils.adapter.SelectableListAdapter;
import com.selnevio.lib.utils.adapter.SelectableListAdapter2;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.ContactsListLoader;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.view.OverscrollListView;
import com.selnevio.lib.view.QuickAlphabetBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseSelectableListActivity extends SherlockActivity
{
    private final String tag = "BaseSelectableListActivity";

    /**
     * These views are public and static, so all instances share them and they are reachable
     * through the class. Each onCreate overwrites them, and onDestroy clears only those that still
     * point at its own views.
     */
    public static TextView titleView;
    public static RelativeLayout titleLayout;
    public static TextView rightTitleView;
    private MenuItem searchMenuItem;
    ImageButton searchButton;
    private Intent intent;
    private ChatDatabase chatDatabase;
    SelectableListAdapter popupAdapter;
    OverscrollListView memberListView;
    QuickAlphabetBar alphabetBar; 

    private RelativeLayout inviteLayout;
    private int loginUid;
    Context context = this;
    private int groupId;

    /** ****************memberList变量 ********************* */
    private List nameList;
    private List phoneList;

    List selectedNames;
    private List unselectedNames;
    List groupList;
    /**
     * These lists are the selection snapshot written by saveSelectionState and restored by
     * showNameList. onCreate creates them only for sectioned modes, so in "name" mode they are
     * null until a save.
     */
    ArrayList selectedPhones;
    ArrayList selectedNameItems;
    ArrayList selectedGroups;
    public static boolean isSelectionEnabled = true;
    /**
     * The value "name" means the flat list; any other value is a FilterItem key used as the field
     * for the sectioning queries.
     */
    String sortMode;
    PopupWindow popupWindow;
    SelectableListAdapter2 nameAdapter;
    ExpandableListView expandableListView;
    SelectableExpandListAdapter memberAdapter;
    private ContactsListLoader memberListLoader;

    final ArrayList collectPhoneMaps(List selectedItems)
    {
        // Each selected key is parsed as an int ufid and its phone_1 and phone_4 go into a map
        // under "phone1" and "phone4", with null or empty values stored as "". A non-numeric key
        // makes parseInt throw.
        ArrayList phoneMaps = new ArrayList();
        HashMap phoneMap;
        for (int i = 0; i < selectedItems.size(); i++)
        {
            phoneMap = new HashMap();
            String log2222 = "  ufid==" + (String) selectedItems.get(i);
            Cursor groupMemberCursor = chatDatabase.queryColumnsByUfid(loginUid, Integer.parseInt((String) selectedItems.get(i)), "phone_1", "phone_4");

            // The map for a key is added once per cursor row, so two rows for one key put the same
            // map in the list twice, holding the second row's values.
            while (groupMemberCursor.moveToNext())
            {
                String phone1 = groupMemberCursor.getString(groupMemberCursor.getColumnIndex("phone_1"));
                String phone4 = groupMemberCursor.getString(groupMemberCursor.getColumnIndex("phone_4"));

                if (phone1 != null && !phone1.equals(""))
                    phoneMap.put("phone1", phone1);
                else
                    phoneMap.put("phone1", "");
                if (phone4 != null && !phone4.equals(""))
                    phoneMap.put("phone4", phone4);
                else
                    phoneMap.put("phone4", "");

                phoneMaps.add(phoneMap);
            }
            groupMemberCursor.close();
        }
        String log1111 = "  277==" + phoneMaps.size();
        return phoneMaps;
    }

    final void loadNameList()
    {
        // Each call replaces nameAdapter, so its selection is lost until restoreSelection is
        // called.
        memberListLoader.loadPinyinIndex(chatDatabase.queryMembersOrdered(loginUid, groupId));

        nameList = memberListLoader.getIndexItems();
        phoneList = memberListLoader.getLetterList();

        // These values are the permissions passed to the adapter. An owner or admin gets canEdit,
        // a hidden flag of 1 sets hasPhone, and isSuper needs super_flag 1 in the first topic row.
        boolean canEdit = chatDatabase.isGroupOwner(chatDatabase.getLoginId(), groupId) || chatDatabase.isGroupAdmin(chatDatabase.getLoginId(), groupId);
        boolean hasPhone = chatDatabase.getHiddenFlag(loginUid, groupId) == 1;
        boolean isSuper = false;
        int activeState = chatDatabase.getAuthority(chatDatabase.getLoginId(), chatDatabase.getLoginId(), groupId);
        Cursor cursor = chatDatabase.queryTopicInfo(chatDatabase.getLoginId(), groupId);
        if (cursor.moveToNext())
        {
            int su = cursor.getInt(cursor.getColumnIndex("super_flag"));
            if (su == 1)
            {
                isSuper = true;
            }

        }
        cursor.close();
        String SHOW_STR_FOR_BUTTON = "发送";
        // The adapter gets the send label and the static rightTitleView and titleView, which
        // onCreate must already have set.
        nameAdapter = new SelectableListAdapter2(this, nameList, phoneList, hasPhone, rightTitleView, titleView, BaseSelectableListActivity.class, SHOW_STR_FOR_BUTTON, groupId, canEdit, activeState, isSuper);
        memberListView.setAdapter(nameAdapter);
        // The alphabet bar is set up only when sortMode is "name" at build time. If showNameList
        // builds the adapter while a sectioned mode is still current, the bar is made visible
        // without this setup.
        if (sortMode.equals("name"))
        {
            SelectableListAdapter2 adapter = nameAdapter;
            alphabetBar.setup(this, R.id.quick_alphabet_item2);
            alphabetBar.setListView(memberListView);
            alphabetBar.setVisibility(View.VISIBLE);
            alphabetBar.setLetterPositions(adapter.getPositionMap());
        }

    }

    static void showSendConfirmDialog(BaseSelectableListActivity activity, int selectedCount)
    {
        // The chosen count appears in the fee notice. Only the positive button acts, through
        // BaseSelectableDialogClickListener; the null negative listener just dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle("提示")
                .setMessage("您已选择" + selectedCount
                + "个联系人，群发短信运营商将收取相应资费。")
                .setPositiveButton("确定", new BaseSelectableDialogClickListener(activity)).setNegativeButton("取消", null).create()
                .show();
    }

    final void loadGroupList()
    {
        // Sections come from the field named by sortMode, and a second query on the same field
        // feeds loadUnfilledMembers. Both receive selectedPhones, which onCreate creates before
        // the first call.
        Cursor cursor = chatDatabase.queryUserfieldsByColumn(loginUid, groupId, sortMode);

        memberListLoader.loadSectionedMembers(cursor, sortMode, selectedPhones);

        memberListLoader.loadUnfilledMembers(chatDatabase.queryByField(loginUid, groupId, sortMode), selectedPhones);

        unselectedNames = memberListLoader.getItemLists();
        selectedNames = memberListLoader.getSectionHeaders();

        boolean canEdit = chatDatabase.isGroupOwner(chatDatabase.getLoginId(), groupId) || chatDatabase.isGroupAdmin(chatDatabase.getLoginId(), groupId);
        boolean hasPhone = chatDatabase.getHiddenFlag(loginUid, groupId) == 1;
        boolean isSuper = false;
        int activeState = chatDatabase.getAuthority(chatDatabase.getLoginId(), chatDatabase.getLoginId(), groupId);
        Cursor cursor1 = chatDatabase.queryTopicInfo(chatDatabase.getLoginId(), groupId);
        if (cursor1.moveToNext())
        {
            int su = cursor1.getInt(cursor1.getColumnIndex("super_flag"));
            if (su == 1)
            {
                isSuper = true;
            }

        }
        cursor1.close();
        String SHOW_STR_FOR_BUTTON = "发送";
        memberAdapter = new SelectableExpandListAdapter(this, selectedNames, unselectedNames, selectedPhones, hasPhone, rightTitleView, titleView, BaseSelectableListActivity.class, SHOW_STR_FOR_BUTTON, canEdit, activeState,
                isSuper);
        expandableListView.setAdapter(memberAdapter);

        // Shows the sectioned list and hides both the flat list and the alphabet bar.
        expandableListView.setVisibility(View.VISIBLE);
        alphabetBar.setVisibility(View.GONE);
        memberListView.setVisibility(View.GONE);
    }

    // 保存当前列表的选择状态
    static void saveSelectionState(BaseSelectableListActivity activity)
    {
        // Picks the adapter by sortMode, so call this before sortMode changes, or it reads the
        // other adapter, which may be null. getSelectedKeys must return an ArrayList, or the cast
        // throws.
        if (activity.sortMode.equals("name"))
        {
            // Both branches store getSelectedNames in selectedPhones; the keys go to
            // selectedNameItems in name mode and to selectedGroups otherwise.
            activity.selectedPhones = activity.nameAdapter.getSelectedNames();
            activity.selectedNameItems = (ArrayList) activity.nameAdapter.getSelectedKeys();
        }
        else
        {
            activity.selectedPhones = activity.memberAdapter.getSelectedNames();
            activity.selectedGroups = (ArrayList) activity.memberAdapter.getSelectedKeys();
        }
    }

    static void showSendModeDialog(BaseSelectableListActivity activity)
    {
        // The items are kept in dialogItems so they stay reachable from the activity after the
        // dialog is built. BaseSmsDialogClickListener receives the clicked index, where 2 is the
        // cancel entry.
        activity.dialogItems = new String[]{"一律用长号发送（推荐）",
                "优先用虚拟网短号发送", "取消"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setTitle("提示：您必须拥有短号并和该组织朋友在同一虚拟网络才能用短号转发");
        builder.setItems(activity.dialogItems, new BaseSmsDialogClickListener(activity));
        builder.create().show();
    }

    static void showSortPopup(BaseSelectableListActivity activity)
    {
        // The popup lists groupList, and clicks go to BaseSelectableItemClickListener. -2 is
        // WRAP_CONTENT, the background drawable lets outside touches dismiss the popup, and the
        // anchor searchButton exists only after onCreateOptionsMenu.
        View view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.popup_sort_list, null);
        ListView listView = (ListView) view.findViewById(R.id.popup_list);
        listView.setOnItemClickListener(new BaseSelectableItemClickListener(activity));
        activity.popupAdapter = new SelectableListAdapter(activity, activity.groupList);
        listView.setAdapter(activity.popupAdapter);
        activity.popupWindow = new PopupWindow(view, -2, -2);
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.setOutsideTouchable(true);
        activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        activity.popupWindow.showAsDropDown(activity.searchButton);
    }

    static void showNameList(BaseSelectableListActivity activity)
    {
        // The flat adapter is built on first use. The third argument is null because this activity
        // keeps no selectedItems list, and selectedPhones and selectedNameItems may still be null
        // here.
        if (activity.nameAdapter == null)
        {
            activity.loadNameList();
        }
        activity.nameAdapter.restoreSelection(activity.selectedPhones, activity.selectedNameItems, null);
        activity.expandableListView.setVisibility(View.GONE);
        activity.memberListView.setVisibility(View.VISIBLE);
        activity.alphabetBar.setVisibility(View.VISIBLE);
    }

    // 取已选成员的号码，优先 phone4，否则 phone1，去重
    static ArrayList collectSelectedPhones(BaseSelectableListActivity activity)
    {
        // Chooses the adapter by sortMode; with no adapter or no keys, phoneMaps stays empty and
        // an empty list is returned.
        ArrayList phones = new ArrayList();
        ArrayList phoneMaps = new ArrayList();
        if (!activity.sortMode.equals("name"))
        {
            if (activity.memberAdapter != null && activity.memberAdapter.getSelectedKeys().size() != 0)
            {
                phoneMaps = activity.collectPhoneMaps(activity.memberAdapter.getSelectedKeys());
            }
        }
        else if (activity.nameAdapter != null && activity.nameAdapter.getSelectedKeys().size() > 0)
        {
            phoneMaps.addAll(activity.collectPhoneMaps(activity.nameAdapter.getSelectedKeys()));
        }
        String sizeLog = "  size=" + phoneMaps.size();
        for (int i = 0; i < phoneMaps.size(); i++)
        {
            // get never returns null here, because collectPhoneMaps fills both keys. Example: maps
            // {phone4 "", phone1 "p"} and {phone4 "q"} add shiftDecode("p") and shiftDecode("q"),
            // and a decoded value already present is skipped.
            String phone4 = ((HashMap) phoneMaps.get(i)).get("phone4").toString();
            if (!phone4.equals("") && phone4 != null)
            {
                String phone = CodecUtils.shiftDecode(phone4);
                if (!phones.contains(phone))
                {
                    phones.add(phone);
                }
            }
            else
            {
                String phone = CodecUtils.shiftDecode(((HashMap) phoneMaps.get(i)).get("phone1").toString());
                if (!phones.contains(phone))
                {
                    phones.add(phone);
                }
            }
        }
        return phones;
    }

    CharSequence[] dialogItems = null;

    /**
     * 返回上一级
     */
    
    public void onBackPressed()
    {
        // Runs after super.onBackPressed, so the back animations replace the default exit
        // transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        // setTheme must come before super.onCreate and setContentView, and every findViewById
        // below depends on setContentView having run first.
        setTheme(R.style.app_theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendlist);
        inviteLayout = (RelativeLayout) findViewById(R.id.invite_layout);
        ;
        BaseSelectableToggleClickListener inviteListener = new BaseSelectableToggleClickListener(BaseSelectableListActivity.this);
        inviteLayout.setOnClickListener(inviteListener);

        // This reassigns the static views, replacing any that an earlier instance left behind.
        titleView = (TextView) findViewById(R.id.invite_text);
        titleLayout = (RelativeLayout) findViewById(R.id.done_layout);
        ;
        BaseSelectableSendClickListener sendListener = new BaseSelectableSendClickListener(BaseSelectableListActivity.this);
        titleLayout.setOnClickListener(sendListener);

        rightTitleView = (TextView) findViewById(R.id.done_text);

        // 获取groupId，如果为0就是默认分组
        intent = getIntent();

        groupId = intent.getIntExtra("groupId", 0);
        chatDatabase = ChatDatabase.getInstance(this, "chahaoyou");
        loginUid = chatDatabase.getLoginId();
        memberListLoader = new ContactsListLoader(this);
        // 分组的名字游标
        Cursor groups = chatDatabase.queryGroupDetails(loginUid, groupId);
        memberListLoader.loadSortOptions(groups, true, groupId, this);
        // 分组选项名字列表
        groupList = memberListLoader.getSortOptions();

        // Exactly one sort option gives the flat list, and more options make the second option's
        // key the mode, so groupList must not be empty. searchButton is normally null here because
        // the menu is created later.
        if (groupList.size() == 1)
        {
            // 只有一条的时候没有其他排序分组选项,就不加载搜索菜单按钮
            if (searchButton != null) searchButton.setVisibility(View.GONE);
            sortMode = "name";
        }
        else
        {
            if (searchButton != null) searchButton.setVisibility(View.VISIBLE);
            sortMode = ((FilterItem) groupList.get(1)).getKey();
        }

        // ListView通讯录列表

        memberListView = (OverscrollListView) this.findViewById(R.id.member_list);
        expandableListView = (ExpandableListView) this.findViewById(R.id.member_expand_list);
        expandableListView.setGroupIndicator(null);// 不要箭头

        // 设置expandablelistview开关的位置
        // 得到屏幕宽度
        int screenWidth = com.selnevio.lib.utils.utils.UiHelper.getScreenWidth(this);
        int itemWidth = com.selnevio.lib.utils.utils.UiHelper.dpToPx(this, 60.0F);
        int itemMargin = com.selnevio.lib.utils.utils.UiHelper.dpToPx(this, 20.0F);
        // With a 720-pixel-wide screen and dpToPx returning 120 and 40, the group indicator is
        // drawn between x 600 and 680.
        expandableListView.setIndicatorBounds(screenWidth - itemWidth, screenWidth - itemMargin);

        // 滚动条相关设置
        alphabetBar = (QuickAlphabetBar) this.findViewById(R.id.alphabet_bar);
        // Name mode leaves the selection lists null; sectioned modes create them first because
        // loadGroupList passes selectedPhones to the loader.
        if (sortMode.equals("name"))
        {
            loadNameList();
        }
        else
        {
            selectedPhones = new ArrayList();
            selectedGroups = new ArrayList();
            selectedNameItems = new ArrayList();

            loadGroupList();
        }

    }

    
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getSupportMenuInflater();
        menuInflater.inflate(R.menu.search_menu, menu);

        searchMenuItem = menu.findItem(R.id.menu_search);
        searchButton = (ImageButton) searchMenuItem.getActionView().findViewById(R.id.search_button);
        // Wires the search action view to BaseSelectableSelectAllClickListener and hides it when
        // there is only one sort option, since onCreate ran before the button existed.
        searchButton.setOnClickListener(new BaseSelectableSelectAllClickListener(BaseSelectableListActivity.this));
        if (groupList != null && groupList.size() == 1)
        {
            searchButton.setVisibility(View.GONE);
        }
        return true;
    }

   
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Reports the pause to EventTracker after the framework call, matching the onResume call
        // below.
        EventTracker.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        EventTracker.onResume(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clear the shared views only when they still belong to this instance.
        if (titleView == findViewById(R.id.invite_text))
        {
            titleView = null;
        }
        if (titleLayout == findViewById(R.id.done_layout))
        {
            titleLayout = null;
        }
        if (rightTitleView == findViewById(R.id.done_text))
        {
            rightTitleView = null;
        }
    }
    
    
}
