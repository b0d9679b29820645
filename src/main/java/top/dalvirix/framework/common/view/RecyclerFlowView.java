/*
 * A RecyclerView whose only constructor installs a FlowLayoutManager.
 */
package top.dalvirix.framework.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerFlowView extends RecyclerView {

    private FlowLayoutManager flowLayoutManager;

    public RecyclerFlowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        flowLayoutManager = new FlowLayoutManager();
        setLayoutManager(flowLayoutManager);
    }

    /**
     * Returns the FlowLayoutManager type, so callers can call getTotalHeight without a cast.
     */
    @Override
    public FlowLayoutManager getLayoutManager() {
        return flowLayoutManager;
    }
}
