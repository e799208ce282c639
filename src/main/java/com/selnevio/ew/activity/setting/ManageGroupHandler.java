/*
 * Applies the outcome of a group deletion to the management screen on the handler's looper thread,
 * dismissing the progress dialog first for every code. Codes 1 and 2 remove the entry at
 * selectedIndex from the contact or phone group list and hide that section's header when it
 * empties. When both lists are empty, they clear haspgrouplist and open NoGroupActivity. Codes 3
 * and 4 only show an error toast.
 */
package com.selnevio.ew.activity.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.contacts.list.NoGroupActivity;
import com.selnevio.lib.contact.GroupItem;
import com.selnevio.lib.utils.utils.UiHelper;

final class ManageGroupHandler extends Handler {

    ManageGroupHandler(ManageGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        UiHelper.dismissDialog(activity.progressDialog);
        switch (msg.what) {
            case 1: // 删除组织成功
                Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show();
                // This is checked before removal, since removing shifts the list and selectedIndex
                // would then point at another group.
                if (((GroupItem) activity.groups.get(activity.selectedIndex)).getGroupId() == MainActivity.groupAdapter.getSubId()) {
                    MainActivity.groupChanged = true; // 标记联系人表需要刷新
                }
                activity.groups.remove(activity.selectedIndex);
                if (activity.groups.size() == 0) {
                    activity.groupTagView.setVisibility(View.GONE);
                    // soundEnabled is set true only when the contact list becomes empty, and false
                    // while contact groups remain.
                    AppConstants.soundEnabled = true;
                    // Example: deleting the last contact group while publicGroups still has two
                    // entries hides the header but stays on this screen.
                    if ((activity.publicGroups == null || activity.publicGroups.size() == 0)) {
                        activity.dataStore.setIntField(activity.userId, "haspgrouplist", 0);
                        Intent intent = new Intent(activity, NoGroupActivity.class);
                        activity.startActivity(intent);
                    }
                } else {
                    AppConstants.soundEnabled = false;
                }
                activity.groupAdapter.notifyDataSetChanged();
                activity.updateGroupList();
                break;

            case 2: // 删除常用电话分组成功
                Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show();
                activity.publicGroups.remove(activity.selectedIndex);
                if (activity.publicGroups.size() == 0) {
                    activity.publicGroupTagView.setVisibility(View.GONE);
                    // A null groups list counts as empty here, as publicGroups does in the contact
                    // branch.
                    if ((activity.groups == null || activity.groups.size() == 0)) {
                        activity.dataStore.setIntField(activity.userId, "haspgrouplist", 0);
                        Intent intent = new Intent(activity, NoGroupActivity.class);
                        activity.startActivity(intent);
                    }
                }
                activity.publicGroupAdapter.notifyDataSetChanged();
                activity.updatePublicGroupList();
                break;

            case 3: // 服务器返回删除失败
                Toast.makeText(activity, "删除失败：" + activity.pendingText, Toast.LENGTH_LONG).show();
                break;

            case 4: // 请求异常
                Toast.makeText(activity, "网络连接失败，请稍后重试", Toast.LENGTH_LONG).show();
                break;
        }
    }

    final ManageGroupActivity activity;
}
