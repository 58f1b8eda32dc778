/*
 * Runs when the dialog is confirmed and asks the owning PoorRecomeDelegate to unbind, using the
 * idCard of the PoorRecome that the cancel button was bound to.
 */
package com.lanvatia.commlib.visit.adapter.delegate;

import com.lanvatia.nflib.widget.ConfirmDialog;

class ConfirmUnbindCallback implements ConfirmDialog.ConfirmDialogListener {
    final CancelBindListener cancelBindListener;


    ConfirmUnbindCallback(CancelBindListener cancelBindListener) {
        this.cancelBindListener = cancelBindListener;
    }

    @Override
    public void onConfirm() {
        cancelBindListener.delegate.unbindPoor(cancelBindListener.poorRecome.idCard);
    }
}
