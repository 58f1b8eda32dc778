package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter bar of two cells: the kind (a drop-down of the given choices; the screen, as an
 * OnDropDownListener or OnFirstSelectedListener, gets the chosen code) and the area (R.id.fl_third,
 * handled by the screen) or, given choices of its own, a second drop-down (OnSecondSelectedListener).
 */
public class DropDownSelectView extends LinearLayout {
    private final TextView kindView;
    private final TextView areaView;
    private final FrameLayout areaCell;
    private List<ResultBean> items = new ArrayList<>();
    private List<ResultBean> secondItems = new ArrayList<>();
    private OnFirstSelectedListener firstListener;
    private OnSecondSelectedListener secondListener;
    private OnClickListener areaListener;

    public interface OnDropDownListener {
        void onKeywordChange(String keyword);
    }

    public interface OnFirstSelectedListener {
        void onFirstSelected(String code);
    }

    public interface OnSecondSelectedListener {
        void onSecondSelected(String code);
    }

    public DropDownSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        kindView = cell(context);
        addView(kindView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        areaCell = new FrameLayout(context);
        areaCell.setId(R.id.fl_third);
        areaView = cell(context);
        areaCell.addView(areaView);
        addView(areaCell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        kindView.setOnClickListener(v -> showKinds());
        areaCell.setOnClickListener(v -> {
            if (!secondItems.isEmpty()) {
                showSeconds();
            } else if (areaListener != null) {
                areaListener.onClick(v);
            }
        });
    }

    private static TextView cell(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        return view;
    }

    public void setDefaultText(String text, int index) {
        kindView.setText(text);
    }

    public void setCurrentText(String text, int index) {
        areaView.setText(text);
    }

    public void setSelectedIndex(int index) {
        kindView.setSelected(index == 0);
        areaView.setSelected(index != 0);
    }

    public void setSecondClickListener(OnClickListener listener) {
        this.areaListener = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.areaListener = listener;
    }

    public void setFirstClickListener(OnFirstSelectedListener listener) {
        this.firstListener = listener;
    }

    public void setSecondSelectedListener(OnSecondSelectedListener listener) {
        this.secondListener = listener;
    }

    public void setFirstTitle(String text, int index) {
        setDefaultText(text, index);
    }

    public void setSecondTitle(String text, int index) {
        setCurrentText(text, index);
    }

    public void setFirstSelected(int index) {
        setSelectedIndex(index);
    }

    public void setTabState(int index) {
        setSelectedIndex(index);
    }

    public void setImageListDatas(List<ResultBean> items) {
        setListDatas(items);
    }

    /**
     * Choices of the second cell, which then drops down like the first.
     */
    public void setSecondListDatas(List<ResultBean> items) {
        this.secondItems = items;
    }

    /**
     * Picks a kind as if chosen from the first drop-down.
     */
    public void selectFirstItem(ResultBean item) {
        kindView.setText(item.name);
        setSelectedIndex(0);
        if (getContext() instanceof OnDropDownListener) {
            ((OnDropDownListener) getContext()).onKeywordChange(item.code);
        }
        if (firstListener != null) {
            firstListener.onFirstSelected(item.code);
        }
    }

    private void showSeconds() {
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        List<String> names = new ArrayList<>();
        for (ResultBean item : secondItems) {
            names.add(item.name);
        }
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        popup.setAnchorView(this);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            areaView.setText(secondItems.get(position).name);
            setSelectedIndex(1);
            popup.dismiss();
            if (secondListener != null) {
                secondListener.onSecondSelected(secondItems.get(position).code);
            }
        });
        popup.show();
    }

    public void setListDatas(List<ResultBean> items) {
        this.items = items;
    }

    private void showKinds() {
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        List<String> names = new ArrayList<>();
        for (ResultBean item : items) {
            names.add(item.name);
        }
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        popup.setAnchorView(this);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            kindView.setText(items.get(position).name);
            setSelectedIndex(0);
            popup.dismiss();
            if (getContext() instanceof OnDropDownListener) {
                ((OnDropDownListener) getContext()).onKeywordChange(items.get(position).code);
            }
            if (firstListener != null) {
                firstListener.onFirstSelected(items.get(position).code);
            }
        });
        popup.show();
    }
}
