/*
 * A two-button confirmation DialogFragment. newInstance puts the title and message into the
 * arguments bundle and keeps the two click listeners in fields. onCreateView inflates the layout,
 * init binds the text and the buttons, and onClick runs the matching listener and then dismisses.
 */
package com.tencent.qcloud.tuicore.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tencent.qcloud.tuicore.R;

public class ConfirmDialog extends DialogFragment implements View.OnClickListener {
    private Button mYesBtn, mNoBtn;
    private TextView mMsgTv, mTitleTv;
    public View.OnClickListener mYesClickListener;
    public View.OnClickListener mNoClickListener;

    public static ConfirmDialog newInstance(String title, String content,
                                            View.OnClickListener yesClickListener,
                                            View.OnClickListener noClickListener){
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setYesClickListener(yesClickListener);
        dialog.setNoClickListener(noClickListener);
        Bundle bundle =new Bundle();
        bundle.putString("title",title);
        bundle.putString("msg",content);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Must run on the inflated dialog_confirm view, since it looks up the title, message, no and
     * yes ids there. The text is set only when arguments exist, so a dialog built without
     * newInstance keeps the layout's own text.
     */
    protected void init(View view) {
        mTitleTv = view.findViewById(R.id.title);
        mMsgTv = view.findViewById(R.id.message);
        mNoBtn = view.findViewById(R.id.no);
        mNoBtn.setOnClickListener(this);
        mYesBtn = view.findViewById(R.id.yes);
        mYesBtn.setOnClickListener(this);
        if(null != getArguments()){
            mTitleTv.setText(getArguments().getString("title"));
            mMsgTv.setText(getArguments().getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        // Either button dismisses after its listener runs. A null listener just skips straight to
        // the dismiss.
        if (v.getId() == R.id.no) {
            if (mNoClickListener != null) {
                mNoClickListener.onClick(v);
            }
            dismiss();
        } else if (v.getId() == R.id.yes) {
            if (mYesClickListener != null) {
                mYesClickListener.onClick(v);
            }
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and no attach, so the root's layout params are not taken
        // from a container.
        View view = inflater.inflate(R.layout.dialog_confirm, null, false);
        init(view);
        return view;
    }

    public void setNoClickListener(View.OnClickListener clickListener) {
        mNoClickListener = clickListener;
    }

    public void setYesClickListener(View.OnClickListener clickListener) {
        mYesClickListener = clickListener;
    }
}
