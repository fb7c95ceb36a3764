/*
 * getItemOffsets insets each cell by half on all four sides, and onDraw paints four rectangles
 * around each visible child that fill exactly that inset. Two neighbouring insets meet, giving a
 * strip of twice half between cells and half along the outer edge of the grid.
 */
package com.calnovex.meishi.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Surrounds every cell of a grid with a border of half the given width in the given colour, so
 * neighbouring cells are that width apart.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int half;
    private final Paint paint = new Paint();

    public GridDividerItemDecoration(int width, int color) {
        // Integer division: an odd width loses a pixel, so width 5 gives half 2 and a gap of 4
        // pixels between cells.
        this.half = width / 2;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft() - half;
            int top = child.getTop() - half;
            int right = child.getRight() + half;
            int bottom = child.getBottom() + half;
            // The top and bottom strips span the corners, while the side strips cover only the
            // child's height, so each corner is painted once.
            canvas.drawRect(left, top, right, child.getTop(), paint);
            canvas.drawRect(left, child.getBottom(), right, bottom, paint);
            canvas.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            canvas.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
        }
    }
}
