package com.calnovex.meishi.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given space on the left of and above every item of a flow.
 */
public class FlowSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public FlowSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, 0, 0);
    }
}
