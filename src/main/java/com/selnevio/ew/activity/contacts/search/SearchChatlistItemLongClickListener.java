/*
 * On a long press, records the pressed position and shows a dialog with a single action, whose
 * choice is handled by SearchChatlistSmsClickListener.
 */
package com.selnevio.ew.activity.contacts.search;

import android.view.View;
import android.widget.AdapterView;

final class SearchChatlistItemLongClickListener
    implements AdapterView.OnItemLongClickListener
{

    final SearchChatlistActivity activity;

    SearchChatlistItemLongClickListener(SearchChatlistActivity searchchatlistactivity)
    {
        activity = searchchatlistactivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        // Saved before the dialog opens because the choice listener receives only the dialog's
        // item index, not the list position.
        activity.selectedIndex = i;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle("\u8BF7\u9009\u62E9\u60A8\u8981\u505A\u7684\u4E8B\u60C5");
        builder.setItems(new String[] {
            "\u8F6C\u53D1\u8054\u7CFB\u4EBA"
        }, new SearchChatlistSmsClickListener(activity));
        android.app.AlertDialog alertdialog = builder.create();
        alertdialog.show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
