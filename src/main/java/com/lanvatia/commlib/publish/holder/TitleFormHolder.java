/*
 * Binds an editable title row and reports the trimmed title to the listener as code 3 after each
 * edit. The watcher is kept in a field so that a rebind can detach it before loading the new
 * item's title.
 */
package com.lanvatia.commlib.publish.holder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.detail.adapter.DetailAdapter;
import com.lanvatia.commlib.publish.model.DetailItem2;
import com.lanvatia.commlib.publish.model.TitleItem;

/**
 * 标题
 *
 */
public class TitleFormHolder extends DetailAdapter.DetailViewHolder {
    private final EditText titleEdit;
    private TextView titleView;
    private TextWatcher titleWatcher;

    public TitleFormHolder(View itemView) {
        super(itemView);
        titleEdit=itemView.findViewById(R.id.et_title);//标题
        titleView=itemView.findViewById(R.id.title);
    }
    @Override
    protected void bindItem(final Context context, DetailItem2 item) {
        TitleItem source = (TitleItem) item;
        titleView.setText(source.getName());
        // Detaching the old watcher before setText keeps the programmatic fill from being reported
        // and stops watchers piling up across rebinds. On the first bind the field is still null.
        if (titleWatcher != null) titleEdit.removeTextChangedListener(titleWatcher);
        titleEdit.setText(source.getTitle());
        titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is read and trimmed instead of using s, so surrounding spaces never
                // reach the listener. Clearing the field sends an empty string.
                String title=titleEdit.getText().toString().trim();
                if (listener!=null)listener.onItemSelected(3,new String[]{title});
            }

        };
        titleEdit.addTextChangedListener(titleWatcher);

    }

    @Override
    protected void onRecycled() {

    }
}
