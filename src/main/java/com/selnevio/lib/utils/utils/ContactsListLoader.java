/*
 * Turns directory rows from SQLite cursors into in-memory lists of contact, group, index and
 * sort-option items for list screens, and fetches group data from a server into a shared
 * ChatDatabase. Each load method walks its cursor once, builds item objects, and groups them into
 * sections keyed by a field value or a leading pinyin letter before closing the cursor. Whether a
 * member's phone is shown in full or masked is decided per row from a super flag, admin or owner
 * status, authority numbers and a caller flag. The constructor sets the static database, so an
 * instance must exist before the static fetch methods run. Several loaders depend on earlier ones:
 * loadPhoneEntries appends to the list loadGroupEntries creates, loadUnsectionedMembers to lists
 * loadSortedMembers creates, loadUnfilledMembers to lists loadSectionedMembers creates, and
 * loadAdminAndMembers reads the options loadSortOptions builds.
 */
package com.selnevio.lib.utils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ChatItem;
import com.selnevio.lib.contact.ContactChildItem;
import com.selnevio.lib.contact.ContactGroup;
import com.selnevio.lib.contact.ContactItem2;
import com.selnevio.lib.contact.FilterItem;
import com.selnevio.lib.contact.GroupInfo;
import com.selnevio.lib.contact.SectionHeader;
import com.selnevio.lib.utils.database.ChatDatabase;

/**
 * Each instance keeps the results of its latest load calls in the fields below, while the database
 * handle is shared by all instances and is replaced by every construction.
 */
public final class ContactsListLoader {
    private final String tag = "ContactsListUtils";
    /**
     * Static and set only by the constructor, so it stays null until the first instance is
     * created; the static fetch methods read it too.
     */
    private static ChatDatabase database;
    /**
     * ContactItem2 entries rebuilt by loadFriendList and by loadAdminAndMembers; the latter also
     * inserts letter rows that carry only a name.
     */
    private List contacts;
    /**
     * SectionHeader entries that match childLists by index: headers.get(i) titles and counts the
     * items in childLists.get(i).
     */
    private List headers;
    /**
     * Lists of ContactChildItem, one per header; created by loadSortedMembers and appended to by
     * loadUnsectionedMembers.
     */
    private List childLists;
    /**
     * Initial letters in the order loadAdminAndMembers emitted their letter rows into contacts.
     */
    private List letters;
    /**
     * FilterItem entries from loadSortOptions; index 0 is the sort-by-name option, and index 1,
     * when present, supplies the detail field in loadAdminAndMembers.
     */
    private List sortOptions;
    /**
     * ChatItem rows for the group navigation list, filled by loadGroupEntries and then extended by
     * loadPhoneEntries.
     */
    private List groupItems;
    /**
     * GroupInfo entries from loadPinyinIndex, mixing letter rows built from a single letter with
     * member rows built from the full constructor.
     */
    private List indexItems;
    /**
     * Letters whose rows are in indexItems; a letter is removed again if no member row followed
     * it.
     */
    private List letterList;
    /**
     * Lists of GroupInfo that match sectionHeaders by index; created by loadSectionedMembers and
     * appended to by loadUnfilledMembers.
     */
    private List itemLists;
    /**
     * ContactGroup entries holding each section's name, item count and selected count.
     */
    private List sectionHeaders;
    /**
     * Member items produced since the last reset; loadSortedMembers and loadAdminAndMembers reset
     * it, loadUnsectionedMembers adds to it.
     */
    private int count;

    /**
     * Opens the database under a fixed name and stores it in the static field, replacing any
     * handle set by an earlier instance.
     */
    public ContactsListLoader(Context context) {
        database = ChatDatabase.getInstance(context, "chahaoyou");
    }



    // List<ContactItem2>
    public final List getContacts() {
        return contacts;
    }

    /**
     * Rebuilds contacts from a friends cursor, keeping at most 30 items. Type 2 rows are resolved
     * through getUserField with the group name as detail, type 3 rows through queryField with the
     * page name as detail, and rows of any other type are added with only their type set. A
     * skipped row does not raise the local count, so the cap counts added contacts, not rows read.
     * The friends cursor is closed at the end.
     */
    public final void loadFriendList(int currentUserId, Cursor cursor_friends) {

        this.contacts = new ArrayList();
        int count = 0;
        while (cursor_friends.moveToNext() && count < 30) {
            ContactItem2 contact = new ContactItem2();
            int type = cursor_friends.getInt(cursor_friends
                    .getColumnIndex("type"));
            contact.setType(type);
            if (type == 2) {
                int ufid = cursor_friends.getInt(cursor_friends
                        .getColumnIndex("ufid"));
                int gid = cursor_friends.getInt(cursor_friends
                        .getColumnIndex("gid"));
                contact.setUfid(ufid);
                contact.setGid(gid);
                Cursor cursor_user = database.getUserField(currentUserId,
                        ufid);
                // No user cursor means the row is dropped without being added or counted.
                if (cursor_user == null) {
                    continue;
                }
                // The catch closes the user cursor before rethrowing so a failed read does not
                // leave it open; each early continue closes it itself, and the normal path closes
                // it just after the block.
                try {
                    if (!cursor_user.moveToNext()) {
                        cursor_user.close();
                        continue;
                    }
                    contact.setName(cursor_user.getString(cursor_user
                            .getColumnIndex("name")));
                    contact.setAvatarUrl(cursor_user.getString(cursor_user
                            .getColumnIndex("avatar")));
                    // A type 2 contact needs a phone: when getFirstContact returns an empty string
                    // the row is skipped entirely.
                    String phone = StringUtils.getFirstContact(cursor_user);
                    if (phone.equals("")) {
                        cursor_user.close();
                        continue;
                    }

                    contact.setPhone(phone);
                    int groupShowFlag = database
                            .getHiddenFlag(currentUserId, gid);
                    // Hidden flag 1 for the group shows a masked number while the phone field
                    // still holds the full one; any other flag value shows it unmasked.
                    if (groupShowFlag == 1) {
                        contact.setDisplayPhone(StringUtils.maskPhone(phone));
                    } else {
                        contact.setDisplayPhone(phone);

                    }
                } catch (Throwable localThrowable) {
                    cursor_user.close();
                    throw localThrowable;
                }

                cursor_user.close();
                // The detail line of a type 2 contact is the name of its group gid.
                String role = database.getGroupName(currentUserId,
                        gid);
                contact.setDetail(role);
            } else if (type == 3) {
                int ufid = cursor_friends.getInt(cursor_friends
                        .getColumnIndex("ufid"));
                contact.setUfid(ufid);
                int gid = cursor_friends.getInt(cursor_friends
                        .getColumnIndex("gid"));
                contact.setGid(gid);
                Cursor cursor_user = database
                        .queryField(currentUserId, ufid);
                if (cursor_user == null) {
                    continue;
                }
                try {
                    if (!cursor_user.moveToNext()) {
                        cursor_user.close();
                        continue;
                    }
                    contact.setName(cursor_user.getString(cursor_user
                            .getColumnIndex("name")));
                    String phone = cursor_user.getString(cursor_user
                            .getColumnIndex("phone"));
                    contact.setPhone(phone);
                    contact.setDisplayPhone(phone);
                } catch (Throwable localThrowable) {
                    cursor_user.close();
                    throw localThrowable;
                }
                cursor_user.close();
                gid = cursor_friends.getInt(cursor_friends
                        .getColumnIndex("gid"));
                // The detail line of a type 3 contact is the page name for gid.
                String role = database.getPageName(
                        currentUserId, gid);
                contact.setDetail(role);
            }

            // Reached by type 2 and 3 rows that passed their checks and by rows of any other type,
            // which carry only their type.
            this.contacts.add(contact);
            count++;
        }
        cursor_friends.close();
    }

