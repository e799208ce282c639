/*
 * Lets the user pick members of one group from either a flat, letter-indexed list or an expandable
 * list sectioned by a chosen field, and leaves the finishing steps to subclasses through
 * loadMembers and onMembersSelected. onCreate reads groupId and chatId from the intent, gets sort
 * options from ContactsListLoader, sets sortMode and builds the matching list with refreshNameList
 * or refreshGroupList. The static helpers take the activity as an argument. saveSelectionState and
 * showNameList carry the selection across a list switch. collectSelectedItems fills selectedItems
 * before countUnregistered and showSendModeDialog read it. collectSelectedPhones turns the
 * selected keys into decoded numbers through collectPhoneMaps.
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
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.FilterItem;
import com.selnevio.lib.contact.GroupInfo;
import com.selnevio.lib.utils.adapter.SelectableExpandListAdapter;
import com.selnevio.lib.utils.adapter.SelectableListAdapter;
import com.selnevio.lib.utils.adapter.SelectableListAdapter2;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.ContactsListLoader;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.OverscrollListView;
import com.selnevio.lib.view.QuickAlphabetBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AddMemberListActivity extends SherlockActivity
{
    private final String tag = "AddMemberListActivity";
    
    private RelativeLayout inviteLayout;
    private TextView inviteTextView;
    private RelativeLayout doneLayout;
    private TextView doneTextView;
    private MenuItem searchMenuItem;
    ImageButton searchButton;
    private Intent intent;
    private ChatDatabase chatDatabase;
    SelectableListAdapter popupAdapter;
    OverscrollListView memberListView;
    
    
    QuickAlphabetBar alphabetBar;
    
    private int loginUid;
    Context context =this;
    /**
     * Static, so each onCreate overwrites the group and chat ids that every instance sees through
     * the class; both are 0 when the intent lacks the extra.
     */
    public static int groupId;
    public static int chatId;
    int chatNum;
    /**
     * Holds the uids returned by getChatUserIds when chatId is positive, otherwise an empty list,
     * so it is never null once onCreate has run.
     */
    private ArrayList chatMemberUids;

    /*****************memberList变量********************/
    private List selectedNames;
    private List unselectedNames;
    private List nameList;
    private List phoneList;
    List groupList;
    /**
     * These lists are the selection snapshot: saveSelectionState writes them and showNameList
     * hands them back to restoreSelection. onCreate creates them only when it starts in a
     * sectioned mode, so in "name" mode they stay null until a save.
     */
    ArrayList selectedGroups;
    ArrayList selectedPhones;
    ArrayList selectedNameItems;
    /**
     * Filled by collectSelectedItems from the adapter that matches sortMode and null until then;
     * countUnregistered and showSendModeDialog both iterate it.
     */
    public ArrayList selectedItems;
    private ContactsListLoader memberListLoader;
    SelectableListAdapter2 nameAdapter;
    PopupWindow popupWindow;
    SelectableExpandListAdapter memberAdapter;
    ExpandableListView expandableListView;
    /**
     * The value "name" selects the flat list; any other value is a FilterItem key that
     * refreshGroupList passes to the database queries as the field to section by.
     */
    String sortMode;
    public static boolean isSelectionEnabled = true;

    public abstract void  loadMembers();
    
    public abstract void onMembersSelected(ArrayList selectedItems);

    private ArrayList collectPhoneMaps(List selectedItems)
    {
        // Builds one map per selected key, with "phone1" and "phone4" entries where null or empty
        // columns become "", so readers can call toString on both. Each key must parse as an int
        // ufid, or parseInt throws. If the query returns several rows for a key, the same map is
        // added once per row and keeps the last row's values. Example: key "12" with phone_1 set
        // and phone_4 null yields one map whose "phone4" is "".
        ArrayList phoneMaps = new ArrayList();
        HashMap phoneMap;
        for (int i = 0; i < selectedItems.size(); i++)
        {
            phoneMap = new HashMap();        
            Cursor groupMemberCursor = chatDatabase.queryColumnsByUfid(loginUid, Integer.parseInt((String) selectedItems.get(i)), "phone_1", "phone_4");
            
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
        return phoneMaps;
    }

    static void showInviteDialog(AddMemberListActivity activity, int unregisteredCount)
    {
        // The unregistered count goes into the message. The positive button hands the activity to
        // AddMemberDismissListener and the negative one to AddMemberCancelClickListener.
        new AlertDialog.Builder(activity).setTitle("提示")
                .setMessage("即将完成选择，其中" + unregisteredCount
                + "人未注册，请选择是否邀请未注册用户")
                .setPositiveButton("邀请", new AddMemberDismissListener(activity))
                .setNegativeButton("不邀请", new AddMemberCancelClickListener(activity)).create().show();
    }
    
    final void refreshNameList()
    {
        // Each call builds a new SelectableListAdapter2, so any selection held by the previous
        // nameAdapter is dropped until restoreSelection puts it back.
        memberListLoader.loadPinyinIndex(chatDatabase.queryMembersOrdered(loginUid, groupId));

        nameList = memberListLoader.getIndexItems();
        phoneList = memberListLoader.getLetterList();
        
        // canEdit is true for the owner or an admin, and hasPhone when the hidden flag is 1.
        // isSuper is true only when the first topic row has super_flag 1, so no row leaves it
        // false.
        boolean canEdit = chatDatabase.isGroupOwner(chatDatabase.getLoginId(), groupId) || chatDatabase.isGroupAdmin(chatDatabase.getLoginId(), groupId);
        boolean hasPhone = chatDatabase.getHiddenFlag(loginUid, groupId) == 1;
        boolean isSuper = false;
        int activeState = chatDatabase.getAuthority(chatDatabase.getLoginId(), chatDatabase.getLoginId(), groupId);
        Cursor cursor = chatDatabase.queryTopicInfo(chatDatabase.getLoginId(), groupId);
        if(cursor.moveToNext())
        {
            int su= cursor.getInt(cursor.getColumnIndex("super_flag"));
            if(su==1)
            {
                isSuper=true;
            }
            
        }
        cursor.close();
        nameAdapter = new SelectableListAdapter2(this, nameList, phoneList, hasPhone, doneTextView, inviteTextView, AddMemberListActivity.class, "完成",groupId,canEdit,activeState,isSuper);
        memberListView.setAdapter(nameAdapter);
        // The alphabet bar is wired to the new adapter's position map only when sortMode is
        // already "name". If the list is built from another mode, the adapter exists but the bar
        // keeps its earlier setup.
        if (sortMode.equals("name"))
        {
            SelectableListAdapter2 adapter =  nameAdapter;
            alphabetBar.setup(this, R.id.quick_alphabet_item2);
            alphabetBar.setListView(memberListView);
            alphabetBar.setVisibility(View.VISIBLE); 
            alphabetBar.setLetterPositions(adapter.getPositionMap());
        }
    }
    
    final void refreshGroupList()
    {
        
        // Sections come from the field named by sortMode, and loadUnfilledMembers then reads a
        // second query on the same field. Both receive selectedPhones, which onCreate creates
        // before the first call.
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
        if(cursor1.moveToNext())
        {
            int su= cursor1.getInt(cursor1.getColumnIndex("super_flag"));
            if(su==1)
            {
                isSuper=true;
            }
            
        }
        cursor1.close();
        memberAdapter = new SelectableExpandListAdapter(this, selectedNames, unselectedNames , selectedPhones, hasPhone,  doneTextView, inviteTextView, AddMemberListActivity.class, "完成",canEdit,activeState,isSuper);
        expandableListView.setAdapter(memberAdapter);
        // Shows the expandable list and hides the flat list with its alphabet bar, the reverse of
        // showNameList.
        expandableListView.setVisibility(View.VISIBLE);
        alphabetBar.setVisibility(View.GONE);
        memberListView.setVisibility(View.GONE);
    }

    // 保存当前列表的选择状态
    static void saveSelectionState(AddMemberListActivity activity)
    {
        // Reads the adapter that matches sortMode, so call this before sortMode changes. Otherwise
        // it reads the other adapter, which may still be null. getSelectedKeys must return an
        // ArrayList, or the cast throws.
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

    static void collectSelectedItems(AddMemberListActivity activity)
    {
        // Uses the same adapter choice as saveSelectionState, and the result replaces
        // selectedItems rather than merging into it.
        if (activity.sortMode.equals("name"))
        {
            activity.selectedItems = activity.nameAdapter.getSelectedItems();
        }
        else
        {
            activity.selectedItems = activity.memberAdapter.getSelectedItems();
        }
    }

    // 统计未注册（uid<=0）的已选成员数
    static int countUnregistered(AddMemberListActivity activity)
    {
        // For getMemberCount values 5, 0 and -1 this returns 2. selectedItems must already be
        // filled by collectSelectedItems.
        int count = 0;
        for (int i = 0; i < activity.selectedItems.size(); i++)
        {
            if (((GroupInfo) activity.selectedItems.get(i)).getMemberCount() <= 0)
            {
                count++;
            }
        }
        return count;
    }

    static void showSortPopup(AddMemberListActivity activity)
    {
        // The popup lists groupList through a fresh SelectableListAdapter, and its item clicks go
        // to AddMemberItemClickListener.
        View view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.popup_sort_list, null);
        ListView listView = (ListView) view.findViewById(R.id.popup_list);
        listView.setOnItemClickListener(new AddMemberItemClickListener(activity));
        activity.popupAdapter = new SelectableListAdapter(activity, activity.groupList);
        listView.setAdapter(activity.popupAdapter);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height. The background
        // drawable is what lets an outside touch dismiss the popup on older platform versions. The
        // popup is anchored under searchButton, which exists only after onCreateOptionsMenu.
        activity.popupWindow = new PopupWindow(view, -2, -2);
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.setOutsideTouchable(true);
        activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        activity.popupWindow.showAsDropDown(activity.searchButton);
    }

    static void showNameList(AddMemberListActivity activity)
    {
        // The flat adapter is built lazily on the first switch from a sectioned mode. The saved
        // phones, keys and selectedItems are then pushed into it, and any of them may still be
        // null here.
        if (activity.nameAdapter == null)
        {
            activity.refreshNameList();
        }
        activity.nameAdapter.restoreSelection(activity.selectedPhones, activity.selectedNameItems, activity.selectedItems);
        activity.expandableListView.setVisibility(View.GONE);
        activity.memberListView.setVisibility(View.VISIBLE);
        activity.alphabetBar.setVisibility(View.VISIBLE);
    }

    static void showSendModeDialog(AddMemberListActivity activity)
    {
        new ArrayList();
        String countLog = "选择de 人数：" + activity.selectedItems.size();
        // selectedPhones must be non-null here. Every selected item with getMemberCount above 0
        // has its getGroupNote value removed from it.
        for (int i = 0; i < activity.selectedItems.size(); i++)
        {
            GroupInfo contact = (GroupInfo) activity.selectedItems.get(i);
            String uidLog = "uid：" + contact.getMemberCount();
            // 已注册成员不再按号码发送
            if (contact.getMemberCount() > 0)
            {
                activity.selectedPhones.remove(contact.getGroupNote());
            }
        }
        String[] items = {"一律用长号发送（推荐）",
                "优先用虚拟网短号发送", "取消"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setTitle("提示：您必须拥有短号并和该组织朋友在同一虚拟网络才能用短号转发");
        // AddMemberDialogClickListener receives the clicked index: 0 and 1 are the two sending
        // choices and 2 is the cancel entry.
        builder.setItems(items, new AddMemberDialogClickListener(activity));
        builder.create().show();
    }

    // 取已选成员的号码，优先 phone4，否则 phone1，去重
    static ArrayList collectSelectedPhones(AddMemberListActivity activity)
    {
        // Gathers maps for the keys of the adapter that matches sortMode. With no adapter or no
        // selection, phoneMaps stays empty and an empty list is returned.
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
        for (int i = 0; i < phoneMaps.size(); i++)
        {
            // get never returns null here, because collectPhoneMaps puts both keys into every map.
            // Example: maps {phone1 "a", phone4 ""} and {phone1 "b", phone4 "c"} add
            // shiftDecode("a") then shiftDecode("c"). A decoded value already in the list is
            // skipped, so numbers keep the order in which they first appear.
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
    
    /**
     * 返回上一级
     */
    public void onBackPressed()
    {
        // Runs after super.onBackPressed has begun finishing, so back_enter and back_exit replace
        // the default exit transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }
    
    protected void onCreate(Bundle savedInstanceState)
    {
        // setTheme must come before super.onCreate and setContentView so the theme applies to the
        // views inflated below.
        setTheme(R.style.app_theme);
        super.onCreate(savedInstanceState);
        

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.actionbar_background));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("选择聊天成员");// 设置标题

        // Falls back to ActionBar.setIcon when no home view was found to size.
        if (!UiHelper.setHomeIcon(this, R.drawable.actionbar_icon))
        {
            actionBar.setIcon(R.drawable.actionbar_icon);
        }
        
        setContentView(R.layout.activity_sendlist);
        
        
        inviteLayout = (RelativeLayout) findViewById(R.id.invite_layout);;
        AddMemberToggleClickListener inviteListener = new AddMemberToggleClickListener(AddMemberListActivity.this);
        inviteLayout.setOnClickListener(inviteListener);
        
        inviteTextView = (TextView) findViewById(R.id.invite_text);
        doneLayout = (RelativeLayout) findViewById(R.id.done_layout);;
        AddMemberSubmitClickListener submitListener = new AddMemberSubmitClickListener(AddMemberListActivity.this);
        doneLayout.setOnClickListener(submitListener);
        
        doneTextView = (TextView)findViewById(R.id.done_text);
        doneTextView.setText("完成");
        
        
        //获取groupId，如果为0就是默认分组
       
        chatDatabase = ChatDatabase.getInstance(this, "chahaoyou");
        loginUid = chatDatabase.getLoginId();
        
        intent = getIntent();
        //分组id
        groupId = intent.getIntExtra("groupId", 0);
        //聊天室id
        chatId = intent.getIntExtra("chatid", 0);
        chatNum=intent.getIntExtra("chatNum", 0);
        // Only a positive chatId loads the existing chat's member uids.
        if(chatId>0)
        {
            chatMemberUids= chatDatabase.getChatUserIds(loginUid, chatId);
         
        }
        else
        {
            chatMemberUids=new ArrayList();
          
        }

        memberListLoader = new ContactsListLoader(this);
        //分组的名字游标
        Cursor groups = chatDatabase.queryGroupDetails(loginUid, groupId);
        // The sort options decide the starting mode: exactly one option gives the flat name list,
        // and with more options the second option's key becomes sortMode. groupList must hold at
        // least one item, since an empty list reaches get(1).
        memberListLoader.loadSortOptions(groups, true, groupId, this);
        //分组选项名字列表
        groupList = memberListLoader.getSortOptions();
        
       // searchButton is normally still null at this point because the options menu is created
       // after onCreate, which is why onCreateOptionsMenu repeats the hiding.
       if (groupList.size() == 1)
        {
            // 只有一条的时候没有其他排序分组选项,就不加载搜索菜单按钮
            if (searchButton != null)
                searchButton.setVisibility(View.GONE);
            sortMode = "name";
        }
        else
        {
            if (searchButton != null)
                searchButton.setVisibility(View.VISIBLE);
            sortMode = ((FilterItem) groupList.get(1)).getKey();
        }

        
        memberListView = (OverscrollListView) this.findViewById(R.id.member_list);
        expandableListView = (ExpandableListView) this.findViewById(R.id.member_expand_list);    
        expandableListView.setGroupIndicator(null);//不要箭头
        
        //设置expandablelistview开关的位置
        //得到屏幕宽度
        int screenWidth = UiHelper.getScreenWidth(this);
        int itemWidth = UiHelper.dpToPx(this, 60.0F);
        int itemMargin = UiHelper.dpToPx(this, 20.0F);
        // With a 1080-pixel-wide screen and dpToPx returning 180 and 60, the group indicator is
        // drawn between x 900 and 1020.
        expandableListView.setIndicatorBounds(screenWidth - itemWidth, screenWidth - itemMargin);

        //滚动条相关设置
        alphabetBar = (QuickAlphabetBar) this.findViewById(R.id.alphabet_bar);
        // In name mode the selection lists stay null; only sectioned modes create them, because
        // refreshGroupList passes selectedPhones to the loader.
        if (sortMode.equals("name"))
        {
            refreshNameList();
        }
        else
        {
            selectedPhones = new ArrayList();
            selectedGroups = new ArrayList();
            selectedNameItems = new ArrayList();
            refreshGroupList();
        }
    }
    
    
    /**
     * Wires the search action view to AddMemberRefreshClickListener and hides it when there is
     * only one sort option, which onCreate could not do while searchButton was still null.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getSupportMenuInflater();
        menuInflater.inflate(R.menu.search_menu, menu);
        
        searchMenuItem = menu.findItem(R.id.menu_search);
        searchButton = (ImageButton) searchMenuItem.getActionView().findViewById(R.id.search_button);
        searchButton.setOnClickListener(new AddMemberRefreshClickListener(this));
        if (groupList != null && groupList.size() == 1)
        {
            searchButton.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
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
}
