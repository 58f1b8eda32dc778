package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Two filter tabs above a list. A tap on a tab with options offers them; the one picked becomes
 * the tab's title and its code goes to the tab's listener. A tap on a tab without options goes to
 * the click listener (first tab: R.id.fl_first).
 */
public class DropDownSelectView extends LinearLayout {
    private final TextView firstTab;
    private final TextView secondTab;
    private List<ResultBean> firstDatas = new ArrayList<>();
    private List<ResultBean> secondDatas = new ArrayList<>();
    private OnFirstSelectedListener firstListener;
    private OnSecondSelectedListener secondListener;
    private OnClickListener clickListener;

    public interface OnFirstSelectedListener {
        void onFirstSelected(String code);
    }

    public interface OnSecondSelectedListener {
        void onSecondSelected(String code);
    }

    public DropDownSelectView(Context context) {
        this(context, null);
    }

    public DropDownSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstTab = addTab(R.id.fl_first);
        secondTab = addTab(R.id.fl_second);
    }

    private TextView addTab(int id) {
        TextView tab = new TextView(getContext());
        tab.setId(id);
        tab.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        tab.setPadding(0, padding, 0, padding);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick((TextView) v);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    private void onTabClick(final TextView tab) {
        final List<ResultBean> datas = tab == firstTab ? firstDatas : secondDatas;
        if (datas.isEmpty()) {
            if (clickListener != null) {
                clickListener.onClick(tab);
            }
            return;
        }
        List<String> names = new ArrayList<>();
        for (ResultBean bean : datas) {
            names.add(bean.name);
        }
        OptionPickerDialog dialog = new OptionPickerDialog(getContext(), names);
        dialog.setOnOptionSelectedListener(new OptionPickerDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index) {
                if (tab == firstTab) {
                    selectFirstItem(datas.get(index));
                } else {
                    tab.setText(datas.get(index).name);
                    if (secondListener != null) {
                        secondListener.onSecondSelected(datas.get(index).code);
                    }
                }
            }
        });
        dialog.show();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setFirstClickListener(OnFirstSelectedListener listener) {
        this.firstListener = listener;
    }

    public void setSecondClickListener(OnSecondSelectedListener listener) {
        this.secondListener = listener;
    }

    public void setFirstTitle(String title, int iconRes) {
        firstTab.setText(title);
    }

    public void setSecondTitle(String title, int iconRes) {
        secondTab.setText(title);
    }

    /**
     * Marks the tab (0 first, 1 second) as filtering.
     */
    public void setFirstSelected(int index) {
        setTabState(index);
    }

    public void setTabState(int index) {
        firstTab.setTextColor(getResources().getColor(index == 0 ? R.color.nf_orange : R.color.black59));
        secondTab.setTextColor(getResources().getColor(index == 1 ? R.color.nf_orange : R.color.black59));
    }

    /**
     * The options of the first tab (categories with icons).
     */
    public void setImageListDatas(List<ResultBean> datas) {
        this.firstDatas = datas;
    }

    public void setListDatas(List<ResultBean> datas) {
        this.secondDatas = datas;
    }

    public void selectFirstItem(ResultBean bean) {
        firstTab.setText(bean.name);
        setTabState(0);
        if (firstListener != null) {
            firstListener.onFirstSelected(bean.code);
        }
    }
}
