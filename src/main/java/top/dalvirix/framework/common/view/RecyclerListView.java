/*
 * A RecyclerView that installs a vertical LinearLayoutManager in normal order when it is inflated
 * from XML, so items stack top to bottom with no layout manager set in code.
 */
package top.dalvirix.framework.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerListView extends RecyclerView {

    public RecyclerListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }
}
