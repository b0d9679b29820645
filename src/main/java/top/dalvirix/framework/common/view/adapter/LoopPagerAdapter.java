package top.dalvirix.framework.common.view.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * A pager adapter that may loop. When isLoop is true it adds a padding page at position 0 and at
 * the end, so the first real page is 1.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    public abstract boolean isLoop();
}
