/*
 * Arranges a given number of ImageViews as a small grid inside a fixed 48 dp square. setItemCount
 * must be called before layoutItems, which picks the grid size, computes the cell size and
 * centering offsets, then creates and places one ImageView per item; callers reach the images
 * through getItems. Only the two-argument constructor sets the sizes, the list and the context
 * that layoutItems uses.
 */
package com.selnevio.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnevio.lib.utils.utils.UiHelper;

import java.util.ArrayList;

public class MyView extends RelativeLayout {
    private ArrayList items;

    private int margin;
    private int gap;
    private int containerSize; // //宫格图大小

    int columnCount;
    int rowCount;

    float itemSize;

    /**
     * Number of items in the top row, which is the row that may be partly filled and is centered.
     */
    int lastRowCount;
    float leftOffset;
    float topOffset;
    private int itemCount;
    private Context context;

    public MyView(Context context) {
        super(context);
    }

    public MyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        gap = UiHelper.dpToPx(context, 0.5f);
        margin = UiHelper.dpToPx(context, 1);
        containerSize = UiHelper.dpToPx(context, 48);

        items = new ArrayList();

    }

    public final ArrayList getItems() {
        return items;
    }

    public final void setItemCount(int count) {
        this.itemCount = count;

    }

    public final void layoutItems() {

        // ////计算行列数
        LayoutParams params = new LayoutParams(containerSize, containerSize);

        this.setLayoutParams(params);

        // Up to 4 items use 2x2, 5 and 6 use 3 columns by 2 rows, and 7 or more use 3x3. The
        // top-row count comes out as 3→1, 4→2, 6→3, 7→1 and 9→3.
        if (itemCount < 5) {
            lastRowCount = (itemCount + 1) % 3;

            columnCount = 2;

            rowCount = 2;

        } else if (itemCount >= 5 && itemCount < 7) {
            lastRowCount = (itemCount + 2) % 5;
            columnCount = 3;
            rowCount = 2;

        } else {
            lastRowCount = (itemCount + 1) % 7;

            columnCount = 3;
            rowCount = 3;

        }
        // //计算每个小图的大小
        itemSize = (float) ((containerSize - margin * 2.0 - (columnCount - 1)
                * gap) / columnCount);

        // ///算左偏移量
        leftOffset = (float) ((containerSize - lastRowCount * itemSize - (lastRowCount - 1)
                * gap) / 2.0);
        // 上偏移量
        topOffset = (float) ((containerSize - rowCount * itemSize - (rowCount - 1)
                * gap) / 2.0);

        this.removeAllViews();
        float x = 0;
        float y = 0;
        // Each cell is (containerSize - 2 * margin - (columns - 1) * gap) / columns; with 96, 2
        // and 1 px and three columns that is (96 - 4 - 2) / 3 = 30 px.
        for (int i = 0; i < itemCount; i++) {
            ImageView v = new ImageView(context);
            v.setLayoutParams(new LayoutParams((int) itemSize, (int) itemSize));
            items.add(v);

            // The first columnCount items fill the bottom row from the left margin, and later
            // items fill rows upward.
            if (i >= 0 && i < columnCount) {

                x = margin + i * (itemSize + gap);
                y = topOffset + (rowCount - 1) * (itemSize + gap);
            }

            // In 2-row grids every remaining item goes to the top row, shifted by leftOffset so a
            // partial row is centered.
            if (rowCount == 2) {
                if (i >= columnCount && i < itemCount) {
                    x = leftOffset + (i % columnCount) * (itemSize + gap);
                    y = topOffset;
                }
            } else {
                // In 3x3 grids items 3 to 5 fill the middle row and items from 6 on fill the top
                // row.
                if (i >= columnCount && i < columnCount * (rowCount - 1)) {
                    x = margin + (i % columnCount) * (itemSize + gap);
                    y = topOffset + itemSize + gap;

                }

                if (i >= columnCount * (rowCount - 1) && i < itemCount) {
                    x = leftOffset + (i % columnCount) * (itemSize + gap);
                    y = topOffset;
                }
            }


            // setX and setY exist from API 11; on older versions items keep the position the
            // layout gives them.
            if (Build.VERSION.SDK_INT >= 11) {
                v.setX(x);
                v.setY(y);
            }
            this.addView(v);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
