/*
 * Sets and paints the gaps of a three-column StaggeredGridLayoutManager list. getItemOffsets gives
 * the middle column a gap of space on both sides, and gives every item at adapter position 3 or
 * later a gap of space on top. onDraw fills those gaps with mPaint: drawVertical paints the side
 * strips first, then drawHorizontal paints the top bands. Both draw methods call getItemOffsets
 * again for each visible child, so the painted rectangles follow the same rules as the layout. The
 * setters change the colour, turn painting off or change how the final items are handled, and take
 * effect on the next draw pass.
 */
package com.common.base.ui.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.common.library.R;

public class ThreeItemStaggerGridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap width in pixels, used both as the offset size and as the width or height of each painted
     * rectangle.
     */
    private int space;
    private Paint mPaint;
    /**
     * Cleared by setNoDraw; the offsets still apply, but onDraw paints nothing.
     */
    private boolean isNeedDraw = true;
    private boolean isNeedFirst = true;
    private boolean isNeedLast = true;
    private boolean isLeft;
    private int halfSpace;

    public ThreeItemStaggerGridSpaceItemDecoration(Context context, int space) {
        mPaint = new Paint();
        this.space = space;
        // Starts as the library's white colour resource; setDiverColor replaces it.
        mPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(space);
        halfSpace = space / 2;
    }

    /**
     * True only when the parent uses a GridLayoutManager and the item's span index is above 0, so
     * only column-0 items draw there; with a StaggeredGridLayoutManager it is always false.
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

    public void drawHorizontal(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (null == adapter) {
            return;
        }
        int adapterSize = adapter.getItemCount();
        int childCount = parent.getChildCount();
        Rect bounds = new Rect();
        // Highest layout position drawn so far in this pass, starting below any real position.
        int prePosition = -1;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 当前View所在的位置
            int currentPosition = params.getViewLayoutPosition();
            // Children are walked in child order, and any child whose position is lower than one
            // already handled is skipped, so each position draws at most once per pass.
            if (currentPosition < prePosition) {
                continue;
            }
            prePosition = currentPosition;
            if (wasDividerAlreadyDrawn(currentPosition, parent)) {
                continue;
            }

            // With isNeedLast off, reaching the last adapter item ends the whole pass, so children
            // after it in child order get no band either.
            if (!isNeedLast && currentPosition == adapterSize - 1) {
                return;
            }

            Rect decoratedBound = new Rect();
            // Recomputes this child's offsets. For layout params that are not staggered, the Rect
            // stays all zero and the band is empty.
            getItemOffsets(decoratedBound, child, parent, state);
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin + decoratedBound.right;
            // The band covers exactly the top gap: a top offset of 8 with a child top of 108 gives
            // 100..108. Items 0 to 2 have a top offset of 0 and paint nothing, and the right edge
            // extends by the right offset to cover the corner beside the middle column.
            int top = child.getTop() - decoratedBound.top;
            int bottom = top + decoratedBound.top;
            bounds.set(left, top, right, bottom);
            c.drawRect(bounds, mPaint);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        int prePosition = -1;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (null == adapter) {
            return;
        }
        int adapterSize = adapter.getItemCount();
        Rect bounds = new Rect();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int currentPosition = params.getViewLayoutPosition();
            // The span check runs before the position check, so a skipped span does not advance
            // prePosition.
            if (wasDividerAlreadyDrawn(currentPosition, parent)) {
                continue;
            }

            if (currentPosition < prePosition) {
                continue;
            }
            Rect decoratedBound = new Rect();
            prePosition = currentPosition;
            getItemOffsets(decoratedBound, child, parent, state);
            // Only span-1 items get left and right offsets, so only middle-column items draw side
            // strips. The right strip is space wide, starting at the child's right edge plus
            // margin.
            if (decoratedBound.right != 0) {
                int top = child.getTop() - params.topMargin;
                int bottom = child.getBottom() + params.bottomMargin;
                int rightStart = child.getRight() + params.rightMargin;
                bounds.set(rightStart, top, rightStart + space, bottom);
                c.drawRect(bounds, mPaint);
            }

            if (decoratedBound.left != 0) {
                int top = child.getTop() - params.topMargin;
                // Extends the left strip down by space into the next row's top gap. With
                // adapterSize 10 and isNeedLast on, positions 0..6 extend and 7..9 do not; with
                // isNeedLast off, the cutoff becomes position 6.
                int bottom = child.getBottom() + params.bottomMargin + (currentPosition < adapterSize - (isNeedLast ? 3 : 4) ? space : 0);
                // The strip ends at the child's left edge minus margin and starts space pixels
                // before it.
                int leftStart = child.getLeft() - params.leftMargin - space;
                bounds.set(leftStart, top, leftStart + space, bottom);
                c.drawRect(bounds, mPaint);
            }

        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        // 判断是否是第一行
        final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // Adapter positions 0 to 2 form the first row; RecyclerView.NO_POSITION (-1) also counts
        // as first row.
        int aPosition = layoutParams.getViewAdapterPosition();
        boolean isFirstRow = false;
        if (aPosition < 3) {
            isFirstRow = true;
        }

        // A span index outside 0..2 leaves left, right and bottom as they were passed in.
        switch (layoutParams.getSpanIndex()) {
            case 0:
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;
                break;
            case 1:
                outRect.left = space;
                outRect.right = outRect.left;
                outRect.bottom = 0;
                break;
            case 2:
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;
                break;
        }
        // Example: position 5 in span 1 gets left = right = top = space and bottom = 0.
        outRect.top = isFirstRow ? 0 : space;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (isNeedDraw) {
            drawVertical(c, parent, state);
            drawHorizontal(c, parent, state);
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
        isNeedDraw = false;
    }

    public void setNeedFirst(boolean needFirst) {
        isNeedFirst = needFirst;
    }

    /**
     * 是否要绘制最后一条线
     *
     * @param needLast 默认需要
     */
    public void setNeedLast(boolean needLast) {
        // Read by both drawHorizontal and drawVertical.
        isNeedLast = needLast;
    }
}
