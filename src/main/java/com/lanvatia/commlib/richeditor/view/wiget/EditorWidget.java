package com.lanvatia.commlib.richeditor.view.wiget;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * The text editor of one paragraph, placed in the given layout; it gives its text back as html.
 */
public class EditorWidget {
    private EditText editText;

    public EditorWidget(Activity activity, RelativeLayout layout, String html) {
        editText = new EditText(activity);
        editText.setHint("请输入文字");
        if (!TextUtils.isEmpty(html)) {
            editText.setText(Html.fromHtml(html));
        }
        layout.addView(editText, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The text as html; empty when nothing was written.
     */
    public String getHtml() {
        if (editText == null || editText.getText().toString().trim().isEmpty()) {
            return "";
        }
        return TextUtils.htmlEncode(editText.getText().toString().trim()).replace("\n", "<br>");
    }

    public void release() {
        editText = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
