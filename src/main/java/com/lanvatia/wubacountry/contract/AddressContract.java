/*
 * Declares the view and presenter pair for the address picker. The presenter fetches address lists
 * over the network, or reads them from a per-village cache, and pushes them to the view through
 * the show methods. The view brackets each address-list request with showLoading and
 * dismissLoadingDialog.
 */
package com.lanvatia.wubacountry.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;
import com.lanvatia.nflib.model.NfAddress;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

public interface AddressContract {
    interface AddressSelectView extends PresenterOwner {
        void showLoading();

        void dismissLoadingDialog();

        void showAddressesByIndex(int type, int index, List<String> keys, List<NfAddress.Address> addresses);

        void showAddressesForType(int type, List<NfAddress.Address> addresses);

        /**
         * Receives five cached lists in the order province, city, district, country, village, as
         * AddressSelectPresenter passes them.
         */
        void showCachedLists(List<NfAddress.Address>... addresses);

        void showCityType(int type);

        void showCities(List<NfAddress.Address> cities);

        void showHotCities(ZiDian ziDian);
    }

    interface AddressPresenterContract extends BasePresenter {

        void onAddressSelected(NfAddress.Address address);

        boolean loadCachedAddresses(int type, String village);

        void loadAddresses(String parentId);

        void clearSelection(List<NfAddress.Address> addresses);

        void loadAddressAt(int index, List<String> keys);

        void saveRecentAddress(List<NfAddress.Address> addresses, NfAddress.Address address);

        void loadHotCities();

        /**
         * Expects at least five lists in the same order that showCachedLists receives. The village
         * string prefixes every cache key.
         */
        void cacheAddressLists(String village, List<NfAddress.Address>... addresses);

    }
}
