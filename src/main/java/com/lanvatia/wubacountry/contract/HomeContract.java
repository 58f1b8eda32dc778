/*
 * Pairs a home view that shows and hides a picker dialog and receives its confirm and cancel with
 * a presenter that exposes startPicker.
 */
package com.lanvatia.wubacountry.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.PresenterOwner;

public interface HomeContract {


    interface HomeView extends PresenterOwner {

        void showPickerDialog();

        void hidePickerDialog();

        void onPickerConfirm();

        void onPickerCancel();
    }

    interface Presenter extends BasePresenter {

        void startPicker();
    }
}