    /**
     * Rebuilds groupItems as a navigation list: an optional recently-viewed entry, a "my
     * organizations" header, then one entry per group row, in cursor order. Header rows are built
     * with first argument 1 and entries with 0. The last argument marks the entry that matches the
     * currently open group.
     */
    public final void loadGroupEntries(int currentUserId, Cursor cursor_group,
            int currentGroupType, int currentGroupId) {
        this.groupItems = new ArrayList();
        int count = 0;
        int flag_recent = database.getConfigInt("flag_recent");
        // Reduces to flag_recent == 1 or hasRecent. Once the entry is shown the flag is stored as
        // 1, so later calls keep showing it even if hasRecent turns false; for example flag 0 with
        // hasRecent true adds it and sets 1, and the next call adds it from the flag alone.
        if ((flag_recent != 1 && database.hasRecent(currentUserId))
                || flag_recent == 1) {
            this.groupItems.add(new ChatItem(0, 1, 1, "最近查看", 0, false));
            database.setConfigValue("flag_recent", "1");
        }
        while (cursor_group.moveToNext()) {
            // The header goes in only before the first row, so an empty cursor yields no "my
            // organizations" header.
            if (count == 0) {
                this.groupItems.add(new ChatItem(1, 0, 0, "我的组织", 0, false));
            }
            int gid = cursor_group.getInt(cursor_group.getColumnIndex("gid"));
            // Uses the full group name, or the short name when the full one is empty.
            String gname = StringUtils.firstNonEmpty(
                    cursor_group.getString(cursor_group
                            .getColumnIndex("gname")),
                    cursor_group.getString(cursor_group
                            .getColumnIndex("gname_short")));
            // Selected only when the open group is of type 2 and its id equals this gid; a page
            // group with the same number is not matched.
            this.groupItems.add(new ChatItem(0, 2, 0, gname, gid,
                    currentGroupType == 2 && gid == currentGroupId));

            count++;
        }
        cursor_group.close();
    }

    /**
     * Rebuilds indexItems and letterList by walking rows and inserting a letter row whenever the
     * uppercase first character of pinyin1 changes. Rows must come ordered by pinyin for each
     * letter to appear once; a letter seen again after another one starts a second run. pinyin1
     * must be non-null and non-empty, since its first character is read directly. Rows without a
     * phone get no member entry.
     */
    public final void loadPinyinIndex(Cursor cursor_phone) {
        this.indexItems = new ArrayList();
        this.letterList = new ArrayList();

        // A space as the starting value makes the first row open a letter unless its pinyin begins
        // with a space.
        char currentLetter = ' ';

        while (cursor_phone.moveToNext()) {
            String pinyin = cursor_phone.getString(cursor_phone
                    .getColumnIndex("pinyin1"));
            char _char = pinyin.toUpperCase().charAt(0);
            if (currentLetter != _char) {
                int indexSize = this.indexItems.size();
                int letterSize = this.letterList.size();
                // Drop the previous letter header if no entry followed it
                if (indexSize > 0 && letterSize > 0
                        && this.letterList.contains(((GroupInfo) this.indexItems
                                .get(indexSize - 1)).getGroupName())) {
                    this.letterList
                            .remove(((GroupInfo) this.indexItems
                                    .get(indexSize - 1))
                                    .getGroupName());
                    this.indexItems.remove(indexSize - 1);
                }

                GroupInfo inc = new GroupInfo(String.valueOf(_char));
                this.indexItems.add(inc);
                this.letterList.add(String.valueOf(_char));
                currentLetter = _char;
            }

            // Only a non-empty phone earns a member entry; the letter row was already added above.
            String phone = StringUtils.getPhoneNumber(cursor_phone);
            String largePhotoIndex = cursor_phone.getString(cursor_phone
                    .getColumnIndex("phone_4"));
            largePhotoIndex = CodecUtils.shiftDecode(largePhotoIndex);
            if (!StringUtils.isEmpty(phone)) {
                // Member entries carry ufid, name, phone, uid and avatar read from the same row.
                GroupInfo inc = new GroupInfo(cursor_phone.getInt(cursor_phone
                        .getColumnIndex("ufid")), cursor_phone
                        .getString(cursor_phone.getColumnIndex("name")), phone,
                        cursor_phone.getInt(cursor_phone.getColumnIndex("uid")),
                        cursor_phone.getString(cursor_phone
                                .getColumnIndex("avatar")));
                this.indexItems.add(inc);
            }
        }

        cursor_phone.close();
    }

