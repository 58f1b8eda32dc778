/*
 * A drop-down label selector: a row of three tabs above a grid of all labels, with a mask view
 * behind the open grid. setData fills the tab texts and the grid adapter from a list of
 * ZiDian.ResultBean. The more control and the mask both call toggle. toggle animates the grid
 * container's top padding between collapsedOffset and its layout padding while rotating the arrow.
 * While the arrow turns, animating blocks further toggles, tab selections and grid clicks. Tab
 * clicks and grid clicks go through selectTab, which closes an open grid, reports to
 * OnLableClickListener, then recolours or refills the tabs.
 */
package com.lanvatia.wubacountry.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.poverty.model.ZiDian;
import com.lanvatia.wubacountry.yicun.view.adapter.ClassifyAdapter;

import java.util.List;
import com.lanvatia.nflib.widget.NoScrollGridView;

/**
 * Desc:自定义标签的view，包括标签的列表
 */

public class LableView extends LinearLayout implements View.OnClickListener {

    /**
     * Created by whichever of showGrid or setClassfyDatas runs first, then reused.
     */
    private ClassifyAdapter classifyAdapter;

    //标签容器,标签列表容器
    private LinearLayout tabContainer,gridContainer;
    private View arrowView;
    UnderLineTextView tabAll,tabItem1,tabItem2;

    //动画默认的时长
    public static final int ANIMATION_DURATION = 350;

    /**
     * Top padding used while collapsed. A negative top padding shifts the grid's content upward
     * out of its container.
     */
    private int collapsedOffset = -760;
    /**
     * The container's layout padding, captured in collapse and used as the target when expanding.
     */
    private int gridPaddingTop;
    /**
     * True while the arrow rotation runs. toggle, selectTab and grid item clicks do nothing while
     * it is set.
     */
    private boolean animating = false;
    public boolean expanded = false;

    /**
     * Stays null until setData is called, and selectTab returns early while it is null.
     */
    List<ZiDian.ResultBean> data;
    private NoScrollGridView gridView;
    private int selectedColor;
    private int normalColor;
    private View maskView;
    private OnLableClickListener lableClickListener;
    private View.OnClickListener moreClickListener;

