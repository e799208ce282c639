/*
 * Turns a touch on a vertical bar of 27 equal bands, "#" then A to Z, into a jump of a ListView to
 * the first row for that letter. setup, setListView and setLetterPositions must be called first.
 * setup supplies the preview TextView and the Handler; without them no overlay runnable is posted.
 * While the bar is touched, the preview shows the band's letter, and show or hide runnables are
 * posted for down, move and up.
 */
package com.selnevio.lib.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevio.ew.activity.R;

import java.util.HashMap;

public class QuickAlphabetBar extends ImageButton {
    TextView letterPreview;
    private Handler handler;
    /**
     * Maps a letter string to the Integer list position of its first row, not counting header
     * views.
     */
    private HashMap letterPositions;
    private ListView listView;
    private String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z" };
    private float barHeight;

    public QuickAlphabetBar(Context context) {
        super(context);

    }

    public QuickAlphabetBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public QuickAlphabetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public final void setup(Activity a, int id) {
        letterPreview = (TextView) a.findViewById(id);
        letterPreview.setVisibility(View.INVISIBLE);

        handler = new Handler();
        this.setBackgroundResource(R.drawable.alphabet_bar_background);
    }

    public final void setListView(ListView listView) {
        this.listView = listView;
    }

    public final void setLetterPositions(HashMap letterPositions) {
        this.letterPositions = letterPositions;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        barHeight = this.getHeight();
        // Example: a 540 px bar gives 20 px bands, so a touch at y = 45 falls in band 2, "B".
        int index = (int) (ev.getY() / (barHeight / 27));
        if (index < 27 && index >= 0) {
            String entry = letters[index];
            if (letterPreview != null) {
                letterPreview.setText(entry);
            }
            // Header views come before the adapter rows, so their count is added to land on the
            // right row.
            if (letterPositions != null && letterPositions.containsKey(entry)) {
                int pos = (Integer) letterPositions.get(entry);
                if (listView.getHeaderViewsCount() > 0) {
                    listView.setSelectionFromTop(
                            pos + listView.getHeaderViewsCount(), 0);

                } else {
                    listView.setSelectionFromTop(pos, 0);

                }

            } else { // 查找最近的存在
                // A letter with no rows jumps to the nearest following letter that has one; if
                // none follows, or letterPositions is null, the list does not move.
                for (int i = index; i < 27; i++) {
                    entry = letters[i];
                    if (letterPositions != null
                            && letterPositions.containsKey(entry)) {
                        int pos = (Integer) letterPositions.get(entry);
                        if (listView.getHeaderViewsCount() > 0) {
                            listView.setSelectionFromTop(
                                    pos + listView.getHeaderViewsCount(), 0);

                        } else {
                            listView.setSelectionFromTop(pos, 0);

                        }
                        break;

                    }
                }

            }
        }

        // Runnables posted to the handler run later on the thread that called setup, after this
        // event returns.
        if (action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_MOVE) {

            if (handler != null) {

                handler.post(new ShowOverlayRunnable(this));
            }

        } else if (action == MotionEvent.ACTION_UP) {

            if (handler != null) {

                handler.post(new HideOverlayRunnable(this));
            }
        }

        // The event still goes to ImageButton, so its own pressed-state handling still applies.
        return super.onTouchEvent(ev);
    }

}
