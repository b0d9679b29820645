/*
 * A RecyclerView that installs a horizontal, non-reversed LinearLayoutManager as soon as it is
 * inflated from XML, so layouts need not set one in code.
 */
package top.dalvirix.framework.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerHorizontalView extends RecyclerView {

    public RecyclerHorizontalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
