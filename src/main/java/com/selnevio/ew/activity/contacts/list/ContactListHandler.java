/*
 * Turns numbered messages from the contact screen's worker threads into changes to MainActivity,
 * choosing the work by message.what. Cases 1 and 5 count failures in the shared pendingCount and
 * either start a worker thread again or show the reconnect dialog. The success cases rebuild the
 * group adapter, pick the first group, and show the guides. Case 4 draws the chosen group's
 * members as a tree built from up to three grouping columns, as a name-sorted people list, or as a
 * grouped list; it then sets the group-name button and, on first launch, starts the background
 * sync threads. Every case reads and writes the activity's fields and MainActivity's statics, so
 * each one relies on those fields having been set before its message is sent.
 */
package com.selnevio.ew.activity.contacts.list;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ChatItem;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.personaledit.TreeNodeModel;
import com.selnevio.topic.TreeListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
 * creates it. Every case touches views or dialogs, which Android allows only on the UI thread.
 */
final class ContactListHandler
  extends Handler
{
  /**
   * The MainActivity whose fields and methods every case reads and changes. It is set once, in the
   * constructor.
   */
  final MainActivity activity;
  
  ContactListHandler(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }
  
  /**
   * Dispatches on message.what. Codes with no case, such as 25 to 34, fall to default and do
   * nothing. The lint suppression covers the locale-less SimpleDateFormat in case 36.
   */
  @Override
  @SuppressLint({"SimpleDateFormat"})
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    // A retry starts userFieldRunnable on a fresh thread rather than reusing one.
    case 1: 
    {
      // pendingCount is shared with case 5, so failures of both kinds add up. Here it is checked
      // after the increment with <= 2: counts 1 and 2 retry, and the third failure in a row shows
      // the failed state.
      this.activity.pendingCount += 1;
      // The loading layout is hidden on both paths, whether the load is retried or given up.
      UiHelper.hideLayout(this.activity.loadingLayout);
      if (this.activity.pendingCount <= 2)
      {
        new Thread(this.activity.userFieldRunnable).start();
        break;
      }
      // A visible refreshProgress marks a refresh started by the user. Only then is the refresh
      // button brought back and the failure toast shown.
      if (this.activity.refreshProgress.isShown())
      {
        this.activity.refreshProgress.setVisibility(View.GONE);
        Toast.makeText(MainActivity.appContext, "刷新失败，请重试", Toast.LENGTH_SHORT).show();
        this.activity.refreshButton.setVisibility(View.VISIBLE);
        // manualRefresh is cleared here only when the refresh progress view was on screen.
        this.activity.manualRefresh = false;
      }
      // pendingCount is not reset here, so each later case-1 message keeps it above 2 and goes
      // straight to the reconnect dialog.
      this.activity.showReconnectDialog();
      break;
    }
    case 2: 
    {
      // This is the success path. The loading layout is hidden whether or not a manual refresh was
      // running.
      UiHelper.hideLayout(this.activity.loadingLayout);
      // The success toast and the restored refresh button appear only when the refresh spinner was
      // on screen.
      if (this.activity.refreshProgress.isShown())
      {
        this.activity.refreshProgress.setVisibility(View.GONE);
        Toast.makeText(MainActivity.appContext, "刷新成功", Toast.LENGTH_SHORT).show();
        this.activity.refreshButton.setVisibility(View.VISIBLE);
      }
      // manualRefresh reloads the currently selected group; otherwise type 0 and id 0 are
      // loaded. The flag is cleared afterward, so a later success falls back to the default.
      if ((this.activity.manualRefresh) && (MainActivity.groupAdapter != null)) {
        this.activity.setGroupAdapter(MainActivity.groupAdapter.getTypeId(), MainActivity.groupAdapter.getSubId());
      } else {
        this.activity.setGroupAdapter(0, 0);
      }
      this.activity.manualRefresh = false;
      String finishLog = "获取组织列表结束：" + AppHelper.getCurrentTimeString();
      break;
    }
    case 3: 
      // AppConstants.cachedData is cleared before openGroup runs.
      AppConstants.cachedData = null;
      // openGroup therefore starts without any data cached from an earlier group.
      this.activity.openGroup();
      break;
    case 4: 
    {
      // Both progress dialogs are closed before the list is rebuilt. Each one is null-checked,
      // since either may never have been created.
      if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing())) {
        this.activity.loadingDialog.dismiss();
      }
      if ((this.activity.waitDialog != null) && (this.activity.waitDialog.isShowing())) {
        this.activity.waitDialog.dismiss();
      }
      String visibleLog = "mTreeListViewVisible---" + this.activity.treeListViewVisible;
      // only an org (type 2) shows as a tree: the flag stays from the last org opened
      if (this.activity.treeListViewVisible && MainActivity.groupAdapter.getTypeId() == 2)
      {
        // This path dereferences MainActivity.groupAdapter without a null check, so a group must
        // already be selected before what=4 arrives with the tree view visible.
        Cursor cursor = MainActivity.chatDb.queryByGidSorted(MainActivity.loginId, MainActivity.groupAdapter.getSubId(), this.activity.treeGroupBy1, this.activity.treeGroupBy2, this.activity.treeGroupBy3);
        // memberRole feeds the phone-masking rule below. A value of 1 drops the first condition,
        // so the full number then shows only when the member's authority or the user's authority
        // is 0.
        int memberRole = MainActivity.chatDb.getHiddenFlag(MainActivity.chatDb.getLoginId(), MainActivity.groupAdapter.getSubId());
        // treeMap is nested by treeGroupLevel. At level 1 it maps firstKey to a list of members;
        // at level 2, firstKey to a map of secondKey to a list; at level 3, one map deeper.
        // LinkedHashMap keeps the keys in the order they first appear in the sorted cursor.
        LinkedHashMap treeMap = new LinkedHashMap<>();
        ArrayList memberList = new ArrayList<>();
        String groupByColumn;
        // groupByColumn names the grouping column of the deepest level in use. Its only use is to
        // decide whether a member's description is filled from position.
        if (this.activity.treeGroupLevel == 1) {
          groupByColumn = this.activity.treeGroupBy1;
        } else if (this.activity.treeGroupLevel == 2) {
          groupByColumn = this.activity.treeGroupBy2;
        } else if (this.activity.treeGroupLevel == 3) {
          groupByColumn = this.activity.treeGroupBy3;
        } else {
          groupByColumn = "";
        }
        Collections.sort(memberList, new ContactItemComparator1(this));
        // Each cursor row becomes one TreeNodeModel, which is appended to the list at the end of
        // its key path, creating the buckets on the way.
        while (cursor.moveToNext())
        {
          String nameLog = "name=222222222@@@@@===========" + cursor.getString(cursor.getColumnIndex("name"));
          String schoolLog = "name=222222222@@@@@===========" + cursor.getString(cursor.getColumnIndex("school"));
          String majorLog = "name=222222222@@@@@===========" + cursor.getString(cursor.getColumnIndex("major"));
          String gradeLog = "name=222222222@@@@@===========" + cursor.getString(cursor.getColumnIndex("grade"));
          // A key falls back to the 未填 placeholder when its grouping column name is null, its
          // value is SQL NULL, or it is an empty string, so every row still lands in some bucket.
          String secondKey = "未填";
          String thirdKey = "未填";
          String groupBy1Log = "mTreeGroupBy1=11111111111@@@@@===========" + this.activity.treeGroupBy1;
          String groupBy2Log = "mTreeGroupBy2=11111111111@@@@@===========" + this.activity.treeGroupBy2;
          String groupBy3Log = "mTreeGroupBy3=11111111111@@@@@===========" + this.activity.treeGroupBy3;
          String firstKey;
          // The null check on the column name comes first, so getColumnIndex is never called with
          // a null name.
          if ((this.activity.treeGroupBy1 != null) && (!cursor.isNull(cursor.getColumnIndex(this.activity.treeGroupBy1))) && (!cursor.getString(cursor.getColumnIndex(this.activity.treeGroupBy1)).equals(""))) {
            firstKey = cursor.getString(cursor.getColumnIndex(this.activity.treeGroupBy1));
          } else {
            firstKey = "未填";
          }
          if ((this.activity.treeGroupBy2 != null) && (!cursor.isNull(cursor.getColumnIndex(this.activity.treeGroupBy2))) && (!cursor.getString(cursor.getColumnIndex(this.activity.treeGroupBy2)).equals(""))) {
            secondKey = cursor.getString(cursor.getColumnIndex(this.activity.treeGroupBy2));
          }
          if ((this.activity.treeGroupBy3 != null) && (!cursor.isNull(cursor.getColumnIndex(this.activity.treeGroupBy3))) && (!cursor.getString(cursor.getColumnIndex(this.activity.treeGroupBy3)).equals(""))) {
            thirdKey = cursor.getString(cursor.getColumnIndex(this.activity.treeGroupBy3));
          }
          String groupBy1EndLog = "mTreeGroupBy1=22222222222@@@@@===========" + this.activity.treeGroupBy1;
          String groupBy2EndLog = "mTreeGroupBy2=22222222222@@@@@===========" + this.activity.treeGroupBy2;
          String groupBy3EndLog = "mTreeGroupBy3=22222222222@@@@@===========" + this.activity.treeGroupBy3;
          // A first-level bucket is created on first sight. It is a map when deeper levels follow
          // and a list when level 1 is the last level.
          if (!treeMap.containsKey(firstKey))
          {
            if (this.activity.treeGroupLevel > 1) {
              treeMap.put(firstKey, new LinkedHashMap<>());
            } else {
              treeMap.put(firstKey, new ArrayList<>());
            }
          }
          LinkedHashMap levelMap;
          // After this block levelMap is the map whose entry holds the member list. At level 2,
          // for example, a row with first key A and second key B leaves levelMap as
          // treeMap.get(A), with B mapped to a list.
          if (this.activity.treeGroupLevel > 1)
          {
            levelMap = (LinkedHashMap)treeMap.get(firstKey);
            if (!levelMap.containsKey(secondKey))
            {
              if (this.activity.treeGroupLevel > 2) {
                levelMap.put(secondKey, new LinkedHashMap<>());
              } else {
                levelMap.put(secondKey, new ArrayList<>());
              }
            }
          }
          else
          {
            levelMap = treeMap;
          }
          // At level 3 the path goes one map deeper, and a leaf list is created under thirdKey
          // when it is missing.
          if (this.activity.treeGroupLevel > 2)
          {
            levelMap = (LinkedHashMap)levelMap.get(secondKey);
            if (!levelMap.containsKey(thirdKey)) {
              levelMap.put(thirdKey, new ArrayList<>());
            }
          }
          // memberList is pointed at the list stored inside treeMap, so the add at the end of the
          // loop fills the tree itself and not a copy.
          if (this.activity.treeGroupLevel == 1) {
            memberList = (ArrayList)levelMap.get(firstKey);
          } else if (this.activity.treeGroupLevel == 2) {
            memberList = (ArrayList)levelMap.get(secondKey);
          } else if (this.activity.treeGroupLevel == 3) {
            memberList = (ArrayList)levelMap.get(thirdKey);
          }
          String phoneLog = "phone_1--------" + cursor.isNull(cursor.getColumnIndex("phone_1"));
          // The row's authority is compared with ExitApplication.userAuthority, which case 20
          // loads for the current group.
          int authority = cursor.getInt(cursor.getColumnIndex("authority"));
          TreeNodeModel member = new TreeNodeModel();
          // Members without sufficient authority only see a masked phone number
          if (((memberRole != 1) && (ExitApplication.userAuthority <= authority)) || (authority == 0) || (ExitApplication.userAuthority == 0))
          {
            // The first non-empty column from phone_1 to phone_4 is decoded with
            // CodecUtils.shiftDecode. If all four are null or empty, no url is set at all.
            if ((!cursor.isNull(cursor.getColumnIndex("phone_1"))) && (cursor.getString(cursor.getColumnIndex("phone_1")) != null) && (!cursor.getString(cursor.getColumnIndex("phone_1")).equals(""))) {
              member.setUrl(CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_1"))));
            } else if ((!cursor.isNull(cursor.getColumnIndex("phone_2"))) && (cursor.getString(cursor.getColumnIndex("phone_2")) != null) && (!cursor.getString(cursor.getColumnIndex("phone_2")).equals(""))) {
              member.setUrl(CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_2"))));
            } else if ((!cursor.isNull(cursor.getColumnIndex("phone_3"))) && (cursor.getString(cursor.getColumnIndex("phone_3")) != null) && (!cursor.getString(cursor.getColumnIndex("phone_3")).equals(""))) {
              member.setUrl(CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_3"))));
            } else if ((!cursor.isNull(cursor.getColumnIndex("phone_4"))) && (cursor.getString(cursor.getColumnIndex("phone_4")) != null) && (!cursor.getString(cursor.getColumnIndex("phone_4")).equals(""))) {
              member.setUrl(CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_4"))));
            }
          }
          else if ((!cursor.isNull(cursor.getColumnIndex("phone_1"))) && (cursor.getString(cursor.getColumnIndex("phone_1")) != null) && (!cursor.getString(cursor.getColumnIndex("phone_1")).equals("")))
          {
            // The masked path uses the same phone_1 to phone_4 fallback order, but applies
            // StringUtils.maskPhone after decoding.
            member.setUrl(StringUtils.maskPhone(CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_1")))));
          }
          else if ((!cursor.isNull(cursor.getColumnIndex("phone_2"))) && (cursor.getString(cursor.getColumnIndex("phone_2")) != null) && (!cursor.getString(cursor.getColumnIndex("phone_2")).equals("")))
          {
            member.setUrl(StringUtils.maskPhone(CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_2")))));
          }
          else if ((!cursor.isNull(cursor.getColumnIndex("phone_3"))) && (cursor.getString(cursor.getColumnIndex("phone_3")) != null) && (!cursor.getString(cursor.getColumnIndex("phone_3")).equals("")))
          {
            member.setUrl(StringUtils.maskPhone(CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_3")))));
          }
          else if ((!cursor.isNull(cursor.getColumnIndex("phone_4"))) && (cursor.getString(cursor.getColumnIndex("phone_4")) != null) && (!cursor.getString(cursor.getColumnIndex("phone_4")).equals("")))
          {
            member.setUrl(StringUtils.maskPhone(CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_4")))));
          }
          member.setIcon(cursor.getString(cursor.getColumnIndex("avatar")));
          // The member stores ufid as sortIndex, gid as priority and inner_order as weight. These
          // are copied onto the leaf nodes built in the second phase.
          member.setSortIndex(cursor.getInt(cursor.getColumnIndex("ufid")));
          member.setPriority(cursor.getInt(cursor.getColumnIndex("gid")));
          member.setWeight(cursor.getFloat(cursor.getColumnIndex("inner_order")));
          // The description comes from position only when the deepest grouping is by depart;
          // otherwise this code leaves it unset.
          if ((groupByColumn != null) && (groupByColumn.equals("depart"))) {
            member.setDescription(cursor.getString(cursor.getColumnIndex("position")));
          }
          member.getWeight();
          String avatarLog = "avatar---" + cursor.getString(cursor.getColumnIndex("avatar"));
          String memberNameLog = "name---" + cursor.getString(cursor.getColumnIndex("name"));
          member.setName(cursor.getString(cursor.getColumnIndex("name")));
          memberList.add(member);
        }
        // The cursor is closed once every row has been bucketed. The second phase below reads only
        // treeMap.
        cursor.close();
        // The second phase turns treeMap into TreeNodeModel parent and child links, then gives the
        // root nodes to a new TreeListAdapter.
        TreeListAdapter adapter = new TreeListAdapter(MainActivity.appContext);
        Iterator iterator = treeMap.keySet().iterator();
        // Keys at every level are taken from moveUnfilledToEnd's result, not straight from the
        // map's own order.
        ArrayList firstKeys = MainActivity.moveUnfilledToEnd(iterator);
        for (int i = 0; i < firstKeys.size(); i++)
        {
          int firstCount = 0;
          String firstKey = (String)firstKeys.get(i);
          // The second constructor argument marks depth: 1 and 2 for group nodes, 3 for leaves
          // under levels 1 and 2, and at level 3 it is 3 for third-level groups and 4 for leaves.
          TreeNodeModel firstNode = new TreeNodeModel(firstKey, "1");
          if (this.activity.treeGroupLevel <= 1)
          {
            ArrayList members = new ArrayList<>();
            members = (ArrayList)treeMap.get(firstKey);
            String membersLog = "arrayListTemp-1111111111------" + members.size();
            // Every group node's level holds the number of members under it, and every leaf's
            // level holds its sibling count. With A mapped to {B: [x, y], C: [z]}, B gets 2, C
            // gets 1, and A gets 3.
            firstCount = members.size() + 0;
            // The bucket list is sorted in place, and fresh leaf nodes are then made from it in
            // that order.
            Collections.sort(members, new ContactItemComparator4(this));
            for (int j = 0; j < members.size(); j++)
            {
              // Each leaf is a new node that copies name, icon, url, sortIndex, priority, weight
              // and description from the bucketed member and is linked to the first-level node as
              // its parent.
              TreeNodeModel leaf = new TreeNodeModel(((TreeNodeModel)members.get(j)).getName(), "3");
              leaf.setParent(firstNode);
              leaf.setLevel(members.size());
              leaf.setIcon(((TreeNodeModel)members.get(j)).getIcon());
              leaf.setUrl(((TreeNodeModel)members.get(j)).getUrl());
              leaf.setSortIndex(((TreeNodeModel)members.get(j)).getSortIndex());
              leaf.setPriority(((TreeNodeModel)members.get(j)).getPriority());
              leaf.setWeight(((TreeNodeModel)members.get(j)).getWeight());
              leaf.setDescription(((TreeNodeModel)members.get(j)).getDescription());
              leaf.getWeight();
              firstNode.addChild(leaf);
            }
          }
          else
          {
            LinkedHashMap secondMap = new LinkedHashMap<>();
            // When the entry is null, the first-level node is added with no children and
            // firstCount stays 0.
            if ((treeMap.get(firstKey) != null) && (!treeMap.get(firstKey).equals("")))
            {
              secondMap = (LinkedHashMap)treeMap.get(firstKey);
              Iterator secondIterator = secondMap.keySet().iterator();
              String secondMapLog = "hashMap2-222222222------" + secondMap.size();
              ArrayList secondKeys = MainActivity.moveUnfilledToEnd(secondIterator);
              firstCount = 0;
              for (int j = 0; j < secondKeys.size(); j++)
              {
                int secondCount = 0;
                String secondKey = (String)secondKeys.get(j);
                TreeNodeModel secondNode = new TreeNodeModel(secondKey, "2");
                secondNode.setParent(firstNode);
                // At level 2 the leaves hang directly under the second-level node and are sorted
                // with ContactItemComparator3.
                if (this.activity.treeGroupLevel <= 2)
                {
                  ArrayList members = new ArrayList<>();
                  members = (ArrayList)secondMap.get(secondKey);
                  secondCount = members.size() + 0;
                  Collections.sort(members, new ContactItemComparator3(this));
                  for (int k = 0; k < members.size(); k++)
                  {
                    TreeNodeModel leaf = new TreeNodeModel(((TreeNodeModel)members.get(k)).getName(), "3");
                    leaf.setParent(secondNode);
                    leaf.setIcon(((TreeNodeModel)members.get(k)).getIcon());
                    leaf.setUrl(((TreeNodeModel)members.get(k)).getUrl());
                    leaf.setLevel(members.size());
                    leaf.setSortIndex(((TreeNodeModel)members.get(k)).getSortIndex());
                    leaf.setPriority(((TreeNodeModel)members.get(k)).getPriority());
                    leaf.setWeight(((TreeNodeModel)members.get(k)).getWeight());
                    leaf.setDescription(((TreeNodeModel)members.get(k)).getDescription());
                    secondNode.addChild(leaf);
                  }
                }
                else
                {
                  // At level 3 each third-level key gets its own node, whose level is its member
                  // count; secondCount sums those counts.
                  LinkedHashMap thirdMap = new LinkedHashMap<>();
                  if ((secondMap.get(secondKey) != null) && (!secondMap.get(secondKey).equals("")))
                  {
                    thirdMap = (LinkedHashMap)secondMap.get(secondKey);
                    Iterator thirdIterator = thirdMap.keySet().iterator();
                    ArrayList thirdKeys = MainActivity.moveUnfilledToEnd(thirdIterator);
                    secondCount = 0;
                    for (int k = 0; k < thirdKeys.size(); k++)
                    {
                      String thirdKey = (String)thirdKeys.get(k);
                      TreeNodeModel thirdNode = new TreeNodeModel(thirdKey, "3");
                      thirdNode.setParent(secondNode);
                      ArrayList members = new ArrayList<>();
                      members = (ArrayList)thirdMap.get(thirdKey);
                      // The third-level node is attached to its parent before its leaves are
                      // added; it is the same object, so the order does not change the result.
                      thirdNode.setLevel(members.size());
                      secondNode.addChild(thirdNode);
                      String membersSizeLog = "arrayListTemp-33333333------" + members.size();
                      String membersLog = "arrayListTemp-33333333------" + members.toString();
                      secondCount += members.size();
                      Collections.sort(members, new ContactItemComparator2(this));
                      for (int m = 0; m < members.size(); m++)
                      {
                        TreeNodeModel leaf = new TreeNodeModel(((TreeNodeModel)members.get(m)).getName(), "4");
                        leaf.setParent(thirdNode);
                        leaf.setIcon(((TreeNodeModel)members.get(m)).getIcon());
                        leaf.setUrl(((TreeNodeModel)members.get(m)).getUrl());
                        leaf.setSortIndex(((TreeNodeModel)members.get(m)).getSortIndex());
                        leaf.setPriority(((TreeNodeModel)members.get(m)).getPriority());
                        leaf.setWeight(((TreeNodeModel)members.get(m)).getWeight());
                        leaf.setDescription(((TreeNodeModel)members.get(m)).getDescription());
                        leaf.getWeight();
                        new StringBuilder("多节列表Phone=").append(((TreeNodeModel)members.get(m)).getUrl()).toString();
                        thirdNode.addChild(leaf);
                      }
                    }
                  }
                }
                // A second-level node is added to its parent only after its own count and children
                // are complete.
                firstCount += secondCount;
                secondNode.setLevel(secondCount);
                firstNode.addChild(secondNode);
              }
            }
          }
          // The total for the first-level node is set after all its children are added, and only
          // then is the node handed to the adapter.
          firstNode.setLevel(firstCount);
          adapter.addNode(firstNode);
        }
        // All first-level nodes are added before setIcons and collapseAll run, and
        // showRootNodes runs before the adapter is attached.
        adapter.setIcons();
        adapter.collapseAll();
        // The flat and expandable lists are hidden so that only the tree shows. Each view is
        // null-checked because they are static fields.
        if (MainActivity.listView != null) {
          MainActivity.listView.setVisibility(View.GONE);
        }
        if (MainActivity.expandListView != null) {
          MainActivity.expandListView.setVisibility(View.GONE);
        }
        adapter.showRootNodes();
        if (MainActivity.treeListView != null)
        {
          MainActivity.treeListView.setVisibility(View.VISIBLE);
          MainActivity.treeListView.setAdapter(adapter);
        }
        if (MainActivity.alphabetBar != null) {
          MainActivity.alphabetBar.setVisibility(View.GONE);
        }
        if (MainActivity.groupNameButton != null)
        {
          // In tree mode the group-name button gets the disabled background and stops taking
          // clicks.
          MainActivity.groupNameButton.setBackgroundResource(R.drawable.selector_ab_groupname_un);
          MainActivity.groupNameButton.setClickable(false);
        }
      }
      else if (MainActivity.sortKey.equals("name"))
      {
        this.activity.showPeopleList(MainActivity.contacts, MainActivity.letters);
      }
      else if ((MainActivity.childLists != null) && (MainActivity.headerLists != null))
      {
        this.activity.showGroupList(MainActivity.childLists, MainActivity.headerLists);
      }
      // A negative selection means no group is chosen yet. The default is index 2 when the first
      // group item is named 最近查看, otherwise index 1. This needs groupItems to be non-empty and
      // large enough.
      if (MainActivity.groupAdapter.getSelected() < 0)
      {
        if (((ChatItem)MainActivity.groupItems.get(0)).getName().equals("最近查看")) {
          MainActivity.groupAdapter.setSelected(2);
        } else {
          MainActivity.groupAdapter.setSelected(1);
        }
      }
      // The button title is the name of the selected group item, so the selection above must be a
      // valid index into groupItems.
      String groupTitle = ((ChatItem)MainActivity.groupItems.get(MainActivity.groupAdapter.getSelected())).getName();
      if (MainActivity.groupNameButton != null)
      {
        // The button is disabled in tree mode and enabled for an org with more than one group menu
        // item. In the last branch only the background changes, and clickability stays as it was
        // before.
        if ((this.activity.treeGroupLevel > 0) && (this.activity.treeListViewVisible))
        {
          MainActivity.groupNameButton.setBackgroundResource(R.drawable.selector_ab_groupname_un);
          MainActivity.groupNameButton.setClickable(false);
        }
        else if ((MainActivity.groupAdapter.getTypeId() == 2) && (this.activity.groupMenuItems != null) && (this.activity.groupMenuItems.size() > 1))
        {
          MainActivity.groupNameButton.setBackgroundResource(R.drawable.selector_ab_groupname);
          MainActivity.groupNameButton.setClickable(true);
        }
        else
        {
          MainActivity.groupNameButton.setBackgroundResource(R.drawable.selector_ab_groupname_un);
        }
        MainActivity.groupNameButton.setText(groupTitle);
        MainActivity.groupNameButton.setPadding(0, 0, 10, 0);
      }
      String firstLoginLog = "初次登陆？" + this.activity.firstLaunch;
      // The first-launch branch starts the contact sync, location, load, public-group, reload and
      // state threads and refreshes both badges.
      if (this.activity.firstLaunch)
      {
        this.activity.startFirstLoginSync();
        UiHelper.dismissDialog(this.activity.waitDialog);
        new Thread(this.activity.contactSyncRunnable).start();
        new Thread(this.activity.locationRunnable).start();
        new Thread(this.activity.loadRunnable).start();
        new Thread(this.activity.publicGroupRunnable).start();
        // The reload thread is created here but started only after the new-contacts check below.
        Thread firstLoginThread = new Thread(new ReloadContactsRunnable(this));
        MainActivity.updateChatBadge(MainActivity.chatDb);
        new StringBuilder(String.valueOf(MainActivity.loginId)).append(" and ").append(MainActivity.groupAdapter.getSubId()).toString();
        if (MainActivity.chatDb.hasNewContacts(MainActivity.loginId, MainActivity.groupAdapter.getSubId()))
        {
          // The loaded-count toast shows only while the first ViewPager page is current. The
          // import guide shows either way.
          if (MainActivity.viewPager.getCurrentItem() == 0) {
            Toast.makeText(this.activity, "已成功加载" + MainActivity.sectionCount + "人", Toast.LENGTH_LONG).show();
          }
          this.activity.showImportGuide();
        }
        firstLoginThread.start();
        new Thread(this.activity.stateRunnable).start();
        MainActivity.updateNoticeBadge(MainActivity.chatDb);
      }
      if (MainActivity.chatDb.hasNewContacts(MainActivity.loginId, MainActivity.groupAdapter.getSubId()))
      {
        if (MainActivity.viewPager.getCurrentItem() == 0) {
          Toast.makeText(this.activity, "已成功加载" + MainActivity.sectionCount + "人", Toast.LENGTH_LONG).show();
        }
        this.activity.showImportGuide();
      }
      // The group-list guide flag is stored as 1 once the guide has been shown, so this branch
      // runs only while the flag is still unset.
      if (this.activity.groupListGuideState != 1)
      {
        this.activity.showGroupListGuide();
        MainActivity.chatDb.setConfigValue("config_guide_grouplist", "1");
      }
      // The sort-type guide needs all of these: more than one group menu item, action bar
      // navigation index 0, its config flag not yet 1, no tree view, and a group type other than
      // 3.
      if ((this.activity.groupMenuItems != null) && (this.activity.groupMenuItems.size() > 1) && (this.activity.getSupportActionBar().getSelectedNavigationIndex() == 0) && (MainActivity.chatDb.getConfigInt("config_guide_sorttype") != 1) && (!this.activity.treeListViewVisible) && (MainActivity.groupAdapter.getTypeId() != 3))
      {
        this.activity.showSortTypeGuide();
        MainActivity.chatDb.setConfigValue("config_guide_sorttype", "1");
      }
      this.activity.showGroupListGuide();
      break;
    }
    case 5: 
    {
      // This dismisses the network dialog that case 21 opens before it starts versionRunnable.
      if ((this.activity.networkDialog != null) && (this.activity.networkDialog.isShowing())) {
        this.activity.networkDialog.dismiss();
      }
      this.activity.pendingCount += 1;
      if (this.activity.loadingDialog != null) {
        this.activity.loadingDialog.dismiss();
      }
      UiHelper.dismissDialog(this.activity.waitDialog);
      // Unlike case 1, the test here is < 2 on the shared counter. The first failure retries
      // versionRunnable, and a second failure of either kind shows the reconnect dialog; for
      // example, one case-1 failure followed by one case-5 failure gives 2.
      if (this.activity.pendingCount < 2)
      {
        new Thread(this.activity.versionRunnable).start();
        break;
      }
      this.activity.showReconnectDialog();
      break;
    }
    case 6: 
    {
      String refreshTag = AppConstants.TAG;
      // updatingGroups is cleared before the adapter is rebuilt for the current type and sub id,
      // so groupAdapter must already exist.
      this.activity.updatingGroups = false;
      this.activity.setGroupAdapter(MainActivity.groupAdapter.getTypeId(), MainActivity.groupAdapter.getSubId());
      break;
    }
    case 7: 
      this.activity.showPermissionDialog();
      break;
    case 8: 
      this.activity.showKickedDialog();
      break;
    case 9: 
      this.activity.showNewGroupDialog();
      break;
    case 10: 
    {
      String startLog = "MSG_SETGROUPLISTSUCCESS开始" + this.activity.groupLoaded + this.activity.firstLaunch;
      // Initial group selection runs only on first login and only while groupLoaded is false.
      // groupStep 1 selects by AppConstants.mode, 3 selects by targetGroupId, 2 and 4 use the
      // default index rule, and any other mode leaves the selection as it is.
      if ((!this.activity.groupLoaded) && (this.activity.firstLaunch))
      {
        String firstEnterLog = "首次进入开始加载组织：" + AppHelper.getCurrentTimeString();
        if (this.activity.groupStep == 1)
        {
          // findPosition's result is passed straight to setSelected without a range check.
          int index = MainActivity.groupAdapter.findPosition(AppConstants.mode);
          MainActivity.groupAdapter.setSelected(index);
        }
        else if ((this.activity.groupStep != 2) && (this.activity.groupStep != 4))
        {
          if (this.activity.groupStep == 3)
          {
            int index = MainActivity.groupAdapter.findPosition(this.activity.targetGroupId);
            MainActivity.groupAdapter.setSelected(index);
          }
        }
        else
        {
          int index = ((ChatItem)MainActivity.groupItems.get(0)).getName().equals("最近查看") ? 2 : 1;
          MainActivity.groupAdapter.setSelected(index);
        }
        // The guide state read here is what case 4 later checks before it shows the group-list
        // guide.
        this.activity.groupListGuideState = MainActivity.chatDb.getConfigInt("config_guide_grouplist");
        if (this.activity.groupListGuideState != 1) {
          this.activity.prepareGroupListGuide();
        }
        // The field loading thread is started only inside this first-launch branch, so later
        // what=10 messages skip it.
        new Thread(this.activity.fieldRunnable).start();
      }
      break;
    }
    case 11: 
      this.activity.showSetPasswordPopup();
      break;
    case 12: 
      // The stored login id is set to -1 before the account-cancelled dialog appears.
      MainActivity.chatDb.setLoginId(-1);
      this.activity.showAccountCancelledDialog();
      break;
    case 13: 
      // This opens an org, type 2, using targetGroupId as the sub id.
      this.activity.setGroupAdapter(2, this.activity.targetGroupId);
      break;
    case 14: 
      // The bubble guide flag is stored first, and the update dialog follows only when page 3 of
      // the ViewPager is current.
      MainActivity.chatDb.setConfigValue(AppConstants.bubbleGuideKey, "1");
      if (MainActivity.viewPager.getCurrentItem() == 3) {
        this.activity.showUpdateDialog();
      }
      break;
    case 15: 
      UiHelper.dismissDialog(this.activity.waitDialog);
      // Cases 15 to 18 each close the wait dialog and show a fixed or stored message in the
      // password error layout.
      UiHelper.showLayoutWithText(this.activity.passwordErrorLayout, this.activity.passwordErrorText, "请输入密码");
      break;
    case 16: 
      UiHelper.dismissDialog(this.activity.waitDialog);
      UiHelper.showLayoutWithText(this.activity.passwordErrorLayout, this.activity.passwordErrorText, "请输入6位以上的密码");
      break;
    case 17: 
      UiHelper.dismissDialog(this.activity.waitDialog);
      // The text comes from the activity's passwordErrorMessage field, so that field must be set
      // before what=17 is sent.
      UiHelper.showLayoutWithText(this.activity.passwordErrorLayout, this.activity.passwordErrorText, this.activity.passwordErrorMessage);
      break;
    case 18: 
      UiHelper.dismissDialog(this.activity.waitDialog);
      UiHelper.showLayoutWithText(this.activity.passwordErrorLayout, this.activity.passwordErrorText, "网络连接失败，请稍后再试");
      break;
    case 19: 
      UiHelper.dismissDialog(this.activity.waitDialog);
      // passwordPopup is dismissed without a null check, so the popup must exist before what=19
      // arrives.
      this.activity.passwordPopup.dismiss();
      // After the password is accepted, what=2 is posted to handler so that the
      // refresh-success path runs.
      this.activity.handler.sendEmptyMessage(2);
      break;
    case 20: 
      // userAuthority is recomputed for the current group. It is the value the phone-masking rule
      // in case 4 compares each member's authority against.
      ExitApplication.userAuthority = MainActivity.chatDb.getAuthority(MainActivity.loginId, MainActivity.loginId, MainActivity.groupAdapter.getSubId());
      // The people list is reloaded from the admin and member cursors only in name-sort list mode;
      // in tree mode or grouped sort nothing is redrawn.
      if ((!this.activity.treeListViewVisible) && (MainActivity.sortKey.equals("name")))
      {
        MainActivity.loadContactCursors(MainActivity.chatDb.queryAdmins(MainActivity.chatDb.getLoginId(), MainActivity.groupAdapter.getSubId()), MainActivity.chatDb.queryGroupMembers(MainActivity.chatDb.getLoginId(), MainActivity.groupAdapter.getSubId()));
        this.activity.showPeopleList(MainActivity.contacts, MainActivity.letters);
        MainActivity.updateNoticeBadge(MainActivity.chatDb);
        MainActivity.updateChatBadge(MainActivity.chatDb);
      }
      break;
    case 21: 
    {
      // Without a network the reconnect dialog shows right away and no worker thread starts.
      if (!MainActivity.isNetworkAvailable(MainActivity.appContext))
      {
        this.activity.showReconnectDialog();
        break;
      }
      this.activity.networkDialog = ProgressDialog.show(this.activity, "请稍等", "正在联网获取数据...");
      // The progress dialog can be cancelled by the user, and case 5 also dismisses it if it is
      // still showing.
      this.activity.networkDialog.setCancelable(true);
      new Thread(this.activity.versionRunnable).start();
      break;
    }
    case 22: 
      // Any wait dialog still on screen is closed before a new non-cancelable one replaces it, so
      // only one is tracked in waitDialog.
      if ((this.activity.waitDialog != null) && (this.activity.waitDialog.isShowing())) {
        this.activity.waitDialog.dismiss();
      }
      this.activity.waitDialog = ProgressDialog.show(this.activity, "请稍等", "正在获取公共群组信息，请稍等");
      this.activity.waitDialog.setCancelable(false);
      new Thread(this.activity.uploadRunnable).start();
      break;
    case 23: 
      // The name sort attaches the people adapter to the flat list. The alphabet bar is set up for
      // every group type except 1 and is hidden for type 1.
      if (MainActivity.sortKey.equals("name"))
      {
        MainActivity.listView.setAdapter(MainActivity.peopleAdapter);
        if ((MainActivity.sortKey.equals("name")) && (MainActivity.groupAdapter.getTypeId() != 1))
        {
          this.activity.setupAlphabetBar(MainActivity.peopleAdapter);
          break;
        }
        if ((MainActivity.alphabetBar != null) && (MainActivity.alphabetBar.getVisibility() == View.VISIBLE)) {
          MainActivity.alphabetBar.setVisibility(View.GONE);
        }
        break;
      }
      // Any other sort attaches the expandable adapter, shows the expandable list in place of the
      // flat one, and hides the alphabet bar.
      MainActivity.expandListView.setAdapter(MainActivity.expandableAdapter);
      MainActivity.listView.setVisibility(View.GONE);
      MainActivity.expandListView.setVisibility(View.VISIBLE);
      if (MainActivity.alphabetBar != null) {
        MainActivity.alphabetBar.setVisibility(View.GONE);
      }
      break;
    case 24: 
    {
      // debugMode is switched off before the message's JSON payload is read.
      AppConstants.debugMode = false;
      JSONObject json = (JSONObject)message.obj;
      String objLog = "handle发送过来的obj====" + json;
      // update_time is only read into a local string. A JSONException is printed and not rethrown,
      // so pwdRunnable always starts.
      if ((json != null) && (json.has("update_time"))) {
        try
        {
          String updateTimeLog = "updateTime=====" + json.getInt("update_time");
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }
      new Thread(this.activity.pwdRunnable).start();
      break;
    }
    case 35: 
      // networkDialog is read without a null check, so case 21 must have created it before what=35
      // arrives.
      if (this.activity.networkDialog.isShowing()) {
        this.activity.networkDialog.dismiss();
      }
      // The loading dialog appears only when cachedList holds at least one entry.
      if (this.activity.cachedList.size() > 0)
      {
        String sizeLog = "contactsList.size：" + this.activity.cachedList.size();
        this.activity.showLoadingDialog();
      }
      break;
    case 36: 
    {
      // The pull-to-refresh header shows the current time as year-month-day hours:minutes, and
      // both the refresh and load-more indicators are stopped.
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      MainActivity.listView.setHeaderText(format.format(new Date()).toString());
      MainActivity.listView.stopRefresh();
      MainActivity.listView.stopLoadMore();
      break;
    }
    case 37: 
      // The confirm dialog cannot be dismissed by back or an outside touch. Only its cancel
      // button, which uses DismissDialogListener, or its confirm button, which uses
      // FeedbackClickListener, closes it.
      MainActivity.accountDialog = new AlertDialog.Builder(this.activity).setTitle("请确认成员身份").setMessage("感谢您的关注！可能由于统计误差我们还没有您的成员信息，请点击“确认”向组织汇报您的成员身份。").setNegativeButton("取消", new DismissDialogListener(this.activity)).setPositiveButton("确认", new FeedbackClickListener(this.activity)).create();
      MainActivity.accountDialog.setCancelable(false);
      MainActivity.accountDialog.show();
      break;
    case 38: 
      // waitDialog is dismissed without a null check, so it must exist when what=38 is sent.
      this.activity.waitDialog.dismiss();
      break;
    case 40: 
      // The options menu is rebuilt, which calls onCreateOptionsMenu again.
      this.activity.invalidateOptionsMenu();
      break;
    case 50: 
      // The refresh button is restored and the spinner hidden without a toast, unlike the end of
      // case 1 or case 2.
      this.activity.refreshButton.setVisibility(View.VISIBLE);
      this.activity.refreshProgress.setVisibility(View.GONE);
      break;
    case 77: 
      // The toast text is message.obj turned into a string by concatenation, so a null obj shows
      // the word null.
      Toast.makeText(this.activity.appContext, "" + message.obj, Toast.LENGTH_SHORT).show();
      break;
    default: 
      break;
    }
  }
}
