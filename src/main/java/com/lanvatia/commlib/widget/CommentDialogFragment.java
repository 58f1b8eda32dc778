/*
 * Bottom-anchored comment input shown as a DialogFragment. onCreateDialog builds the dialog,
 * onCreateView inflates the layout and init wires the input, the close and commit buttons and a
 * tag flow layout, and onActivityCreated stretches the window to full width at the screen bottom
 * with a dim behind it. Tags given to setTags fill a list shared with the adapter; tapping one
 * appends its name to the input. Commit hands the trimmed text to the listener, clears the input
 * and dismisses.
 */
package com.lanvatia.commlib.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.friend.view.adapter.CommentTagAdapter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论输入框
 */

public class CommentDialogFragment extends DialogFragment implements View.OnClickListener {

    private EditText inputView;
    /**
     * setCommentListener must be called before the commit button is tapped, because onClick calls
     * this listener directly.
     */
    public CommentListener commentListener;
    private TextView commitView;
    private CommentTagAdapter adapter;
    /**
     * The adapter keeps this same list object, which is why setTags refills it in place instead of
     * assigning a new list.
     */
    private List<ResultBean> tagList = new ArrayList<>();

    public CommentDialogFragment() {
    }

    @SuppressLint("SetTextI18n")
    protected void init(View view) {
        inputView = view.findViewById(R.id.et_content);
        // Only a non-empty replyUserName argument changes the hint; a name N gives the hint
        // "回复N:".
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("replyUserName")))
            inputView.setHint("回复" + getArguments().getString("replyUserName") + ":");
        commitView = view.findViewById(R.id.btn_commit);
        commitView.setOnClickListener(this);
        View mCloseImg = view.findViewById(R.id.close_img);
        mCloseImg.setOnClickListener(this);
        TagFlowLayout flowLayout = view.findViewById(R.id.flow_layout);
        adapter = new CommentTagAdapter(tagList, getContext());
        flowLayout.setAdapter(adapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The current text is trimmed and the tag name appended with no separator, so " hi
                // " plus tag "good" gives "higood".
                inputView.setText(inputView.getText().toString().trim() + tagList.get(position).name);
                return false;
            }
        });
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getDialog is non-null here because onCreateDialog has already built the dialog.
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values: full width, height of the
        // content.
        lp.width = -1;
        lp.height = -2;
        lp.dimAmount = 0.8f;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_img) {
            dismiss();
        } else if (view.getId() == R.id.btn_commit) {
            // Blank input is trimmed to "" and still passed on to the listener.
            commentListener.onCommentSubmit(inputView.getText().toString().trim());
            inputView.setText("");
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen_Bottom);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.view_remark, container, false);
        init(view);
        return view;
    }

    /**
     * Before the view exists the adapter is null, so only the list is filled and init later builds
     * the adapter over it.
     */
    public void setTags(List<ResultBean> list) {
        tagList.clear();
        tagList.addAll(list);
        if (adapter != null)
            adapter.notifyDataChanged();
    }

    public interface CommentListener {
        void onCommentSubmit(String str);
    }

}
