/*
 * Shows a payment result page. onCreateView inflates the layout, binds the two tip TextViews and
 * then picks the first tip's text from the fragment arguments.
 */
package com.lanvatia.commlib.shop.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseFragment;

/**
 * 支付结果提示页
 */
public class PayResultFragment extends BaseFragment {

	private View rootView;
	private TextView tipText1, tipText2;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_village_pay_suc, container, false);
		// initView must run before setTipText, because setTipText writes into tipText1.
		initView();
		setTipText();
		return rootView;
	}


	private void initView() {
		tipText1 = rootView.findViewById(R.id.tv_tips1);
		tipText2 = rootView.findViewById(R.id.tv_tips2);
	}

	private void setTipText() {
		Bundle bundle = getArguments();
		// The fragment needs arguments, because bundle is dereferenced without a check. Only type
		// "offline_pay" replaces the first tip with a wait-for-review message; any other type
		// keeps the layout's text.
		if ("offline_pay".equals(bundle.getString("type"))) {
			tipText1.setText("请耐心等待后台审核");
		}
	}

	@Override
	public void onClick(View v) {

	}
}
