/*
 * Defines how an address-selection screen and its presenter talk to each other. AddressSelectView
 * receives the results: address lists, details, save and check outcomes, dictionary data, paged,
 * grouped and filtered lists, and calls to show or dismiss progress. AddressPresenter exposes the
 * matching select, load, search, edit, save, delete, replace, pick and filter requests. The view
 * extends PresenterOwner and the presenter extends BasePresenter.
 */
package com.lanvatia.commlib.mvp.contract;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

public interface AddressContract {

    interface AddressSelectView extends PresenterOwner{

        void showAddresses(List<NfAddress.Address> addressList);

        void showAddressDetail(JSONObject result, NfAddress.Address address);

        void showAddressSaved(NfAddress.Address address, boolean isNew);

        void showDictionary(ZiDian ziDian);

        void showAddressChecked(boolean isCovered, NfAddress.Address address);

        /**
         * Generic varargs: any number of lists may be passed, and with none the implementation
         * receives an empty array.
         */
        void showGroupedAddresses(List<NfAddress.Address>... addressArrays);

        void showPageAddresses(int page, List<NfAddress.Address> addressList);

        void showCount(int count);

        void showFilteredAddresses(int type, int filterType, List<String> filterList, List<NfAddress.Address> addressList);

        void showProgress();

        void dismissLoadingDialog();
    }

    interface AddressPresenter extends BasePresenter {
        void selectAddress(NfAddress.Address address);

        void loadAddresses(List<NfAddress.Address> addressList);

        void searchAddress(String address);

        void refreshAddress();

        void deleteAddress(String address);

        void removeAddress(NfAddress.Address address);

        void loadAddressList();

        void editAddress(NfAddress.Address address);

        /**
         * The only presenter request here that returns its answer directly, as a boolean, instead
         * of through a view callback.
         */
        boolean checkAddress(int type, String address);

        void saveAddress(NfAddress.Address address);

        void replaceAddress(List<NfAddress.Address> addressList, NfAddress.Address address);

        void clearHistory();

        /**
         * Takes a region code followed by varargs lists, so callers may pass zero or more lists
         * after the code.
         */
        void pickAddresses(String regionCode, List<NfAddress.Address>... data);

        void filterAddresses(int filterType, List<String> filterText);
    }

}
