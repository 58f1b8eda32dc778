/*
 * Loads the home banner list and exposes it to a view, and on creation and on refresh asks a
 * MechanismPresenter for several pieces of user and party data. loadBanners fetches the list for
 * the stored city and, on success, replaces the shared banners list before telling the view to
 * redraw. The view then reads the result through getBanners or getBannerImages, so the view should
 * read only after refreshBanner has been called.
 */
package com.lanvatia.wubacountry.presenter;

import com.lanvatia.wubacountry.yicun.model.BannerBean;
import com.lanvatia.commlib.login.MechanismPresenter;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.home.contract.BannerContract;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class BannerPresenter implements BannerContract.Presenter {
    private BannerContract.View view;

    private List<BannerBean> banners = new ArrayList<>();
    /**
     * Built with a null argument in the constructor and reused for every resetBanner call, so each
     * refresh goes through the same instance.
     */
    private MechanismPresenter mechanismPresenter;

    public BannerPresenter(BannerContract.View view) {
        mechanismPresenter = new MechanismPresenter(null);
        // Runs before the view is assigned; resetBanner does not touch the view, so the order is
        // harmless.
        resetBanner();
        this.view = view;
    }

    public void refresh() {
        resetBanner();
    }

    @Override
    public void loadBanners() {
        // An empty or missing "citycode" preference falls back to UserSession.defaultCityCode, so
        // the request always carries a city.
        String citycode = PreferenceHelper.getInstance().getStringPref("citycode", "");
        CommentApi.getBanners(StringUtils.isEmpty(citycode) ? UserSession.defaultCityCode : citycode,
                ApiUrls.websiteCode, "slider", "homepage", new NetCallback(true) {
                    @Override
                    public void onResponse(int error, JSONObject object, String errMsg, int id) {
                        // On a non-zero error the old banners stay in place and the view is not
                        // told to refresh.
                        if (error == 0) {
                            banners.clear();
                            JSONArray array = object.getJSONArray("adverts");
                            if (array != null) {
                                for (int i = 0; i < array.size(); i++) {
                                    BannerBean bannerBean = array.getJSONObject(i).toJavaObject(BannerBean.class);
                                    banners.add(bannerBean);
                                }
                            }

                            // Also reached when "adverts" is missing; the list was cleared just
                            // above, so the view then redraws with no banners.
                            view.refreshBanner();
                        }
                    }
                });
    }

    /**
     * Returns the live list, which the next successful loadBanners clears and refills in place.
     */
    public List<BannerBean> getBanners() {
        return banners;
    }

    /**
     * Builds a new list of image strings in banner order, e.g. three banners give three entries at
     * the same positions, so an index in one list matches the other.
     */
    public List<String> getBannerImages() {
        List<String> imgStrings = new ArrayList<>();
        for (BannerBean bannerBean : banners) {
            imgStrings.add(bannerBean.image);
        }
        return imgStrings;
    }

    /**
     * Called from both the constructor and refresh; it repeats the same four mechanism loads,
     * using the current session mobile each time.
     */
    public void resetBanner() {
        mechanismPresenter.loadMechanisms(UserSession.getMobile());
        mechanismPresenter.loadPartyInfo();
        mechanismPresenter.loadParterInfo(UserSession.getMobile());
        mechanismPresenter.loadTopNewsMark();
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

}
