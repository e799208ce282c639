/*
 * Upload button handler on the result screen that scans the shared resultList before anything is
 * sent. Once any entry has a non-null selected-number list, the selection counts as non-empty. A
 * multiple-number case is flagged when an entry's local main-number count, plus one if it has
 * cloud numbers, reaches two. The outcome picks one of three paths: a toast when nothing is
 * selected, confirmMultipleNumbers, or confirmUpload.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;
import android.widget.Toast;

import com.selnevio.lib.contact.ContactGroup2;

import java.util.List;

/** 选择项点击事件.
 */
final class SelectedContactClickListener implements View.OnClickListener {
    final FindLostPeopleResultActivity activity;

    /** 构造方法.
     *
     * @param findLostPeopleResultActivity 结果界面
     */
    SelectedContactClickListener(FindLostPeopleResultActivity findLostPeopleResultActivity) {
        this.activity = findLostPeopleResultActivity;
    }

    /** 检查选中的号码并继续上传流程.
     *
     * @param v 视图
     */
    @Override
    public final void onClick(View v) {
        // selected records whether any scanned entry has a non-null selected list, and dep records
        // the multiple-number case.
        boolean selected = false;
        boolean dep = false;

        for (int i = 0; i < FindLostPeopleResultActivity.resultList.size(); i++) {
            ContactGroup2 cg = (ContactGroup2) FindLostPeopleResultActivity.resultList.get(i);

            List localPhones = cg.getSelectedNumbers();
            System.out.println("该联系人已选中的有 " + localPhones);
            List yunPhones = cg.getCloudNumbers();

            String mes = "*****云端号码*****" + yunPhones;

            // A non-null but empty list still counts as selected, because only null is tested.
            if (localPhones != null) {
                selected = true;
            }
            boolean has2p = false;

            if ((yunPhones != null)
                    && (yunPhones.size() != 0)) {
                has2p = true;

                int countLocal = FindLostPeopleResultActivity.countMainNumbers(localPhones);
                int countYun = FindLostPeopleResultActivity.countMainNumbers(yunPhones);

                mes = "*****主号为*****" + countLocal + "、" + countYun;
            } else {
                mes = "*****本地号码*****" + localPhones;

                String l = "*****本地chang号码*****"
                        + FindLostPeopleResultActivity.countMainNumbers(localPhones);
            }

            // Example: one local main number plus some cloud numbers gives 1 + 1 = 2, so dep is
            // set. One local main number with no cloud numbers gives 1, and the scan moves on.
            boolean moreThanOne = FindLostPeopleResultActivity.countMainNumbers(localPhones)
                    + (has2p ? 1 : 0) >= 2;

            if (moreThanOne) {
                dep = true;

                // Entries after the first multiple-number match are not examined.
                break;
            }
        }
        // Having no selection takes priority over the multiple-number confirmation.
        if (!selected) {
            Toast.makeText(this.activity, "没有选中任何号码，选一个试试吧！", Toast.LENGTH_SHORT).show();
        } else if (dep) {
            FindLostPeopleResultActivity.confirmMultipleNumbers(this.activity);
        } else {
            FindLostPeopleResultActivity.confirmUpload(this.activity);
        }
    }
}
