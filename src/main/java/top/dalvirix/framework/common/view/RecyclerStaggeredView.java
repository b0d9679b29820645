/*
 * A RecyclerView that installs a StaggeredGridLayoutManager configured from XML. columnCount sets
 * the span count, with a default of 3, and orientation sets the scroll direction, with a default
 * of vertical.
 */
package top.dalvirix.framework.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import top.dalvirix.framework.common.R;

public class RecyclerStaggeredView extends RecyclerView {

    private int spanCount, orientation;

    public RecyclerStaggeredView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerStaggeredView);
        spanCount = typedArray.getInteger(R.styleable.RecyclerStaggeredView_columnCount, 3);
        orientation = typedArray.getInt(R.styleable.RecyclerStaggeredView_orientation, StaggeredGridLayoutManager.VERTICAL);
        typedArray.recycle();
        // Any orientation value other than VERTICAL maps to HORIZONTAL, so an unexpected number
        // still yields one of the two orientations the manager accepts.
        int staticOrientation = (orientation == StaggeredGridLayoutManager.VERTICAL) ? StaggeredGridLayoutManager.VERTICAL : StaggeredGridLayoutManager.HORIZONTAL;
        setLayoutManager(new StaggeredGridLayoutManager(spanCount, staticOrientation));
    }
}
