/*
 * Binds a contact row with a name field, a phone field and a circle checkbox. Every edit is
 * reported to the adapter's listener as code 5 with a three-value array: the trimmed name, the
 * trimmed phone and the checkbox state as "true" or "false". Each text change and each toggle
 * sends the whole current triple, so the receiver can replace what it stored. The watchers live in
 * fields so that a rebind can detach the previous ones before filling in the new contact.
 */
package com.lanvatia.commlib.publish.holder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.detail.adapter.DetailAdapter;
import com.lanvatia.commlib.publish.model.ContactItem;
import com.lanvatia.commlib.publish.model.DetailItem2;

/**
 * 发布人信息
 *
 */
public class AuthorFormHolder extends DetailAdapter.DetailViewHolder{
    private final EditText authorNameEdit;
    private final EditText authorPhoneEdit;
    private final CheckBox circleCheckBox;
    private TextView titleView;
    /**
     * Sent as the third value of every code-5 report. Set from the contact on bind and updated by
     * the checkbox listener below.
     */
    private boolean circleChecked=true;//默认选中微圈
    private TextWatcher nameWatcher;
    private TextWatcher phoneWatcher;
    public AuthorFormHolder(View itemView) {
        super(itemView);
        authorNameEdit = itemView.findViewById(R.id.et_author_name);
        authorPhoneEdit= itemView.findViewById(R.id.et_author_phone);
        circleCheckBox=itemView.findViewById(R.id.cb_circle);
        titleView=itemView.findViewById(R.id.title);
    }

    @Override
    protected void bindItem(final Context context, DetailItem2 item) {
        ContactItem contact = (ContactItem) item;
        if (contact == null) return;
        // The watchers are removed before setText. Otherwise filling in the bound contact would be
        // reported as an edit, and each rebind would add another watcher that sends a duplicate
        // report.
        authorNameEdit.removeTextChangedListener(nameWatcher);
        authorPhoneEdit.removeTextChangedListener(phoneWatcher);
        titleView.setText(contact.getName());
        authorNameEdit.setText(contact.getUserName());
        authorPhoneEdit.setText(contact.getPhone());
        // On a rebind, the previous bind's checkbox listener is still attached here. If the new
        // contact changes the state, it sends one code-5 report with the text just set.
        circleCheckBox.setChecked(contact.isShowContact());
        circleChecked = contact.isShowContact();
        authorNameEdit.addTextChangedListener(nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both fields are read directly instead of charSequence, so each report carries
                // the other field's current value too. Example: typing "A" into an empty name,
                // with phone "138" and the box checked, sends ["A","138","true"].
                if (listener!=null)listener.onItemSelected(5,new String[]{authorNameEdit.getText().toString().trim(),authorPhoneEdit.getText().toString().trim(),String.valueOf(circleChecked)});
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        authorPhoneEdit.addTextChangedListener(phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (listener!=null)listener.onItemSelected(5,new String[]{authorNameEdit.getText().toString().trim(),authorPhoneEdit.getText().toString().trim(),String.valueOf(circleChecked)});
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        circleCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            // circleChecked is updated before the report, so the array carries the new state.
            circleChecked=b;
            if (listener!=null)listener.onItemSelected(5,new String[]{authorNameEdit.getText().toString().trim(),authorPhoneEdit.getText().toString().trim(),String.valueOf(circleChecked)});
        });
    }

    @Override
    protected void onRecycled() {

    }
}
