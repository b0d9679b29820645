/*
 * Arranges RecyclerView items left to right in rows, wrapping to a new row when an item would
 * cross the right padding, and scrolls those rows vertically. onLayoutChildren places every
 * adapter item at once and records totalHeight as the bottom of the last row. scrollVerticallyBy
 * then shifts the existing children, using moveVerticallyDistance to keep the content between its
 * top and its last row.
 */
package top.dalvirix.framework.common.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private int offsetX;
    private int offsetY = getPaddingTop();
    /**
     * Bottom edge of the last row, in pixels from the top of the view, as set by the most recent
     * layout pass.
     */
    private int totalHeight;
    /**
     * How far the content has scrolled down since the last layout; scrolling keeps it between 0
     * and totalHeight minus the vertical space.
     */
    private int moveVerticallyDistance;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int willScroll = dy;
        // Clamps the request so content that fits never scrolls and the total stays in range.
        // Example: totalHeight 1500, space 1000, already moved 400, dy 200 gives 1500 - 1000 - 400
        // = 100.
        if (totalHeight <= getVerticalSpace()) {
            willScroll = 0;
        } else if (moveVerticallyDistance + dy < 0) {// 越界复位
            willScroll = -moveVerticallyDistance;
        } else if (moveVerticallyDistance + dy >= totalHeight - getVerticalSpace()) {
            willScroll = totalHeight - getVerticalSpace() - moveVerticallyDistance;
        }

        moveVerticallyDistance += willScroll;
        // Children move opposite to the scroll, and the returned amount tells RecyclerView how
        // much of dy was consumed.
        offsetChildrenVertical(-willScroll);
        return willScroll;
    }

    /**
     * 刚开始初始化时布局
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        detachAndScrapAttachedViews(recycler);
        offsetY = getPaddingTop();
        offsetX = getPaddingLeft();
        // Children are laid out unscrolled again.
        moveVerticallyDistance = 0;
        int rowHeight = 0;

        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            // An item that would pass the right padding starts a new row. The row moves down by
            // the height of the tallest item in the row above.
            if ((offsetX + width) > getWidth() - getPaddingRight()) {
                offsetX = getPaddingLeft();
                offsetY = offsetY + rowHeight;
                rowHeight = 0;
            }
            rowHeight = Math.max(rowHeight, height);

            int left = offsetX;
            int top = offsetY;
            int right = offsetX + width;
            int bottom = offsetY + height;

            layoutDecorated(view, left, top, right, bottom);

            offsetX = right;
            // Keeps the bottom edge of the last row as the content height used by scrolling.
            totalHeight = offsetY + rowHeight;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    private int getVerticalSpace() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    public int getTotalHeight() {
        return totalHeight;
    }
}