    /**
     * Appends to groupItems, so loadGroupEntries must have run first or the list is null. Adds a
     * frequently-used-phones header before the first row and one entry per phone group, then
     * closes with a function-options header and a search-organizations entry that are added even
     * when the cursor is empty.
     */
    public final void loadPhoneEntries(Cursor cursor_phone,
            int currentGroupType, int currentGroupId) {
        int count = 0;
        while (cursor_phone.moveToNext()) {
            if (count == 0) {
                this.groupItems.add(new ChatItem(1, 0, 0, "常用电话", 0, false));
            }
            int pgid = cursor_phone.getInt(cursor_phone.getColumnIndex("pgid"));
            String title = cursor_phone.getString(cursor_phone
                    .getColumnIndex("name"));
            String shortName = cursor_phone.getString(cursor_phone
                    .getColumnIndex("short_name"));
            title = StringUtils.firstNonEmpty(title, shortName);
            // Selected only when the open group is of type 3 and its id equals this pgid.
            this.groupItems.add(new ChatItem(0, 3, 0, title, pgid,
                    currentGroupType == 3 && pgid == currentGroupId));
            count++;
        }

        this.groupItems.add(new ChatItem(1, 0, 0, "功能选项", 0, false));
        this.groupItems.add(new ChatItem(2, 1, 3, "搜索组织", 0, false));
        cursor_phone.close();
    }

