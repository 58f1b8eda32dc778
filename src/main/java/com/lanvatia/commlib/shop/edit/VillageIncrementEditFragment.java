/*
 * Edits a shop's promotion text and lists its life goods for one circle. onCreateView binds the
 * views, reads the "circle" argument and starts two requests: one fills the input with the shop's
 * current promotion, and one loads the first page of goods. Scrolling to the end loads further
 * pages. The put button saves the promotion, then re-saves the whole shop, then posts an
 * EditLifeInfoEvent and finishes the activity. The fields shop, pageIndex and lifeGoods are shared
 * between these callbacks.
 */
package com.lanvatia.commlib.shop.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.shop.api.YellowPageApi;
import com.lanvatia.commlib.shop.view.adapter.LifeGoodsAdapter;
import com.lanvatia.commlib.yellowpage.model.LifeGoods;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.wubacountry.yellowpage.model.ShopBusinesses;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容摘要：添加纯文本优惠促销内容
 */

public class VillageIncrementEditFragment extends BaseFragment implements View.OnClickListener {

	View rootView;
	LoadingDialog loadingDialog;

	private NFRefreshLayout refreshLayout;
	private EditText promotionInput;
	private ListView listView;
	private ImageView loadingBar;
	private LinearLayout putLayout;
	private TextView putButton;

	/**
	 * loadLifeGoods clears and appends to this list in place, then calls notifyDataSetChanged on
	 * the adapter that was built with it.
	 */
	private List<LifeGoods> lifeGoods = new ArrayList<>();
	private LifeGoodsAdapter adapter;
	/**
	 * Page numbers start at 1. Load-more raises this before a request, a failed later page lowers
	 * it again, and a successful result for request 1001 resets it to 1.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	String circleId;
	/**
	 * Stays null until loadShopInfo succeeds; submitPromotion refuses to save while it is null.
	 */
	ShopBusinesses shop;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_village_increment_edit, container, false);
		initViews(rootView);
		initData();
		return rootView;
	}

	/**
	 * When circleId is empty, no request is made, so shop stays null and saving is blocked. The
	 * dialog is dismissed for every response code. A missing "info" object or a failed conversion
	 * is caught and printed, and shop keeps its previous value.
	 */
	private void loadShopInfo() {
		if (!StringUtils.isEmpty(circleId)) {
			loadingDialog.show();
			YellowPageApi.getShopInfo(new String[]{circleId}, new NetCallback() {
				@Override
				public void onResponse(int code, JSONObject response, String errormsg, int id) {
					loadingDialog.dismiss();
					if (code == 0) {
						try {
							shop = response.getJSONObject("info").toJavaObject(ShopBusinesses.class);
							if (shop.promotion != null) {
								promotionInput.setText(shop.promotion);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	private void loadLifeGoods() {
		YellowPageApi.getLifeGoodsList(circleId, pageIndex + "", pageSize + "", new NetCallback() {
			@Override
			public void onResponse(int code, JSONObject response, String errormsg, int id) {
				// The load-more indicator is stopped before anything else, so it ends on both
				// success and failure.
				refreshLayout.finishLoadmore();
				if (code == 0) {
					try {
						List<LifeGoods> lifeGoodsList = JSON.parseArray(response.getString("list"), LifeGoods.class);
						if (lifeGoodsList != null) {
							// Page 1 replaces the list and later pages append. For example, two
							// full pages of 20 give 40 rows.
							if (pageIndex == 1) {
								lifeGoods.clear();
							}
							lifeGoods.addAll(lifeGoodsList);
							adapter.notifyDataSetChanged();
							// 不足一页时关闭加载更多
							if (lifeGoodsList.size() < pageSize) {
								refreshLayout.setAutoLoadMore(false);
								refreshLayout.setEnableLoadmore(false);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (pageIndex > 1) {
					pageIndex--;
				}
			}
		});
	}

	private void initData() {
		circleId = getArguments().getString("circle");
		loadingDialog = new LoadingDialog(getContext());
		adapter = new LifeGoodsAdapter(getActivity(), lifeGoods, circleId, false);
		listView.setAdapter(adapter);
		// The two requests are not ordered, so the goods list may fill before or after the
		// promotion text.
		loadShopInfo();
		loadLifeGoods();
	}

	private void initViews(View view) {

		refreshLayout = view.findViewById(R.id.refresh_layout);
		promotionInput = view.findViewById(R.id.et_content);
		listView = view.findViewById(R.id.listview);
		loadingBar = view.findViewById(R.id.loading_bar);
		putButton = view.findViewById(R.id.btn_put);
		putLayout = view.findViewById(R.id.ll_put);
		putLayout.setOnClickListener(this);
		listView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null));
		// Pull-to-refresh is off; this layout only loads more at the bottom.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
				super.onLoadMore(refreshLayout);
				// The page number is raised before the request; loadLifeGoods lowers it again if
				// the response code is not 0.
				pageIndex++;
				loadLifeGoods();
			}
		});
	}

	private void submitPromotion() {
		// Input is trimmed, so whitespace-only text counts as empty.
		String content = promotionInput.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			ToastUtils2.show("请填写优惠促销内容");
			return;
		}
		if (shop == null) {
			ToastUtils2.show("店铺信息未加载，请稍后重试");
			return;
		}
		// The promotion is saved under shop.promotionid. Only on code 0 does saveShop run, so the
		// shop update always follows a successful promotion save.
		YellowPageApi.savePromotion(shop.promotionid, content, UserSession.getUserId(), circleId, new NetCallback() {
			@Override
			public void onResponse(int code, JSONObject response, String errormsg, int id) {
				if (code == 0) {
					saveShop();
				} else {
					ToastUtils2.show(errormsg);
				}
			}
		});
	}

	private void saveShop() {
		// Copies longitude into x and latitude into y before the shop object is sent.
		shop.x = shop.longitude;
		shop.y = shop.latitude;
		YellowPageApi.putShop(shop, new NetCallback() {
			@Override
			public void onResponse(int code, JSONObject response, String errormsg, int id) {
				if (code == 0) {
					// Any sticky EditLifeInfoEvent is removed before a new event is posted with
					// isPutAndEdit "1". Then the hosting activity closes.
					EventBusUtils.removeStickyEvent(EditLifeInfoEvent.class);
					EditLifeInfoEvent editLifeInfoEvent = new EditLifeInfoEvent();
					editLifeInfoEvent.isPutAndEdit = "1";
					EventBusUtils.post(editLifeInfoEvent);
					ToastUtils2.show("保存成功");
					getActivity().finish();
				} else if (code == NetCallback.UNLAWFUL_CODE) ToastUtils2.show(errormsg);
				else ToastUtils2.show(errormsg);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		if (resultCode == Activity.RESULT_OK) {
			// A RESULT_OK for request 1001 reloads page 1, which replaces the whole goods list.
			if (requestCode == 1001) {
				pageIndex = 1;
				loadLifeGoods();
			}
		}

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ll_put) {
			submitPromotion();
		}
	}
}
