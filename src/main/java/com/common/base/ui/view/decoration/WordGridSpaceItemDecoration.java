/*
 * Sets and paints the gaps of a StaggeredGridLayoutManager grid. getItemOffsets gives every item
 * outside span 0 a left gap of space and no other gap. Unless setNoDraw was called, onDraw paints
 * a strip to the right of each drawn child and then a band below it, using mPaint. Both passes
 * place rectangles from each child's bounds and margins rather than from the offsets. Both walk
 * children in order and skip any child whose layout position is lower than the highest already
 * drawn.
 */
package com.common.base.ui.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.common.util.Utils;

public class WordGridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private Paint mPaint;
    private boolean isNeedDraw = true;
    private boolean isNeedFirst = true;

    private boolean isLeft;
    private int halfSpace;
    public int bottomSize = 0;

    public WordGridSpaceItemDecoration(Context context, int space) {
        mPaint = new Paint();
        this.space = space;
        // Opaque white until setDiverColor replaces it.
        mPaint.setColor(Color.parseColor("#FFFFFFFF"));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(space);
        halfSpace = space / 2;
        // Computed once from Utils.dip2px; it is the only use of the context.
        bottomSize = Utils.dip2px(context, 10.0F);
    }

    /**
     * True only for a GridLayoutManager where the item's span index is above 0; always false for a
     * StaggeredGridLayoutManager.
     */
    private boolean wasDividerAlreadyDrawn(int position, RecyclerView parent) {
        boolean alreadyDrawn = false;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
            alreadyDrawn = lookup.getSpanIndex(position, layoutManager.getSpanCount()) > 0;
        }
        return alreadyDrawn;
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        Rect bounds = new Rect();
        int prePosition = -1;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 当前View所在的位置
            int currentPosition = params.getViewLayoutPosition();
            if (currentPosition < prePosition) {
                continue;
            }
            prePosition = currentPosition;
            if (wasDividerAlreadyDrawn(currentPosition, parent)) {
                continue;
            }

            // The band starts at the child's bottom edge plus margin and is space pixels tall, so
            // a bottom of 200 with a space of 4 gives 200..204. It runs from the left margin to
            // space past the right margin, so it also covers the corner below the right strip.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin + space;
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + space;
            bounds.set(left, top, right, bottom);
            c.drawRect(bounds, mPaint);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        int prePosition = -1;
        Rect bounds = new Rect();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int currentPosition = params.getViewLayoutPosition();
            // The span check runs before the position filter, so skipped spans do not update
            // prePosition.
            if (wasDividerAlreadyDrawn(currentPosition, parent)) {
                continue;
            }

            if (currentPosition < prePosition) {
                continue;
            }
            prePosition = currentPosition;
            // The right strip is space wide, starting at the child's right edge plus margin and
            // spanning its height including margins.
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            int rightStart = child.getRight() + params.rightMargin;
            bounds.set(rightStart, top, rightStart + space, bottom);
            c.drawRect(bounds, mPaint);
            // For odd layout positions, also fills from the parent's x = 0 to the child's left
            // plus leftMargin; a child at left 104 with no margin fills 0..104.
            if (currentPosition % 2 == 1) {
                // 奇数位置时补绘子项左侧区域
                bounds.set(0, top, child.getLeft() + params.leftMargin, bottom);
                c.drawRect(bounds, mPaint);
            }

        }
    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        parent.getChildLayoutPosition(view);
        final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // Span 0 gets no horizontal offset and every other span gets a left offset of space; top
        // and bottom are always 0, so rows touch.
        boolean isFirstColumn = layoutParams.getSpanIndex() == 0;
        if (!isFirstColumn) {
            outRect.left = space;
            outRect.right = 0;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
        outRect.top = 0;
        outRect.bottom = 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (isNeedDraw) {
            drawVertical(c, parent);
            drawHorizontal(c, parent);
        }
    }

    /**
     * 分割线颜色
     *
     * @param color
     */
    public void setDiverColor(int color) {
        mPaint.setColor(color);
    }


    public void setNoDraw() {
        // Offsets still apply after this; only painting stops.
        isNeedDraw = false;
    }

    public void setNeedFirst(boolean needFirst) {
        isNeedFirst = needFirst;
    }
}
