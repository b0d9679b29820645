/*
 * A RecyclerView that installs a GridLayoutManager, which is vertical by default, with the span
 * count read from the spanCount XML attribute.
 */
package top.dalvirix.framework.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import top.dalvirix.framework.common.R;

public class RecyclerGridView extends RecyclerView {

    private int spanCount;

    public RecyclerGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerGridView);
        // Without the attribute the grid uses 3 spans; the value is read only once, at
        // construction.
        spanCount = typedArray.getInteger(R.styleable.RecyclerGridView_spanCount, 3);
        typedArray.recycle();
        setLayoutManager(new GridLayoutManager(context, spanCount));
    }
}
