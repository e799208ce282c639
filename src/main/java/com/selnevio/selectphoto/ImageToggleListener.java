/*
 * Toggles one grid picture's selection when its thumbnail is tapped. It keeps the GridImage flag,
 * the cell's mark and label, and the adapter's selectedCount and selectedMap in step. The limit of
 * nine counts both PhotoStore.selectedPaths and this grid's picks. At the limit, a message with
 * what 0 is sent to the adapter's handler.
 */
package com.selnevio.selectphoto;

import android.graphics.Color;
import android.os.Message;
import android.view.View;

import com.selnevio.ew.activity.R;

final class ImageToggleListener implements View.OnClickListener {

    private final int position;
    final ImageGridAdapter adapter;
    private final GridImage item;
    private final GridViewHolder holder;

    ImageToggleListener(ImageGridAdapter adpt, int i, GridImage img, GridViewHolder vh) {

        adapter = adpt;
        position = i;
        item = img;
        holder = vh;
    }



    @Override
    public final void onClick(View view) {

        // The name is read from the adapter list at the captured position and serves as the
        // selectedMap key.
        String image = ((GridImage) adapter.images.get(position)).name;
        // Below the limit, both directions are allowed: 3 stored plus 5 picked is 8, so a ninth
        // pick goes through.
        if (PhotoStore.selectedPaths.size() + adapter.selectedCount < 9) {
            item.selected = !item.selected;
            if (item.selected) {
                holder.selectedIcon.setImageResource(R.drawable.icon_data_select);
                holder.nameText.setBackgroundResource(R.drawable.bgd_relatly_line);

                adapter.selectedCount++;
                if (adapter.selectListener != null) {
                    adapter.selectListener.onSelectCountChanged(adapter.selectedCount);
                }
                adapter.selectedMap.put(image, image);
            }
            else if (!item.selected) {
                holder.selectedIcon.setImageResource(0);
                holder.nameText.setBackgroundColor(Color.TRANSPARENT);

                adapter.selectedCount--;
                if (adapter.selectListener != null) {
                    adapter.selectListener.onSelectCountChanged(adapter.selectedCount);
                }
                adapter.selectedMap.remove(image);
            }
        }
        else if (PhotoStore.selectedPaths.size() + adapter.selectedCount >= 9) {
            // At the limit, tapping a selected picture still deselects it, but selectListener is
            // not called.
            if (item.selected) {
                item.selected = !item.selected ? true : false;
                holder.selectedIcon.setImageResource(0);
                holder.nameText.setBackgroundColor(Color.TRANSPARENT);
                adapter.selectedCount--;
                adapter.selectedMap.remove(image);
            }
            Message msg = Message.obtain(adapter.handler, 0);
            msg.sendToTarget();
        }
    }



}
