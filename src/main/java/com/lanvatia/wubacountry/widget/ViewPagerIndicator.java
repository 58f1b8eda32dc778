/*
 * A row of tab children with a small triangle drawn under the current tab. The triangle slides
 * with ViewPager scrolling, and the row itself scrolls when there are more tabs than fit.
 * onFinishInflate gives each inflated child an equal weight and hooks its click to the pager, and
 * onSizeChanged sizes the triangle and its centering offset from the width and visibleTabCount.
 * setViewPager installs a page listener that updates scrollOffset, recolors the titles and
 * forwards events to the PageChangeListener, and dispatchDraw paints the triangle before the
 * children. The triangle path is built only in onSizeChanged, and setViewPager must run before any
 * tab is clicked.
 */
package com.lanvatia.wubacountry.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;

import java.util.List;

public class ViewPagerIndicator extends LinearLayout {

    private static final int DEFAULT_VISIBLE_TABS = 2;
    private static final float INDICATOR_RATIO = 1 / 6f;
    private static final int UNSELECTED_TEXT_COLOR = 0x82555555;
    private static final int DEFAULT_SCROLL_OFFSET = 0;
    /**
     * Caps the triangle at one sixth of a third of the screen width, so a 1080 px screen gives 60
     * px. Field initializers run after the LinearLayout constructor, so getContext is usable here.
     */
    private final int triangleMaxWidth = (int) (getScreenWidth() / 3 *
            INDICATOR_RATIO);
    public ViewPager viewPager;

    /**
     * Used as a divisor throughout, so it must stay above zero.
     */
    private int visibleTabCount = DEFAULT_VISIBLE_TABS;
    private Paint paint;
    private Path trianglePath;
    private int triangleWidth;
    private int triangleHeight;
    /**
     * Horizontal shift of the triangle in pixels, derived from the page position plus the scroll
     * fraction.
     */
    private float scrollOffset;
    /**
     * Left inset that centers the triangle within one tab.
     */
    private int tabOffset;

    /**
     * 标题的集合
     */
    private List<String> titles;
    private PageChangeListener pageChangeListener;

    /**
     * Unlike the constructor, this has no zero check, and the triangle size only changes at the
     * next onSizeChanged.
     */
    public void setVisibleTabCount(int count) {
        this.visibleTabCount = count;
    }

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        // Reads styleable index 0; a value below one falls back to 2. visibleTabCount is later used
        // as a divisor, so it must be above zero.
        visibleTabCount = a.getInt(0, DEFAULT_VISIBLE_TABS);
        if (visibleTabCount <= 0) {
            visibleTabCount = DEFAULT_VISIBLE_TABS;
        }
        a.recycle();

        // 初始化画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ff552e"));
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(new CornerPathEffect(3)); // 出现尖角时圆滑处理


    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();

        // The base sits one pixel below the bottom edge and the apex points up into the view.
        // Drawing before super puts the triangle under the children.
        canvas.translate(tabOffset + scrollOffset, getHeight() + 1);
        canvas.drawPath(trianglePath, paint);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 初始化三角形的宽度
        triangleWidth = (int) (w / visibleTabCount * INDICATOR_RATIO);
        triangleWidth = Math.min(triangleMaxWidth, triangleWidth);
        initTrianglePath();

        // With 540 px tabs and a 60 px triangle, this gives 270 - 30 = 240.
        tabOffset = getWidth() / visibleTabCount / 2 - triangleWidth / 2;
    }

    public void setViewPager(ViewPager viewPager, int pos) {
        this.viewPager = viewPager;
        // This replaces any listener already set on the pager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                // Resetting before highlighting leaves a single orange title.
                resetTabColors();
                highlightTab(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected2(position);
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ViewPagerIndicator.this.onPageScrolledOffset(position, positionOffset);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled2(position, positionOffset, positionOffsetPixels);
                }
            }

            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged2(state);
                }

            }
        });
        // highlightTab below runs without a reset, so the other titles keep their current color.
        viewPager.setCurrentItem(pos);
        /**
         * 设置当前tab颜色
         */
        highlightTab(pos);

    }

    /**
     * 设置选中tab的颜色
     *
     */
    protected void highlightTab(int position) {
        // Only TextView children change color; other views are ignored.
        View tab = getChildAt(position);
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(getResources().getColor(R.color.nf_orange));
        }
    }


    /**
     * 将所有的tab重置为未选中颜色
     */
    private void resetTabColors() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(UNSELECTED_TEXT_COLOR);
            }
        }
    }

    /**
     * 给tab绑定点击事件
     */
    public void bindTabClicks() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final int j = i;
            View tab = getChildAt(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs viewPager, which only setViewPager sets.
                    viewPager.setCurrentItem(j);
                }
            });
        }
    }

    /**
     * 设置三角形指示条
     */
    private void initTrianglePath() {
        trianglePath = new Path();
        // The width is halved as an integer first, so width 60 gives 30 / 1.414 = 21, plus 10, for
        // a height of 31 px.
        triangleHeight = (int) (triangleWidth / 2 / Math.sqrt(2))+10;

        trianglePath.moveTo(0, 0);
        trianglePath.lineTo(triangleWidth, 0);
        trianglePath.lineTo(triangleWidth / 2, -triangleHeight);
        trianglePath.close();
    }

    /**
     * 指示条的偏移量
     *
     * @param position             当前view的位置
     * @param positionOffsetPixels 当前view偏移量占总view的比例
     */
    public void onPageScrolledOffset(int position, float positionOffsetPixels) {
        // 不断改变偏移量，invalidate重绘
        scrollOffset = getWidth() / visibleTabCount * (position + positionOffsetPixels);

        // The parameter is a fraction of a page, not pixels. For example, width 1080, 2 tabs,
        // position 0 and fraction 0.5 give scrollOffset 270. tabWidth below is the view width
        // divided by visibleTabCount.
        int tabWidth = getWidth() / visibleTabCount;
        // Scrolls the strip only while a swipe is under way and there are more tabs than are
        // visible, keeping the moving page at slot visibleTabCount - 2. For example, 4 visible
        // tabs of 270 px at position 3 with fraction 0.5 give (3 - 2) * 270 + 135 = 405.
        if (positionOffsetPixels > 0 && position >= (visibleTabCount - 2)
                && getChildCount() > visibleTabCount) {
            if (visibleTabCount != 1) {
                this.scrollTo(
                        (position - (visibleTabCount - 2)) * tabWidth + (int) (tabWidth * positionOffsetPixels),
                        0);
            } else
                // 为visibleTabCount == 1做的特殊处理
                this.scrollTo(position * tabWidth + (int) (tabWidth * positionOffsetPixels), 0);
        }

        // Redraws the triangle at the new scrollOffset.
        invalidate();
    }

    /**
     * 计算tab的宽度
     * 初始化所有tab
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int cCount = getChildCount();
        // With no children there is nothing to size or bind.
        if (cCount == 0)
            return;

        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
            // Gives each child an equal share. Only children present at inflation get this and the
            // click binding.
            lp.weight = 1;
            lp.width = 0;
            view.setLayoutParams(lp);
        }
        // 设置点击事件
        bindTabClicks();
    }

    /**
     * Full display width in pixels, taken from the default display.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public interface PageChangeListener {

        void onPageSelected2(int position);

        void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged2(int state);
    }
}