    /**
     * Appends one section titled with the unfilled label holding every row of the cursor, after
     * loadSortedMembers has created headers and childLists. The subtitle is the value of the
     * groupBy field for each row. Type 2 rows get ids, order and a phone shown in full or masked;
     * type 3 rows take ids from pgfid and pgid and the phone column as is.
     */
    public final void loadUnsectionedMembers(Cursor cursor, int userType,
            boolean showFullPhone, String groupBy, int userAuthority,
            boolean isAdminOnly, int permissionLevel) {
        int unfilledCount = 0;

        List itemList = new ArrayList();
        int superFlag = 0;
        // Reads the login user's topic rows for permissionLevel and stops at the first one with
        // super_flag 1; without such a row superFlag keeps the value of the last row read, and
        // only the value 1 is tested later.
        Cursor super_cursor = database.queryTopicInfo(
                database.getLoginId(), permissionLevel);
        if (super_cursor.getCount() > 0) {
            while (super_cursor.moveToNext()) {
                superFlag = super_cursor.getInt(super_cursor
                        .getColumnIndex("super_flag"));
                if (superFlag == 1) {
                    break;
                }

            }

        }

        // Being admin or owner for the login id and permissionLevel lets every type 2 phone below
        // be shown in full.
        boolean isAdmin = database.isGroupAdmin(database.getLoginId(),
                permissionLevel).booleanValue() || database.isGroupOwner(database.getLoginId(),
                permissionLevel).booleanValue();

        super_cursor.close();
        while (cursor.moveToNext()) {
            unfilledCount++;


            ContactChildItem item = new ContactChildItem();

            // Avatars are read only when isAdminOnly is set; otherwise items keep their default
            // avatar.
            if (isAdminOnly) {
                item.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            }

            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            String subtitle = getFieldValue(database, groupBy, cursor);
            item.setSubtitle(subtitle);

            item.setContactType(userType);
            if (userType == 2) {
                item.setUfid(cursor.getInt(cursor.getColumnIndex("ufid")));
                item.setGid(cursor.getInt(cursor.getColumnIndex("gid")));
                item.setInnerOrder(cursor.getFloat(cursor.getColumnIndex("inner_order")));
                item.markEditable();
                int authority = cursor.getInt(cursor.getColumnIndex("authority"));

                // Visibility order: super flag 1 or admin shows the full number. Otherwise, with
                // showFullPhone false, the full number shows when userAuthority is at most
                // authority or authority is 0, else it is masked; with showFullPhone true only
                // authority 0 shows it in full. Example: userAuthority 2 and authority 3 shows in
                // full when showFullPhone is false but masked when it is true.
                if (superFlag == 1) {
                    item.setAuthorityText(StringUtils.getFirstContact(cursor));
                } else if (isAdmin) {
                    item.setAuthorityText(StringUtils.getFirstContact(cursor));
                } else if (!showFullPhone) {
                    if ((userAuthority <= authority) || (authority == 0)) {
                        item.setAuthorityText(StringUtils.getFirstContact(cursor));
                    } else {
                        item.setAuthorityText(StringUtils.maskPhone(StringUtils.getFirstContact(cursor)));
                    }
                } else if (authority == 0) {
                    item.setAuthorityText(StringUtils.getFirstContact(cursor));
                } else {
                    item.setAuthorityText(StringUtils.maskPhone(StringUtils.getFirstContact(cursor)));
                }
            } else if (userType == 3) {
                item.setUfid(cursor.getInt(cursor.getColumnIndex("pgfid")));
                item.setGid(cursor.getInt(cursor.getColumnIndex("pgid")));
                item.setAuthorityText(cursor.getString(cursor.getColumnIndex("phone")));
            }


            // Adds to the total left by loadSortedMembers instead of resetting it, so getCount
            // covers both sets of sections.
            this.count += 1;
            itemList.add(item);
        }
        // An empty cursor adds no section, keeping headers and childLists the same length.
        if (unfilledCount != 0) {
            SectionHeader header = new SectionHeader();
            header.setTitle("未填");
            header.setCount("[" + unfilledCount + "]");
            this.headers.add(header);
            this.childLists.add(itemList);
        }
        cursor.close();
    }
    /**
     * Resets count, headers and childLists, then groups consecutive rows by the value of groupBy,
     * so the cursor must be sorted by that field. Each section header shows the group value and
     * its item count in brackets. Items show a second-level field as subtitle and, for type 2, a
     * phone shown in full or masked by the same rules as loadUnsectionedMembers.
     */
    public final void loadSortedMembers(Cursor cursor, int userType,
            boolean showFullPhone, String groupBy, int userAuthority,
            boolean isAdminOnly, int permissionLevel) {
        this.count = 0;

        this.childLists = new ArrayList();
        this.headers = new ArrayList();

        String groupName = "";
        int unfilledCount = 0;

        List itemList = new ArrayList();
        int superFlag = 0;
        Cursor super_cursor = database.queryTopicInfo(
                database.getLoginId(), permissionLevel);
        if (super_cursor.getCount() > 0) {
            while (super_cursor.moveToNext()) {
                superFlag = super_cursor.getInt(super_cursor
                        .getColumnIndex("super_flag"));
                if (superFlag == 1) {
                    break;
                }

            }

        }

        boolean isAdmin = database.isGroupAdmin(database.getLoginId(),
                permissionLevel).booleanValue() || database.isGroupOwner(database.getLoginId(),
                permissionLevel).booleanValue();

        super_cursor.close();
        while (cursor.moveToNext()) {
            String subtitle = getFieldValue(database, groupBy, cursor);
            // A change of value closes the open section and starts a new one. Rows whose value is
            // empty before any named value collect into a list that is replaced, not added, when
            // the first named value appears, so they get no section here.
            if (!subtitle.equals(groupName)) {
                if (!groupName.equals("")) {
                    SectionHeader sectionHeader = new SectionHeader();
                    sectionHeader.setTitle(groupName);
                    sectionHeader.setCount("[" + unfilledCount + "]");

                    this.headers.add(sectionHeader);
                    this.childLists.add(itemList);
                }

                // Despite its name this counts items in the section being built, and it becomes
                // the bracketed count in the header.
                unfilledCount = 0;

                itemList = new ArrayList();

                groupName = subtitle;
            }

            ContactChildItem item = new ContactChildItem();

            item.setName(cursor.getString(cursor.getColumnIndex("name")));


            if (isAdminOnly) {
                item.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            }
            // The subtitle moves one level down from the grouping field: company shows depart,
            // depart shows position, position shows email, school shows major; any other groupBy
            // keeps the grouping value as subtitle.
            if (groupBy.equals("company")) {

                subtitle = getFieldValue(database, "depart", cursor);
            } else if (groupBy.equals("depart")) {

                subtitle = getFieldValue(database, "position", cursor);
            } else if (groupBy.equals("position")) {
                subtitle = getFieldValue(database, "email", cursor);
            } else if (groupBy.equals("school")) {
                subtitle = getFieldValue(database, "major", cursor);
            }

            item.setSubtitle(subtitle);

            if (userType == 2) {
                item.setContactType(2);
                item.setUfid(cursor.getInt(cursor.getColumnIndex("ufid")));
                item.setGid(cursor.getInt(cursor.getColumnIndex("gid")));
                item.setInnerOrder(cursor.getFloat(cursor.getColumnIndex("inner_order")));
                item.markEditable();
                int authority = cursor.getInt(cursor.getColumnIndex("authority"));

                // Same visibility order as in loadUnsectionedMembers: super flag, then admin or
                // owner, then the authority comparison chosen by showFullPhone.
                if (superFlag == 1) {
                    item.setAuthorityText(StringUtils.getFirstContact(cursor));
                } else if (isAdmin) {
                    item.setAuthorityText(StringUtils.getFirstContact(cursor));
                } else if (!showFullPhone) {
                    if ((userAuthority <= authority) || (authority == 0)) {
                        item.setAuthorityText(StringUtils.getFirstContact(cursor));
                    } else {

                        item.setAuthorityText(StringUtils.maskPhone(StringUtils.getFirstContact(cursor)));
                    }
                } else if (authority == 0) {
                    item.setAuthorityText(StringUtils.getFirstContact(cursor));
                } else {

                    item.setAuthorityText(StringUtils.maskPhone(StringUtils.getFirstContact(cursor)));
                }
            } else if (userType == 3) {

                item.setSubtitle(subtitle);
                item.setContactType(3);
                item.setUfid(cursor.getInt(cursor.getColumnIndex("pgfid")));
                item.setGid(cursor.getInt(cursor.getColumnIndex("pgid")));
                item.setAuthorityText(cursor.getString(cursor.getColumnIndex("phone")));
            }


            this.count += 1;
            itemList.add(item);
            unfilledCount++;
        }
        // Closes the last open section, which the loop only flushes on a change of value; an empty
        // cursor leaves both lists empty.
        if (!groupName.equals("")) {
            SectionHeader sectionHeader = new SectionHeader();
            sectionHeader.setTitle(groupName);
            sectionHeader.setCount("[" + unfilledCount + "]");
            this.headers.add(sectionHeader);
            this.childLists.add(itemList);
        }
        cursor.close();
    }
    /**
     * Rebuilds contacts and letters: every admin row first, marked with the administrator label
     * and an unmasked phone, then every member row that has a first contact, with letter rows
     * inserted when groupBy is "name". count counts admins and added members. Member phones follow
     * the super flag, admin and authority rules, with isAdminOnly and permissionLevel in the roles
     * that showFullPhone and userAuthority play elsewhere. Both cursors are closed at the end.
     */
    public final void loadAdminAndMembers(Cursor admins, Cursor cursor_phone, boolean isAdminOnly, String groupBy, int permissionLevel) {
        this.count = 0;

        this.contacts = new ArrayList();
        this.letters = new ArrayList();


        while (admins.moveToNext()) {
            // No local count exists here, so this increments the field that was just reset.
            count++;

            ContactItem2 contact = new ContactItem2();
            admins.getString(admins.getColumnIndex("name"));
            contact.setName(admins.getString(admins.getColumnIndex("name")));
            String First_phone = StringUtils.getFirstContact(admins);
            int authority = admins.getInt(admins.getColumnIndex("authority"));
            contact.setPhone(First_phone);
            contact.setDisplayPhone(First_phone);
            contact.setDetail("管理员");
            contact.setType(2);
            contact.setUfid(admins.getInt(admins.getColumnIndex("ufid")));
            contact.setGid(admins.getInt(admins.getColumnIndex("gid")));

            contact.setInnerOrder(admins.getFloat(admins.getColumnIndex("inner_order")));
            contact.markEditable();
            contact.setAvatarUrl(admins.getString(admins.getColumnIndex("avatar")));

            this.contacts.add(contact);
        }
        int gid;
        // Peeks at the first member row for gid and steps back, so the loop below still starts at
        // that first row; an empty cursor gives gid 0.
        if (cursor_phone.moveToNext()) {
            gid = cursor_phone.getInt(admins.getColumnIndex("gid"));
            cursor_phone.moveToPrevious();
        } else {
            gid = 0;
        }
        int superFlag = 0;
        // Super flag and admin status are looked up for the group of the first member row, not for
        // permissionLevel.
        Cursor super_cursor = database.queryTopicInfo(
                database.getLoginId(), gid);
        if (super_cursor.getCount() > 0) {
            while (super_cursor.moveToNext()) {
                superFlag = super_cursor.getInt(super_cursor
                        .getColumnIndex("super_flag"));
                if (superFlag == 1) {
                    break;
                }

            }

        }

        super_cursor.close();
        boolean isAdmin = (database.isGroupAdmin(database.getLoginId(), gid))
                || (database.isGroupOwner(database.getLoginId(), gid));

        // _letter holds the last emitted letter and currentLetter keeps its old value when pinyin1
        // is null, so a null-pinyin row stays under the previous letter; a null-pinyin first row
        // matches the starting space and emits no letter row.
        char _letter = ' ';
        char currentLetter = ' ';
        while (cursor_phone.moveToNext()) {

            String phone = StringUtils.getFirstContact(cursor_phone);

            // Members without a first contact are skipped, emit no letter row and are not counted.
            if (!phone.equals("")) {
                this.count++;

                ContactItem2 contact = new ContactItem2();

                contact.setName(cursor_phone.getString(cursor_phone.getColumnIndex("name")));
                if (groupBy.equals("name")) {
                    String pinyin = cursor_phone.getString(cursor_phone.getColumnIndex("pinyin1"));
                    if (pinyin != null) {
                        currentLetter = pinyin.toUpperCase().charAt(0);
                    }


                    if (_letter != currentLetter) {
                        ContactItem2 letterItem = new ContactItem2();
                        letterItem.setName(String.valueOf(currentLetter));

                        this.contacts.add(letterItem);
                        this.letters.add(String.valueOf(currentLetter));
                        _letter = currentLetter;
                    }
                }
                contact.setPhone(phone);

                int authority = cursor_phone.getInt(cursor_phone.getColumnIndex("authority"));

                // Example: isAdminOnly false, permissionLevel 2 and authority 3 shows the full
                // number; authority 1 masks it; with isAdminOnly true only authority 0 shows it in
                // full.
                if (superFlag == 1) {
                    contact.setDisplayPhone(phone);
                } else if (isAdmin) {
                    contact.setDisplayPhone(phone);
                } else if (!isAdminOnly) {
                    if ((permissionLevel <= authority) || (authority == 0)) {
                        contact.setDisplayPhone(phone);
                    } else {

                        contact.setDisplayPhone(StringUtils.maskPhone(phone));
                    }
                } else if (authority == 0) {
                    contact.setDisplayPhone(phone);
                } else {

                    contact.setDisplayPhone(StringUtils.maskPhone(phone));
                }


                // The detail comes from the key of the sort option at index 1; when sortOptions is
                // unset or holds only the name option, the key is null and getFieldValue returns
                // an empty string.
                if (groupBy.equals("name")) {
                    String group = null;
                    if ((this.sortOptions != null) && (this.sortOptions.size() > 1)) {
                        group = ((FilterItem) this.sortOptions.get(1)).getKey();
                    }
                    String role = getFieldValue(database, group, cursor_phone);
                    contact.setDetail(role);
                }
                contact.setType(2);
                contact.setUfid(cursor_phone.getInt(cursor_phone.getColumnIndex("ufid")));
                contact.setGid(cursor_phone.getInt(cursor_phone.getColumnIndex("gid")));

                contact.setAvatarUrl(cursor_phone.getString(cursor_phone
                        .getColumnIndex("avatar")));

                this.contacts.add(contact);
            }
        }
        cursor_phone.close();
        admins.close();
    }
    /**
     * Rebuilds itemLists and sectionHeaders by grouping consecutive rows on the value of groupby,
     * so rows must be sorted by that field. Each kept item is a GroupInfo whose fields hold name,
     * ufid, authority, the admin flag, phone, uid and avatar, with expanded marking a user whose
     * phone is in list_selecteduser. Each ContactGroup records the section name, kept items and
     * how many of them are selected.
     */
    public final void loadSectionedMembers(Cursor cursor_phone, String groupby,
            List list_selecteduser) {
        this.itemLists = new ArrayList();
        this.sectionHeaders = new ArrayList();

        List itemList = new ArrayList();

        String groupName = "";
        int checkCount = 0;
        int unfilledCount = 0;

        while (cursor_phone.moveToNext()) {
            String subtitle = getFieldValue(database, groupby, cursor_phone);
            if (!subtitle.equals(groupName)) {
                // A section is added only with a non-empty name and at least one kept item, so
                // sections whose rows all lack a phone vanish.
                if ((!groupName.equals("")) && (unfilledCount != 0)) {
                    ContactGroup sectionInfo = new ContactGroup(groupName,
                            unfilledCount, checkCount);
                    this.sectionHeaders.add(sectionInfo);
                    this.itemLists.add(itemList);
                }

                checkCount = 0;
                unfilledCount = 0;

                itemList = new ArrayList();

                groupName = subtitle;
            }

            GroupInfo item = new GroupInfo();
            item.setGroupName(cursor_phone.getString(cursor_phone
                    .getColumnIndex("name")));
            item.setGroupId(cursor_phone.getInt(cursor_phone
                    .getColumnIndex("ufid")));
            item.setSortIndex(cursor_phone.getInt(cursor_phone
                    .getColumnIndex("authority")));
            int flag_admin = cursor_phone.getInt(cursor_phone
                    .getColumnIndex("flag_admin"));
            item.setChecked(flag_admin == 1);
            // Rows without a phone still create a GroupInfo but it is never added to a section.
            String phone = StringUtils.getPhoneNumber(cursor_phone);

            if (!StringUtils.isEmpty(phone)) {
                item.setGroupNote(phone);
                item.setMemberCount(cursor_phone.getInt(cursor_phone
                        .getColumnIndex("uid")));
                item.setOwnerName(cursor_phone.getString(cursor_phone
                        .getColumnIndex("avatar")));

                // Membership is tested with equals on the phone string, so the selected list must
                // hold phones formatted as getPhoneNumber returns them.
                if (list_selecteduser.contains(phone)) {
                    item.setExpanded(true);
                    checkCount++;
                } else {
                    item.setExpanded(false);
                }
                unfilledCount++;
                itemList.add(item);
            }
        }

        // Flushes the final section under the same conditions as inside the loop.
        if ((!groupName.equals("")) && (unfilledCount != 0)) {
            ContactGroup sectionInfo = new ContactGroup(groupName,
                    unfilledCount, checkCount);
            this.sectionHeaders.add(sectionInfo);
            this.itemLists.add(itemList);
        }
        cursor_phone.close();
    }


