/*
 * A fragment skeleton: onCreateView calls two empty setup methods and returns the rootView field,
 * and its click handler does nothing.
 */
package com.lanvatia.commlib.shop.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lanvatia.nflib.base.BaseFragment;

public class BlankFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initView runs before setupData so that any views it finds exist when data is applied;
        // both bodies are empty.
        initView();
        setupData();
        return rootView;
    }

    private void initView() {
    }

    private void setupData() {
    }

    @Override
    public void onClick(View v) {

    }

}
