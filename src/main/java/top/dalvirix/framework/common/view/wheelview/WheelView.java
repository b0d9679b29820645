/*
 * Draws a list of strings as a vertical wheel whose scroll position is the single float offset,
 * and turns touches into selections. setItems puts the offset on one row. Touch moves change the
 * offset through moveTo, which clamps it to the rows. Release or cancel hands the rounded row to
 * select, which snaps the offset there and tells the listener. onDraw reads only offset, items and
 * itemHeight, so each path that changes offset calls invalidate.
 */
package top.dalvirix.framework.common.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.util.DisplayUtils;

/**
 * 滚轮选择器。Five rows are shown and the centre row is the selection. Dragging moves the rows and
 * on release the nearest row snaps to the centre; tapping a row moves it to the centre. The
 * listener hears each change of selection, but not the index given to setItems.
 */
public class WheelView extends View {

    private static final int VISIBLE_COUNT = 5;

    private List<String> items = new ArrayList<>();
    private int selectedIndex;
    private OnItemSelectedListener onItemSelectedListener;

    private Paint paint;
    private int itemHeight;
    /**
     * Distance in px below which a press and release counts as a tap rather than a drag.
     */
    private int touchSlop;
    // Scroll distance in px; 0 when item 0 is in the centre.
    private float offset;
    /**
     * downY is where the gesture began and is used for the tap test; lastY is the previous event's
     * y and is used for step-by-step drag moves.
     */
    private float downY;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        itemHeight = DisplayUtils.dip2px(context, 40);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * selectedIndex is the row shown in the centre first.
     */
    public void setItems(List<String> items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        // Sets offset directly so the given row sits in the centre. The listener is not called
        // here, so select later stays silent if the user picks this same row.
        offset = selectedIndex * itemHeight;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is five rows unless the parent's spec limits or fixes it; for example, 40 dp rows
        // give 200 dp.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_COUNT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setColor(0xffdddddd);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so this shifts the baseline to put the middle
        // of the glyphs on y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // The row nearest the centre is drawn darker; for example, offset 70 with 40 px rows
        // rounds 1.75 to row 2.
        int current = Math.round(offset / itemHeight);
        for (int i = 0; i < items.size(); i++) {
            // Row i sits i rows below the centre, moved up by offset; rows more than one row
            // height outside the view are skipped.
            float y = centerY + i * itemHeight - offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(i == current ? 0xff333333 : 0xffaaaaaa);
            canvas.drawText(items.get(i), getWidth() / 2f, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                // Stops a scrolling parent from taking the gesture; returning true below keeps the
                // MOVE and UP events coming here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // When the finger moves up, y falls and offset rises; for example, lastY 150 to y
                // 130 adds 20 px and brings later rows up.
                moveTo(offset + lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only the total distance from the press counts, so a drag that ends near where it
                // started is also treated as a tap.
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // 点击：把点中的一行移到中间
                    moveTo(offset + Math.round((event.getY() - getHeight() / 2f) / itemHeight) * itemHeight);
                }
                // An offset that came through moveTo lies in [0, (size-1)*itemHeight], so rounding
                // it gives an existing row.
                select(Math.round(offset / itemHeight));
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still snaps to the nearest row and may notify the listener.
                select(Math.round(offset / itemHeight));
                break;
        }
        return true;
    }

    private void moveTo(float y) {
        // Keeps the first row from going below the centre and the last row from going above it;
        // for example, 5 rows of 40 px allow 0 to 160.
        offset = Math.max(0, Math.min(y, (items.size() - 1) * itemHeight));
        invalidate();
    }

    private void select(int index) {
        offset = index * itemHeight;
        invalidate();
        // offset is snapped before this check, so choosing the current row again still realigns
        // the wheel, just without a callback.
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index, items.get(index), this);
        }
    }

    /**
     * Called from select with the new index, its string and the wheel.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int selectedIndex, String item, WheelView wheelView);
    }
}
