/*
 * Keeps the grid's confirm button label in step with the selection. It shows the activity's
 * selectedCount plus the reported count, out of nine, so 2 and 3 show 5/9.
 */
package com.selnevio.selectphoto;

final class DoneButtonUpdater implements OnSelectCountListener {

    final ImageGridActivity activity;


    DoneButtonUpdater(ImageGridActivity act) {

        activity = act;
    }


    @Override
    public final void onSelectCountChanged(int selected_count) {

        int currentCount = activity.selectedCount + selected_count;
        activity.confirmButton.setText("完成(" + currentCount + "/9)");
    }
}