    /**
     * A grid click passes tab index -1 with isFill true, so the tabs are refilled starting at the
     * clicked label.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (!animating) {
                selectTab(-1, i, true,true);
            }
        }
    };

    public LableView(Context context) {
        this(context, null);
    }

    public LableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.lay_view_dropdown_select, this);

        selectedColor = getResources().getColor(R.color.nf_orange);
        normalColor = getResources().getColor(R.color.black59);

        initViews();
    }

    private void initViews(){
        gridView = (NoScrollGridView) findViewById(R.id.grid_lable);
        gridContainer = (LinearLayout) findViewById(R.id.ll_grid_container);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        maskView = findViewById(R.id.bg_mengban);
        maskView.setOnClickListener(this);
        arrowView = findViewById(R.id.iv_arrow);
        findViewById(R.id.ll_more).setOnClickListener(this);
        initTabs();
        // Runs once here so the view starts closed. initTabs runs before it because collapse only
        // touches the grid.
        collapse();

    }

    private void initTabs(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        tabAll = (UnderLineTextView) inflater.inflate(R.layout.item_lable_tab,null);
        // All three tabs share these params: zero width with weight 1 splits the row into equal
        // thirds.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1;

        tabAll.setGravity(Gravity.CENTER);
        tabAll.setId(R.id.classfy_all);
        tabContainer.addView(tabAll,lp);
        tabAll.setTextColor(selectedColor);
        tabAll.setUnderlineColor(Color.RED);
        tabAll.setOnClickListener(this);
        // The first tab starts selected in the selected colour; the other two use the normal
        // colour.
        tabAll.setSelected(true);
        tabAll.setEllipsize(TextUtils.TruncateAt.END);
        tabAll.setMaxLines(1);

        tabItem1 = (UnderLineTextView) inflater.inflate(R.layout.item_lable_tab,null);
        tabItem1.setGravity(Gravity.CENTER);
        tabItem1.setId(R.id.classfy_item1);
        tabItem1.setUnderlineColor(Color.RED);
        tabItem1.setTextColor(normalColor);
        tabItem1.setEllipsize(TextUtils.TruncateAt.END);
        tabContainer.addView(tabItem1,lp);
        tabItem1.setOnClickListener(this);
        tabItem1.setMaxLines(1);

        tabItem2 = (UnderLineTextView) inflater.inflate(R.layout.item_lable_tab,null);
        tabItem2.setGravity(Gravity.CENTER);
        tabItem2.setId(R.id.classfy_item2);
        tabItem2.setUnderlineColor(Color.RED);
        tabItem2.setTextColor(normalColor);
        tabItem2.setMaxLines(1);
        tabItem2.setEllipsize(TextUtils.TruncateAt.END);
        tabContainer.addView(tabItem2,lp);
        tabItem2.setOnClickListener(this);
    }

    public void collapse() {
        gridView.setVisibility(VISIBLE);
        // The layout padding is read before the next lines replace it; a second call would read
        // collapsedOffset instead.
        gridPaddingTop = gridContainer.getPaddingTop();

        gridContainer.measure(0, 0);
        gridContainer.setPadding(gridContainer.getPaddingLeft(), collapsedOffset, gridContainer.getPaddingRight(), gridContainer.getPaddingBottom());
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Replaces View's click handling. The listener is not attached to this view; it is only
        // called from the more control while no data is set.
        this.moreClickListener = listener;
    }

    private void showGrid(){
        gridView.setVisibility(View.VISIBLE);
        // Setting an existing adapter again makes the grid rebuild its item views.
        if (classifyAdapter == null) {
            classifyAdapter = new ClassifyAdapter(getContext());
            gridView.setAdapter(classifyAdapter);
            gridView.setOnItemClickListener(itemClickListener);
        } else {
            gridView.setAdapter(classifyAdapter);
        }
    }

    public void setData(List<ZiDian.ResultBean> list){
        try {
            data = list;
            // The tabs take the first three names only when the list has more than three entries;
            // otherwise their texts are left as they were.
            if(data.size() > 3){
                tabAll.setText(data.get(0).name);
                tabItem1.setText(data.get(1).name);
                tabItem2.setText(data.get(2).name);
            }
            setClassfyDatas(data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setClassfyDatas(List<ZiDian.ResultBean> list) {
        gridView.setVisibility(VISIBLE);
        if (classifyAdapter == null) {
            classifyAdapter = new ClassifyAdapter(getContext());
            gridView.setAdapter(classifyAdapter);
            gridView.setOnItemClickListener(itemClickListener);
        }
        classifyAdapter.setData(list);
        classifyAdapter.notifyDataSetChanged();
    }

    public void toggle() {
        if (animating)
            return;

        // expanded is read before it flips. Collapsing passes hideOnEnd true and expanding passes
        // false, which decides the end state in animateGrid.
        if (expanded) {
            maskView.setVisibility(GONE);
            animateGrid(gridContainer, gridPaddingTop, collapsedOffset, ANIMATION_DURATION, expanded);
        } else {
            maskView.setVisibility(VISIBLE);
            animateGrid(gridContainer, collapsedOffset, gridPaddingTop, ANIMATION_DURATION, expanded);
        }

        expanded = !expanded;

        // Both animations use ANIMATION_DURATION, so animating clears at about the time the
        // padding reaches its target.
        rotateArrow(arrowView);
    }

    private void rotateArrow(View view) {
        ViewCompat.animate(view).rotationBy(180).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(View view) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        }).setDuration(ANIMATION_DURATION).start();
    }

    private void animateGrid(final View target, int fromPadding, int toPadding, int duration, final boolean hideOnEnd) {
        // Each frame sets only the top padding and keeps the other three sides.
        ValueAnimator paddingAnim = ValueAnimator.ofInt(fromPadding, toPadding);
        paddingAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                target.setPadding(target.getPaddingLeft(), (Integer) valueAnimator.getAnimatedValue(), target.getPaddingRight(), target.getPaddingBottom());
            }
        });
        paddingAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After expanding, the mask stays visible. After collapsing, the mask and grid are
                // hidden, and showGrid makes the grid visible again before the next expand.
                if (!hideOnEnd)
                    maskView.setVisibility(VISIBLE);
                else {
                    maskView.setVisibility(GONE);
                    gridView.setVisibility(GONE);
                }
            }
        });
        paddingAnim.setDuration(duration).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.classfy_all:
                // Each tab maps its own text back to a position in data. isFill is false, so only
                // the highlight moves.
                selectTab(0,indexOfTab(tabAll.getText().toString()),false, true);
                break;
            case R.id.classfy_item1:
                selectTab(1,indexOfTab(tabItem1.getText().toString()),false, true);
                break;
            case R.id.classfy_item2:
                selectTab(2,indexOfTab(tabItem2.getText().toString()),false, true);
                break;
            case R.id.ll_more:
                // With no data the outside listener is called first, but the grid still opens
                // below.
                if ((data == null || data.size() == 0) && moreClickListener != null) {
                    moreClickListener.onClick(view);
                }
                if(!expanded){
                    showGrid();
                }
                toggle();
                break;
            case R.id.bg_mengban:
                toggle();
                break;
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setLableClickListener(OnLableClickListener listener) {
        this.lableClickListener = listener;
    }

    private int indexOfTab(String text){
        // Returns the first matching position. When nothing matches or data is null it returns 0,
        // the same as the first label.
        int index = 0;
        if(data != null){
            for (int i = 0; i < data.size(); i++) {
                if(text.equals(data.get(i).name)){
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public void selectTab(int index, int position, boolean isFill,boolean isExecuteCallback) {
        // index is the tab to highlight when isFill is false. position is the label's place in
        // data. isFill refills the tabs starting from position.
        if (data == null || animating)
            return;

        // toggle flips expanded at once, so an open grid starts closing before the callback runs.
        if (expanded)
            toggle();

        if (lableClickListener != null&&isExecuteCallback)
            lableClickListener.onLableSelected(index, isFill, position);

        if(isFill){
            int len = data.size();
            int tabindex = 0;
            // Example: with 5 labels and position 3, the first tab gets label 3 and is selected,
            // and tabItem1 gets label 4. The loop ends with tabindex 2, so tabItem2 is hidden.
            // With position 1, the tabs get labels 1, 2 and 3.
            for (int i = position;i < len;i ++){
                if(tabindex == 0){
                    tabAll.setText(data.get(i).name);
                    tabAll.setTextColor(selectedColor);
                    tabAll.setSelected(true);
                }else if(tabindex == 1){
                    tabItem1.setVisibility(VISIBLE);
                    tabItem1.setText(data.get(i).name);
                    tabItem1.setTextColor(normalColor);
                    tabItem1.setSelected(false);
                }else if(tabindex == 2){
                    tabItem2.setText(data.get(i).name);
                    tabItem2.setVisibility(VISIBLE);
                    tabItem2.setTextColor(normalColor);
                    tabItem2.setSelected(false);
                }else{
                    break;
                }
                tabindex += 1;
            }
            if(tabindex == 1){
                // INVISIBLE keeps each tab's share of the width, so the first tab stays one third
                // wide.
                tabItem1.setVisibility(INVISIBLE);
                tabItem2.setVisibility(INVISIBLE);
            }else if(tabindex == 2){
                tabItem2.setVisibility(INVISIBLE);
            }
        }else{
            // Only the tab at index is highlighted, so index -1 leaves every tab in the normal
            // colour.
            tabAll.setTextColor(index == 0?selectedColor:normalColor);
            tabAll.setSelected(index == 0);
            tabItem1.setTextColor(index == 1?selectedColor:normalColor);
            tabItem1.setSelected( index == 1);
            tabItem2.setTextColor(index == 2?selectedColor:normalColor);
            tabItem2.setSelected(index == 2);
        }
    }

    //点击后的回调
    public interface OnLableClickListener{
        void onLableSelected(int lastTab,boolean isFill,int fillIndex);
    }

    public boolean isEmpty() {
        return data == null || data.size() == 0;
    }
}
