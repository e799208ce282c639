/*
 * Reacts to a tap on a grid item by telling ImageGridActivity's imageAdapter that its data
 * changed, which makes the grid redraw its visible cells.
 */
package com.selnevio.selectphoto;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {


    final ImageGridActivity activity;


    GridItemClickListener(ImageGridActivity act) {

        activity = act;
    }


    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int id, long l) {

        activity.imageAdapter.notifyDataSetChanged();

    }
}