    /**
     * Appends one unfilled section with every row that has a phone, marking and counting those
     * whose phone is in list_selecteduser. It relies on itemLists and sectionHeaders created by
     * loadSectionedMembers, and adds nothing when no row has a phone.
     */
    public final void loadUnfilledMembers(Cursor cursor_phone,
            List list_selecteduser) {
        int unfilledCount = 0;

        List itemList = new ArrayList();
        int checkCount = 0;

        while (cursor_phone.moveToNext()) {
            GroupInfo item = new GroupInfo();
            item.setGroupName(cursor_phone.getString(cursor_phone
                    .getColumnIndex("name")));
            item.setGroupId(cursor_phone.getInt(cursor_phone
                    .getColumnIndex("ufid")));
            String phone = StringUtils.getPhoneNumber(cursor_phone);

            if (!StringUtils.isEmpty(phone)) {
                item.setGroupNote(phone);
                item.setMemberCount(cursor_phone.getInt(cursor_phone
                        .getColumnIndex("uid")));
                item.setOwnerName(cursor_phone.getString(cursor_phone
                        .getColumnIndex("avatar")));
                if (list_selecteduser.contains(phone)) {
                    item.setExpanded(true);
                    checkCount++;
                } else {
                    item.setExpanded(false);
                }
                unfilledCount++;
                itemList.add(item);
            }
        }
        // The list and its header are added together so both lists stay the same length.
        if (unfilledCount != 0) {
            this.itemLists.add(itemList);
            ContactGroup sectionInfo = new ContactGroup("未填", unfilledCount,
                    checkCount);
            this.sectionHeaders.add(sectionInfo);
        }

        cursor_phone.close();
    }

