package com.lanvatia.nflib.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanvatia.nflib.adapter.GiftImageAdapter;
import com.lanvatia.nflib.model.ResultBean;

import java.util.List;

/**
 * The gifts of the gift dictionary in a grid; the listener gets the one tapped.
 */
public class GiftPickerDialog extends Dialog {
    private final GridView gridView;

    public GiftPickerDialog(Context context, List<ResultBean> gifts) {
        super(context);
        gridView = new GridView(context);
        gridView.setNumColumns(4);
        gridView.setAdapter(new GiftImageAdapter(context, gifts));
        setContentView(gridView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }
}
