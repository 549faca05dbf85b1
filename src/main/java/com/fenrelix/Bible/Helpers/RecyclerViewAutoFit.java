/*
 * Reads android:columnWidth from the layout attributes when the view is built and installs a
 * one-span GridLayoutManager. On each measure pass it resets the span count to the measured width
 * divided by that column width, with a minimum of one. Without a positive column width the grid
 * stays at one column.
 */
package com.fenrelix.Bible.Helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with its own grid layout, whose span count is the number of columns of
 * android:columnWidth that fit in the width.
 */
public class RecyclerViewAutoFit extends RecyclerView {

    private final GridLayoutManager manager;
    private int columnWidth = -1;

    public RecyclerViewAutoFit(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }
        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0) {
            // Runs after super.onMeasure so the measured width is current. For example, 1080 px
            // with 300 px columns gives 3 spans, and 200 px gives 0, which is raised to 1.
            manager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
        }
    }
}