    /**
     * Rebuilds sortOptions with sort-by-name first, then up to three options from groupby1 to
     * groupby3 of the first row, empty keys being dropped by addSortOption. The selected option
     * comes from the key saved for currentGroupId in the grouporderList preferences. With no row
     * only the unselected name option remains.
     */
    public final void loadSortOptions(Cursor cursor_phone,
            boolean ifSelectFirst, int currentGroupId, Activity activity) {
        this.sortOptions = new ArrayList();
        FilterItem firstFilter = new FilterItem();
        firstFilter.setKey("name");
        firstFilter.setLabel("按姓名排序");
        firstFilter.setSelected(false);
        this.sortOptions.add(firstFilter);
        if (cursor_phone.moveToNext()) {
            String groupby1 = cursor_phone.getString(cursor_phone
                    .getColumnIndex("groupby1"));
            String groupby2 = cursor_phone.getString(cursor_phone
                    .getColumnIndex("groupby2"));
            String groupby3 = cursor_phone.getString(cursor_phone
                    .getColumnIndex("groupby3"));

            SharedPreferences grouporderList = activity
                    .getSharedPreferences("grouporderList", Context.MODE_PRIVATE);
            String groupby = grouporderList.getString(
                    String.valueOf(currentGroupId), "");
            // With group sorting enabled an empty saved key selects groupby1 instead of name;
            // without it an empty saved key selects name.
            if (AppConfig.groupSortEnabled) {
                // A saved key other than name selects the column equal to it; a key matching none
                // of the three leaves nothing selected. Example: saved depart with groupby1
                // company and groupby2 depart gives name, company, then depart selected.
                if ((!(groupby.equals("name"))) && (!(groupby.equals("")))
                        && ((!groupby1.equals("")) || (!groupby2.equals("")) || (!groupby3
                                .equals("")))) {
                    if (groupby.equals(groupby1)) {
                        addSortOption(groupby, true);
                    } else {
                        addSortOption(groupby1, false);
                    }
                    if (groupby.equals(groupby2)) {
                        addSortOption(groupby, true);
                    } else {
                        addSortOption(groupby2, false);
                    }
                    if (groupby.equals(groupby3)) {
                        addSortOption(groupby, true);
                    } else {
                        addSortOption(groupby3, false);
                    }
                } else if (groupby.equals("")) {
                    firstFilter.setSelected(false);
                    addSortOption(groupby1, true);
                    addSortOption(groupby2, false);
                    addSortOption(groupby3, false);
                } else if (groupby.equals("name")) {
                    firstFilter.setSelected(true);
                    addSortOption(groupby1, false);
                    addSortOption(groupby2, false);
                    addSortOption(groupby3, false);
                }

            } else if (groupby.equals("")) {
                firstFilter.setSelected(true);
                addSortOption(groupby1, false);
                addSortOption(groupby2, false);
                addSortOption(groupby3, false);
            } else if (groupby.equals("name")) {
                firstFilter.setSelected(true);
                addSortOption(groupby1, false);
                addSortOption(groupby2, false);
                addSortOption(groupby3, false);
            } else if ((!(groupby.equals("name"))) && (!(groupby.equals("")))
                    && ((!groupby1.equals("")) || (!groupby2.equals("")) || (!groupby3
                            .equals("")))) {
                if (groupby.equals(groupby1)) {
                    addSortOption(groupby, true);
                } else {
                    addSortOption(groupby1, false);
                }
                if (groupby.equals(groupby2)) {
                    addSortOption(groupby, true);
                } else {
                    addSortOption(groupby2, false);
                }
                if (groupby.equals(groupby3)) {
                    addSortOption(groupby, true);
                } else {
                    addSortOption(groupby3, false);
                }
            }
        }
        // ifSelectFirst overrides the choice above by selecting index 1 and clearing name; with
        // only the name option nothing changes.
        if (ifSelectFirst &&
                (this.sortOptions.size() > 1)) {
            ((FilterItem) this.sortOptions.get(0)).setSelected(false);
            ((FilterItem) this.sortOptions.get(1)).setSelected(true);
        }
    }

