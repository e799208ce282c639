/*
 * Handles a tap on the group list. Tapping the already selected row only toggles the sliding menu.
 * Otherwise the tapped row gets the selected background and the others the unselected one, the
 * adapter selection moves unless the row opens another screen, and the member authority count is
 * refreshed. Type-1 action rows create a group, search groups or show recent public contacts. Any
 * other row shows a wait dialog, applies the group's saved sort key and loads its fields on a
 * background thread.
 */
package com.selnevio.ew.activity.contacts.list;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.setting.CreateGroupActivity;
import com.selnevio.lib.contact.ChatItem;
import com.selnevio.lib.utils.utils.AppHelper;

final class GroupListItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    GroupListItemClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        String message = " 点击某个组织    开始：" + AppHelper.getCurrentTimeString();
        final boolean sameItem = MainActivity.groupAdapter.getSelected() == position;

        message = "当前点击 位置：" + position;

        message = "zong：" + parent.getCount();

        if (sameItem) {
            this.activity.toggle();
            return;
        } else {
            final ChatItem chat = (ChatItem) MainActivity.groupItems.get(position);
            final int type = chat.getTypeId();
            int i = 0;
            while (i < parent.getCount()) {
                // getChildAt returns null for positions without an attached view, and the check
                // skips those, so only rows currently on screen are repainted.
                final View childView = parent.getChildAt(i);
                if (childView != null) {
                    parent.getChildAt(i).setBackgroundResource(R.drawable.grouplist_item_unselected);
                }
                i++;
            }
            view.setBackgroundResource(R.drawable.grouplist_item_selected);
            // Example: a type-1 row with action 2 (create group) or 3 (search) keeps the previous
            // selection, since both start another activity. A type-1 row with action 1, and every
            // row of another type, becomes selected.
            if (type != 1 || chat.getActionType() != 2 && chat
                    .getActionType() != 3) {
                MainActivity.groupAdapter.setSelected(position);
            }
            // This runs after the selection update above, so getSubId is read once the adapter's
            // selection has moved.
            ExitApplication.memberCount = MainActivity.chatDb.getAuthority(MainActivity.loginId,
                    MainActivity.loginId, MainActivity.groupAdapter.getSubId());
            message = MainActivity.loginId + " and " + MainActivity.groupAdapter.getSubId();
            if (type == 1) {
                int status = chat.getActionType();
                if (status == 2) {
                    final Intent intent = new Intent(this.activity, CreateGroupActivity.class);
                    this.activity.startActivity(intent);
                } else if (status == 1) {
                    this.activity.showingAllContacts = true;
                    MainActivity.sortKey = "name";
                    MainActivity.loadPublicContacts(MainActivity.chatDb.queryRecent(MainActivity.loginId));
                    this.activity.toggle();

                    this.activity.handler.sendEmptyMessage(4);
                } else if (status == 3) {
                    final Intent intent = new Intent(this.activity, SerchGroupActivity.class);
                    this.activity.startActivity(intent);
                }
            } else {
                this.activity.waitDialog = ProgressDialog.show(this.activity, "请稍等", "正在初始化...");
                this.activity.waitDialog.setCanceledOnTouchOutside(true);
                // Message 38 is queued 1500 ms later, independent of how fieldRunnable finishes.
                this.activity.handler.sendEmptyMessageDelayed(38, 1500L);
                this.activity.showingAllContacts = false;
                final String ctb = MainActivity.groupOrderPrefs.getString(String.valueOf(MainActivity.groupAdapter.getSubId()), "");
                // Sort keys are stored per group, under the group's sub id as the preference key.
                // An empty or "name" value falls back to "name".
                if (!ctb.equals("") && !ctb.equals("name")) {
                    MainActivity.sortKey = ctb;
                } else {
                    MainActivity.sortKey = "name";
                }
                new Thread(this.activity.fieldRunnable).start();
            }
            this.activity.invalidateOptionsMenu();
        }

    }
}
