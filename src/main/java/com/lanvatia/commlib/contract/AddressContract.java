/*
 * Defines the view and presenter pair for a cascading address picker. The presenter fetches
 * address lists by area code, keeps a short recent-village list and a per-area cache, and answers
 * only through the view's show methods. Network loads are wrapped in showLoadingDialog and
 * dismissLoadingDialog.
 */
package com.lanvatia.commlib.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

public interface AddressContract {

    /**
     * <h1>地址接口</h1>
     * <p>展示
     * <br>加载地址
     * <br>加载最美家乡热门城市
     * <br>加载缓存
     * <br>缓存地址
     * <p>
     */
    interface AddressView extends PresenterOwner {

        void showAddresses(List<NfAddress.Address> addresses);

        /**
         * addressIndex and selectedAreaCodes are the values given to loadAddressAt, handed back so
         * the view can tell which level the list fills.
         */
        void showAddressList(int addressType, int addressIndex, List<String> selectedAreaCodes, List<NfAddress.Address> addresses);


        void showAddressType(int addressType);

        void showAddressesOfType(int addressType, List<NfAddress.Address> addresses);

        void showHotCities(ZiDian hotCities);

        void showCachedAddresses(List<NfAddress.Address>... addresses);//由于可变特性 应该在末尾写

        void showLoadingDialog();

        void dismissLoadingDialog();
    }

    interface AddressPresenter extends BasePresenter {

        void loadAddresses(String areaCode);

        void clearSelection(List<NfAddress.Address> addresses);

        void loadAddressAt(int addressIndex, List<String> selectedAreaCodes);

        void saveRecentAddress(List<NfAddress.Address> savedPersonalVillages, NfAddress.Address selectdVillage);

        void removeRecentAddress(NfAddress.Address selectdVillage);

        void loadHotCities();

        /**
         * In AddressPresenterImpl, true means the cached lists have already been pushed through
         * showCachedAddresses.
         */
        boolean hasCache(int addressIndex, String selectedAreaCode);

        void cacheAddresses(String selectedAreaCode, List<NfAddress.Address>... addresses);//由于可变特性 应该在末尾写
    }
}
