/*
 * Robolectric tests for the framework's custom views, each built in code from an attribute set or
 * null and sized by hand instead of inside an activity. They check the image placement of
 * ImageTextButton, the layout managers that RecyclerGridView and RecyclerStaggeredView set up, the
 * row layout and scrolling of RecyclerFlowView, the dots of ViewPagerIndicator and the pinch zoom
 * and panning of ZoomImageDrawView. Touch input comes from synthetic multi-pointer events made by
 * touch, and the zoom is read from the matrix the view passes to its canvas while drawing. The
 * layout helper measures with exact specs and places the view at the origin.
 */
package top.dalvirix.framework.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import top.dalvirix.framework.common.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class FrameworkViewsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void imageTextButtonPlacesTheImageByGravity() {
        // Tries each gravity value from 0 to 3 with a fresh button.
        for (int gravity = 0; gravity < 4; gravity++) {
            // Attribute values are given as strings; spacing "10px" is the gap expected between
            // image and text.
            ImageTextButton b = new ImageTextButton(ctx, Robolectric.buildAttributeSet()
                    .addAttribute(android.R.attr.text, "拍照").addAttribute(R.attr.image_gravity, "" + gravity)
                    .addAttribute(R.attr.spacing, "10px").build());
            layout(b, 400, 200);
            View img = b.findViewById(R.id.ImageTextButton_img_id);
            TextView text = b.findViewById(R.id.ImageTextButton_text_id);
            assertEquals("拍照", text.getText().toString());
            // 0 image left of the text, 1 above, 2 right, 3 below; 10px apart
            int gap = gravity == 0 ? text.getLeft() - img.getRight() : gravity == 1 ? text.getTop() - img.getBottom()
                    : gravity == 2 ? img.getLeft() - text.getRight() : img.getTop() - text.getBottom();
            assertEquals("gravity " + gravity, 10, gap);
        }
        // built in code with no attributes: the defaults
        ImageTextButton plain = new ImageTextButton(ctx, null);
        // Even without attributes the button holds its image and text children.
        assertEquals(2, plain.getChildCount());
    }

    @Test
    public void recyclerViewsSetUpTheirLayoutManagers() {
        RecyclerGridView grid = new RecyclerGridView(ctx, Robolectric.buildAttributeSet().addAttribute(R.attr.spanCount, "4").build());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // With no attributes the grid falls back to 3 spans.
        assertEquals(3, ((GridLayoutManager) new RecyclerGridView(ctx, null).getLayoutManager()).getSpanCount());
        // Orientation "0" is read as StaggeredGridLayoutManager.HORIZONTAL, whose value is 0.
        StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) new RecyclerStaggeredView(ctx, Robolectric
                .buildAttributeSet().addAttribute(R.attr.columnCount, "2").addAttribute(R.attr.orientation, "0").build()).getLayoutManager();
        assertEquals(2, staggered.getSpanCount());
        assertEquals(StaggeredGridLayoutManager.HORIZONTAL, staggered.getOrientation());

        // Five 150px items, the first 100px tall and the rest 50px, in a 400px row: two per row,
        // each row below the tallest item above, each item laid out once, also after a re-layout.
        RecyclerFlowView flow = new RecyclerFlowView(ctx, null);
        flow.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView v = new TextView(parent.getContext());
                // Each item is 150px wide, so in a 400px row only two fit: 300px, while a third
                // would need 450px.
                v.setLayoutParams(new RecyclerView.LayoutParams(150, 50));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Heights are set at bind time, so the first row is 100px tall and the later rows
                // 50px.
                holder.itemView.getLayoutParams().height = position == 0 ? 100 : 50;
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        // Rows: items 0 and 1 fill 0 to 100, items 2 and 3 fill 100 to 150, item 4 fills 150 to
        // 200.
        layout(flow, 400, 120);
        // 200px of content in 120px: a long scroll moves by the 80px left, and reports that
        final int[] scrolled = new int[1];
        flow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Sums every vertical scroll the view reports.
                scrolled[0] += dy;
            }
        });
        // Asks for 500px down; only 200 minus 120, that is 80px, can be scrolled.
        flow.scrollBy(0, 500);
        assertEquals(80, scrolled[0]);
        flow.getAdapter().notifyDataSetChanged();
        // Notifying and laying out again must rebuild the rows from scratch without laying any
        // item out twice.
        layout(flow, 400, 120);
        // laid out from the top again: nothing above to scroll back to
        flow.scrollBy(0, -500);
        // The upward scroll adds nothing, so the total stays 80.
        assertEquals(80, scrolled[0]);
        // All five items are children, including those below the 120px bottom.
        assertEquals(5, flow.getChildCount());
        assertEquals(0, flow.getLayoutManager().findViewByPosition(0).getTop());
        View third = flow.getLayoutManager().findViewByPosition(2);
        assertEquals(0, third.getLeft());
        // Item 2 opens the second row at the left edge, just below the 100px first item.
        assertEquals(100, third.getTop());
        // Item 4 sits alone in the third row: 150 plus 50 gives its bottom at 200.
        assertEquals(200, flow.getLayoutManager().findViewByPosition(4).getBottom());
        assertEquals(200, flow.getLayoutManager().getTotalHeight());
    }

    @Test
    public void viewPagerIndicatorHasADotPerPageAndFollowsThePager() {
        ViewPager pager = pager(3);
        ViewPagerIndicator indicator = new ViewPagerIndicator(ctx, null);
        // The indicator builds one dot per page of the pager's adapter.
        indicator.initIndicator(pager);
        assertEquals(3, indicator.getChildCount());
        assertEquals(0, selectedDot(indicator));
        // Changing the page moves the selection without any layout pass in between.
        pager.setCurrentItem(2);
        assertEquals(2, selectedDot(indicator));

        ViewPagerIndicator none = new ViewPagerIndicator(ctx, null);
        // A pager with no pages gives an indicator with no dots.
        none.initIndicator(pager(0));
        assertEquals(0, none.getChildCount());
    }

    private ViewPager pager(final int pages) {
        ViewPager pager = new ViewPager(ctx);
        // The adapter only gives a page count; the views are never laid out, so no pages are
        // built.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });
        return pager;
    }

    @Test
    public void zoomImageDrawViewZoomsOnPinchAndResetsOnANewImage() {
        ZoomImageDrawView zoom = new ZoomImageDrawView(ctx);
        zoom.setImageURI(Uri.parse("file:///sdcard/a.jpg"));
        assertNotNull(zoom.getController());
        layout(zoom, 400, 400);
        // Two fingers 200px apart, then 300px, then 400px: scale 4/3 on the last move.
        zoom.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // The second finger goes down at index 1, at x 300, 200px from the first.
        zoom.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
        // Fingers 300px apart.
        zoom.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 350));
        // Fingers 400px apart; the last move gives 400 over 300.
        zoom.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 400));
        assertEquals(4f / 3, drawMatrix(zoom)[Matrix.MSCALE_X], 0.01f);
        zoom.setImageURI(Uri.parse("file:///sdcard/b.jpg"));
        // Loading a new image resets the scale to 1.
        assertEquals(1f, drawMatrix(zoom)[Matrix.MSCALE_X], 0.001f);
    }

    @Test
    public void zoomedImagePansOnlyToItsOwnEdgesWhereverTheViewSits() {
        ZoomImageDrawView zoom = new ZoomImageDrawView(ctx);
        zoom.setImageURI(Uri.parse("file:///sdcard/a.jpg"));
        zoom.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // The view sits at 100, 50 in its parent, while touch coordinates stay local to the view.
        zoom.layout(100, 50, 500, 450);
        // zoomed 4/3 about (200, 200): the image spans -66.7 to 466.7 both ways
        zoom.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        zoom.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
        zoom.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 350));
        zoom.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 400));
        // Both fingers are lifted before the one-finger drag, so it starts as a new gesture.
        zoom.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 400));
        zoom.onTouchEvent(touch(MotionEvent.ACTION_UP, 0));
        // dragged 300px right: it stops with its left edge on the view's left edge
        zoom.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50));
        // Free movement would put the left edge at -66.7 plus 300, that is 233.3; the clamp holds
        // it at 0.
        zoom.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 350));
        float[] m = drawMatrix(zoom);
        assertEquals(0f, m[Matrix.MTRANS_X], 0.1f);
        // The drag is horizontal, so the vertical offset stays at 200 minus 200 times 4/3, that is
        // -200/3.
        assertEquals(-200f / 3, m[Matrix.MTRANS_Y], 0.1f);
    }

    private static void layout(View v, int w, int h) {
        // Exact specs make the view take the given size whatever it asks for.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    private int selectedDot(ViewPagerIndicator indicator) {
        // Drawables loaded from the same resource share a ConstantState, so the selected dot is
        // found by comparing that state.
        Object selected = ctx.getDrawable(R.drawable.view_pager_indicator_select).getConstantState();
        int found = -1;
        for (int i = 0; i < indicator.getChildCount(); i++) {
            if (indicator.getChildAt(i).getBackground().getConstantState() == selected) {
                // Fails if more than one dot looks selected.
                assertEquals("one selected dot", -1, found);
                found = i;
            }
        }
        // Returns -1 when no dot is selected.
        return found;
    }

    /**
     * Event time grows by 20 with each event, so a gesture's events are spaced in time.
     */
    private long time;

    private MotionEvent touch(int action, float... xs) {
        // One pointer per x value, with ids 0 up; every pointer sits at y 200, so finger distance
        // is the x difference.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        time += 20;
        // Down time 0 and the running event time; no meta state or buttons, precision 1, device 0,
        // no edge flags, touchscreen source.
        return MotionEvent.obtain(0, time, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** The matrix the view draws its image with. */
    private static float[] drawMatrix(View v) {
        final float[] values = new float[9];
        // A canvas that records the matrix passed to concat while the view draws; if concat is
        // called more than once the last matrix wins, and if it is never called the values stay
        // zero.
        v.draw(new Canvas() {
            @Override
            public void concat(Matrix matrix) {
                matrix.getValues(values);
                // Passing the matrix on lets the drawing go ahead as normal.
                super.concat(matrix);
            }
        });
        return values;
    }
}