    /**
     * Matches getHeaders by index.
     */
    public final List getChildLists() {
        return this.childLists;
    }

    public final List getHeaders() {
        return this.headers;
    }

    /**
     * Member total from the last loadSortedMembers or loadAdminAndMembers, plus any
     * loadUnsectionedMembers added after it.
     */
    public final int getCount() {
        return this.count;
    }

    public final List getSortOptions() {
        return this.sortOptions;
    }

    public final List getGroupItems() {
        return this.groupItems;
    }

    public final List getIndexItems() {
        return this.indexItems;
    }

    public final List getLetterList() {
        return this.letterList;
    }

    public final List getLetters() {
        return this.letters;
    }

    /**
     * Matches getSectionHeaders by index.
     */
    public final List getItemLists() {
        return this.itemLists;
    }

    public final List getSectionHeaders() {
        return this.sectionHeaders;
    }

    /**
     * Maps a field name to display text for the current cursor row. A null field name gives an
     * empty string. Gender m or f maps to the male or female label and any other value to empty.
     * Province ids map through getProvinceName, with 0 giving empty. phone_1 to phone_3 are
     * decoded with CodecUtils.shiftDecode. groupby is returned raw, and any other field is
     * returned raw with a fallback when empty.
     */
    public static String getFieldValue(ChatDatabase database, String field_name, Cursor cursor) {
        String value = "";

        if (field_name == null) {
            return value;
        }
        if (field_name.equals("gender")) {
            String gender = cursor.getString(cursor.getColumnIndex("gender"));
            if (gender.equals("m"))
                value = "男";
            else if (gender.equals("f")) {
                value = "女";
            }
        } else if ((field_name.equals("province")) || (field_name.equals("province_n"))) {
            int pid = cursor.getInt(cursor.getColumnIndex(field_name));
            if (pid == 0) {
                value = "";
            } else {
                value = database.getProvinceName(pid);
            }
        } else if ((field_name.equals("phone_1")) || (field_name.equals("phone_2")) || (field_name.equals("phone_3")))
        {
            String encoded_phone = cursor.getString(cursor.getColumnIndex(field_name));
            value = CodecUtils.shiftDecode(encoded_phone);
        } else if (field_name.equals("groupby"))
            value = cursor.getString(cursor.getColumnIndex(field_name));
        else {
            // An empty value falls back to the company column and, if that is empty too, to the
            // region name built from province and city; for example an empty depart with a
            // non-empty company returns the company, so such rows group under it.
            value = cursor.getString(cursor.getColumnIndex(field_name));

            // Empty field: fall back to the company, then to the area name
            if (value.equals("")) {
                value = cursor.getString(cursor.getColumnIndex("company"));
                if (value.equals("")) {
                    int pid = cursor.getInt(cursor.getColumnIndex("province"));
                    int cid = cursor.getInt(cursor.getColumnIndex("city"));


                    value = database.getFullRegionName(pid, cid);
                }
            }
        }

        return value;
    }



