/*
 * Handles the grid's confirm button. It copies the values of the adapter's selectedMap into a
 * list. If PhotoStore.initialized is set, it starts Msg_Topic_Issue_Activity once and clears the
 * flag. It then appends the selections to PhotoStore.selectedPaths and finishes the grid activity.
 */
package com.selnevio.selectphoto;

import android.content.Intent;
import android.view.View;

import com.selnevio.topic.activity.msg.Msg_Topic_Issue_Activity;

import java.util.ArrayList;
import java.util.Iterator;

final class DoneClickListener implements View.OnClickListener {

    final ImageGridActivity activity;


    DoneClickListener(ImageGridActivity act) {
        activity = act;
    }


    @Override
    public final void onClick(View view) {
        ArrayList list = new ArrayList();

        Iterator it = activity.imageAdapter.selectedMap.values().iterator();
        while (it.hasNext()) {
            list.add((String) it.next());
        }
        String ss = "\u5224\u65ad\u5e03\u5c14\u503c---------\u300b" + PhotoStore.initialized;

        if (PhotoStore.initialized) {

            Intent intent = new Intent(activity, Msg_Topic_Issue_Activity.class);
            activity.startActivity(intent);
            PhotoStore.initialized = false;
        }

        String sd = "list.size()---------\u300b" + list.size();

        // Entries past the ninth are dropped. With 7 stored and 4 chosen, only the first 2 in the
        // HashMap's iteration order are added.
        for (int i = 0; i < list.size(); i++)
        {
            //判断所选照片不超过9张图
            if (PhotoStore.selectedPaths.size() < 9){
                PhotoStore.selectedPaths.add((String)list.get(i));
            }
        }
        activity.finish();

    }
}
