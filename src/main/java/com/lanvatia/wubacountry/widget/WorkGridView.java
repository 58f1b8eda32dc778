/*
 * Shows a title row above a grid. The constructor inflates the layout into this view and keeps the
 * title row, title text and grid, which every setter then uses. Each setGridData call builds a new
 * adapter for the list; click listeners and title visibility are set separately.
 */
package com.lanvatia.wubacountry.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.main.mvp.adapter.GridItemAdapter;

import java.util.List;

public class WorkGridView extends LinearLayout {
    //标题的父控件
    private LinearLayout titleLayout;
    //标题显示的text
    private TextView titleView;
    //填充的网格
    private HomeGridView gridView;
    //填充的数据
    private List<? extends BaseTitleGridBean> gridData;
    private GridItemAdapter adapter;
    private Context context;

    public WorkGridView(Context context) {
        // Passes null attributes so that initViews runs once, in the two-argument constructor.
        this(context,null);
    }
    public WorkGridView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
        initViews();
    }
    //初始化控件
    private void initViews(){
        // Using this as the root attaches the layout's children here, and the findViewById calls
        // below need that to happen first.
        inflate(getContext(), R.layout.work_gridview,this);
        titleView=findViewById(R.id.txt_title_widget);
        gridView=findViewById(R.id.grid_title_widget);
        titleLayout=findViewById(R.id.llayout_title_widget);
    }
    //绑定adapter
    private void bindAdapter(){
        // Creates a new adapter on every call instead of updating the old one.
        adapter=new GridItemAdapter(context,gridData,R.layout.fragment_home_item);
        gridView.setAdapter(adapter);
    }
    //注册数据
    public void setGridData(List<? extends BaseTitleGridBean> gridData) {
        this.gridData=gridData;
        bindAdapter();
    }
    //添加item监听
    public void setGridOnItemClick(AdapterView.OnItemClickListener listener){
        gridView.setOnItemClickListener(listener);
    }

    //隐藏显示title
    public void setTitleIsGone(boolean tabIsGone) {
        // GONE, unlike INVISIBLE, frees the title row's space.
        if (tabIsGone){
            titleLayout.setVisibility(GONE);
        }else {
            titleLayout.setVisibility(VISIBLE);
        }
    }
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTitleOnclick(View.OnClickListener listener){
        // The listener is set on the whole title row, not only on the text.
        titleLayout.setOnClickListener(listener);
    }
}