    /**
     * Appends one FilterItem for field_key unless the key is empty. The default label wraps the
     * raw key, so an unknown key such as grade2 becomes 按grade2排序; known keys get a readable
     * label, and both province keys and both city keys share one label each.
     */
    private void addSortOption(String field_key, boolean isSelected) {
        if (StringUtils.isEmpty(field_key)) {
            return;
        }
        FilterItem filterItem = new FilterItem();
        filterItem.setKey(field_key);

        // The char is concatenated with a String, so it is added as text, not as its numeric code.
        String label = '按' + field_key + "排序";
        if (field_key.equals("inner_position")) {
            label = '按' + "所创企业" + "排序";
        } else if (field_key.equals("gender")) {
            label = '按' + "性别" + "排序";
        } else if (field_key.equals("company")) {
            label = '按' + "单位" + "排序";
        } else if (field_key.equals("depart")) {
            label = '按' + "部门" + "排序";
        } else if (field_key.equals("position")) {
            label = '按' + "职位" + "排序";
        } else if (field_key.equals("school")) {
            label = '按' + "学校" + "排序";
        } else if (field_key.equals("major")) {
            label = '按' + "专业" + "排序";
        } else if (field_key.equals("grade")) {
            label = '按' + "年级" + "排序";
        } else if (field_key.equals("classes")) {
            label = '按' + "班级" + "排序";
        } else if ((field_key.equals("province")) || (field_key.equals("city"))) {
            label = '按' + "常驻地" + "排序";
        } else if ((field_key.equals("province_n")) || (field_key.equals("city_n"))) {
            label = '按' + "籍贯" + "排序";
        } else if (field_key.equals("join_time")) {
            label = '按' + "加入时间" + "排序";
        }

        filterItem.setLabel(label);
        filterItem.setSelected(isSelected);
        this.sortOptions.add(filterItem);
    }

    /**
     * Downloads the user list for uid and saves it to the database, then downloads page fields and
     * applies any stored admin info. With AppConfig.useJsonApi set, each request is a POST whose
     * JSON goes in a single data parameter through ServerClient.postIfConnected; otherwise a GET
     * on a URL with the parameters in its query string is sent through HttpHelper. Any throwable
     * is passed on unchecked through rethrow.
     */
    public static void fetchGroupList(Context context, int uid, String token) {
        try {
            String userlist_url = "https://www.directory-service.example/apiV2/getGroupListM.php?uid="
                    + uid
                    + "&token="
                    + token
                    + "&eid="
                    + AppConfig.eid
                    + "&ut_flag=1";

            String test = "查看结果返回值------》"
                    + HttpHelper.fetchUserList(context, userlist_url, uid);

            if (AppConfig.useJsonApi) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                JSONObject json3 = new JSONObject();
                try {
                    json3.put("action", "cHTG8GCJlO8q2ypT");

                    json3.put("eid", AppConfig.eid + "");
                    json3.put("uid", uid + "");
                    json3.put("token", token);
                    json3.put("ut_flag", "1");
                    json3.put("super_flag", 1);

                    // If building the JSON fails, the error is printed and the request goes out
                    // with no data parameter.
                    nameValuePairs.add(new BasicNameValuePair("data", json3
                            .toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServerClient.postIfConnected(
                        "https://www.directory-service.example/apiV2/api.php",
                        nameValuePairs, context);

                JSONObject userlists2 = ServerClient.postIfConnected(
                        "https://www.directory-service.example/apiV2/api.php",
                        nameValuePairs, context);
                database.importUsers(uid, userlists2);
            } else {
                database.saveContacts(
                        uid,
                        HttpHelper.fetchUserList(context,
                                userlist_url, uid));
            }

            // Second request: the page field list, sent either as a GET on this URL or as the POST
            // below.
            userlist_url = "https://www.directory-service.example/apiV2/getPGFieldList.php?uid="
                    + uid
                    + "&token="
                    + token
                    + "&eid="
                    + AppConfig.eid;
            JSONObject json2;
            if (AppConfig.useJsonApi) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                JSONObject json3 = new JSONObject();
                try {
                    json3.put("action", "cHTG8GCJlO8q2ypT");
                    json3.put("eid", AppConfig.eid + "");
                    json3.put("uid", uid + "");
                    json3.put("token", token);
                    json3.put("super_flag", 1);
                    nameValuePairs.add(new BasicNameValuePair("data", json3
                            .toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                json2 = ServerClient.postIfConnected(
                        "https://www.directory-service.example/apiV2/api.php",
                        nameValuePairs, context);
            } else {
                json2 = HttpHelper.fetchJson(context, userlist_url);
            }

            // A null response skips the field sync and the admin update, and the method returns
            // normally.
            if (json2 != null) {
                database.syncPageFields(uid, json2);
                // The info_admin value saved by the sync is parsed as a JSON array; a malformed
                // value throws, which reaches the outer catch.
                String groupInfo = database.getFieldValue(uid, "info_admin");
                if (!StringUtils.isEmpty(groupInfo)) {
                    database.updateAdminInfo(uid,
                            new JSONArray(groupInfo));
                }
            }
        } catch (Throwable thrown) {
            // Declared as a return so the compiler sees the branch end; the call itself throws.
            throw rethrow(thrown);
        }
    }

    /**
     * Fetches the public page group list only when the database holds none for uid, then syncs it
     * with the response's update_time. A null response leaves the database unchanged. A response
     * without update_time throws JSONException, which is passed on unchecked.
     */
    public static void fetchPublicGroupList(Context context, int uid,
            String token) {
        try {
            if (!database.hasPageGroups(uid)) {

                String userlist_url = "https://www.directory-service.example/apiV2/getPGList.php?uid="
                        + uid + "&token=" + token + "&eid=" + AppConfig.eid;

                JSONObject json;
                if (AppConfig.useJsonApi) {

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    JSONObject json3 = new JSONObject();
                    try {
                        json3.put("action", "xvBTJnrvt91trgrQ");
                        json3.put("eid", AppConfig.eid + "");
                        json3.put("uid", uid + "");
                        json3.put("token", token);

                        nameValuePairs.add(new BasicNameValuePair("data", json3
                                .toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    json = ServerClient.postIfConnected(
                            "https://www.directory-service.example/apiV2/api.php",
                            nameValuePairs, context);
                } else {
                    json = HttpHelper.fetchJson(context, userlist_url);
                }
                if (json != null) {
                    database.syncPageList(json, uid,
                            json.getString("update_time"));
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked exception leaves here unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }


}
