/*
 * Draws a row of dot ImageViews, one for each ViewPager page, and highlights the dot of the
 * selected page. initIndicator must be called after the pager has an adapter: it registers this
 * view as a page-change listener, reads the page count and rebuilds the dots. Each onPageSelected
 * stores the position and restyles every dot through changePager. For a LoopPagerAdapter in loop
 * mode, the highlight starts at index 1 and the first and last dots are drawn transparent.
 */
package top.dalvirix.framework.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.R;
import top.dalvirix.framework.common.view.adapter.LoopPagerAdapter;

/**
 * 可循环切换Viewpager的指示器。
 */
public class ViewPagerIndicator extends LinearLayout implements  ViewPager.OnPageChangeListener {
    private static final String TAG = "ViewPagerIndicator";

    /**
     * 两边缘间距
     */
    private int leftMargin = 10;
    /**
     * Width of an unselected dot in pixels; indicatorSelectSize is the width of the selected dot,
     * and indicatorHeight applies to both.
     */
    private int indicatorSize = 20;
    private int indicatorSelectSize = 20;
    private int indicatorHeight = 20;
    private int indicatorBackground = R.drawable.view_pager_indicator;
    private int indicatorSelectBackground = R.drawable.view_pager_indicator_select;
    private int count;
    /**
     * Index of the highlighted dot, equal to the pager position last reported.
     */
    private int current = 0;
    List<ImageView> indicatorViews;

    private ViewPager viewPager;
    private Context context;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getAttrs(attrs);
    }

    /**
     * 获取xml设置控件参数
     */
    private void getAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        leftMargin = typedArray.getDimensionPixelSize(R.styleable.ViewPagerIndicator_left_margin, leftMargin);
        indicatorSize = typedArray.getDimensionPixelSize(R.styleable.ViewPagerIndicator_indicatorSize, indicatorSize);
        // The selected width and the height both fall back to indicatorSize, not to their own
        // field defaults.
        indicatorSelectSize = typedArray.getDimensionPixelSize(R.styleable.ViewPagerIndicator_indicatorSelectSize, indicatorSize);
        indicatorSelectBackground = typedArray.getResourceId(R.styleable.ViewPagerIndicator_select_background, indicatorSelectBackground);
        indicatorBackground = typedArray.getResourceId(R.styleable.ViewPagerIndicator_background, indicatorBackground);
        indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.ViewPagerIndicator_indicatorHeight, indicatorSize);
        typedArray.recycle();
    }

    /**
     * 初始化Views
     */
    public void initIndicator(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Without an adapter the method returns before it registers the listener or builds any
        // dots.
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter == null)
            return;
        indicatorViews = new ArrayList<>();
        viewPager.addOnPageChangeListener(this);
        count = pagerAdapter.getCount();
        initViews();
    }

    /**
     * 根据 Viewpager 的 adapter 重新初始化指示器
     */
    public void notifyDataSetChanged() {
        if(viewPager!=null){
            initIndicator(viewPager);
        }
    }

    /**
     * 设置初始目标页， 并扩展设置指示器样式
     */
    private void initViews() {
        removeAllViews();
        current = 0;
        if (viewPager.getAdapter() instanceof LoopPagerAdapter && ((LoopPagerAdapter) viewPager.getAdapter()).isLoop()) {
            current = 1;
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 1; i <= count; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorSize, indicatorHeight);
            lp.leftMargin = leftMargin;
            lp.rightMargin = leftMargin;
            ImageView imageView = new ImageView(context);
            addView(imageView, lp);
            indicatorViews.add(imageView);
        }
        changePager();
    }

    /**
     * 根据viewpager显示内容改变指示器状态
     */
    private void changePager() {
        // An adapter with no pages has no dots to mark.
        if (indicatorViews.isEmpty()) {
            return;
        }
        for (ImageView imageView : indicatorViews) {
            imageView.setBackgroundResource(indicatorBackground);

            // Sizes are rewritten only when the selected width differs; otherwise every dot keeps
            // its original layout params and only its background changes.
            if (indicatorSize != indicatorSelectSize) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                lp.leftMargin = leftMargin;
                lp.width = indicatorSize;
                lp.height = indicatorHeight;
                imageView.setLayoutParams(lp);
            }
        }
        // current must be a valid index into indicatorViews, which means a pager position below
        // the adapter's count.
        ImageView imageView = indicatorViews.get(current);
        imageView.setBackgroundResource(indicatorSelectBackground);

        if (indicatorSize != indicatorSelectSize) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // The selected dot's left margin shrinks by half the width difference. Example:
            // leftMargin 10, indicatorSize 20 and indicatorSelectSize 30 give 10 - 5 = 5.
            lp.leftMargin -= (Math.max(indicatorSize, indicatorSelectSize) - Math.min(indicatorSize, indicatorSelectSize)) / 2;
            lp.width = indicatorSelectSize;
            lp.height = indicatorHeight;
            imageView.setLayoutParams(lp);
        }

        if (viewPager.getAdapter() instanceof LoopPagerAdapter && ((LoopPagerAdapter) viewPager.getAdapter()).isLoop()) {
            //隐藏首尾两个指示点
            indicatorViews.get(0).setBackgroundResource(R.color.transparent);
            indicatorViews.get(indicatorViews.size()-1).setBackgroundResource(R.color.transparent);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager position is used directly as the dot index.
        current = position;
        changePager();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
