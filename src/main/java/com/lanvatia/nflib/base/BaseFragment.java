/*
 * Fragment base class that records its host as mActivity in onAttach. It keeps one LoadingDialog,
 * created on first use against getActivity(). Every show path goes through ensureLoadingDialog, so
 * the fragment must be attached when showing.
 */
package com.lanvatia.nflib.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lanvatia.nflib.widget.LoadingDialog;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private LoadingDialog mLoadingDialog;
    public Activity mActivity;

    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }


    public void ensureLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
    }

    public void setLoadingMessage(String msg) {
        ensureLoadingDialog();
        mLoadingDialog.setLoadingText(msg);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void showLoadingDialog() {
        ensureLoadingDialog();
        mLoadingDialog.show();
    }

    public void showLoadingWithDefaultMessage() {
        // The default text is fixed. setLoadingMessage has already created the dialog, so
        // mLoadingDialog is non-null when show runs.
        setLoadingMessage("正在加载");
        mLoadingDialog.show();
    }

    public void showLoadingWithMessage(String msg){
        setLoadingMessage(msg);
        mLoadingDialog.show();
    }
}
