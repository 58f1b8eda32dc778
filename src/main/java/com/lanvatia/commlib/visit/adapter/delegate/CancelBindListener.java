/*
 * Handles taps on the cancel-pairing button by showing a confirmation dialog. It passes itself to
 * ConfirmUnbindCallback, which reads the delegate and the PoorRecome from these package-visible
 * fields to run the unbind.
 */
package com.lanvatia.commlib.visit.adapter.delegate;

import android.view.View;

import com.lanvatia.nflib.model.PoorRecome;
import com.lanvatia.nflib.widget.AlertDialogHelper;

class CancelBindListener implements View.OnClickListener {
    final PoorRecomeDelegate delegate;
    final PoorRecome poorRecome;
    CancelBindListener(PoorRecomeDelegate poorRecomeDelegate, PoorRecome poorRecome) {
        this.delegate = poorRecomeDelegate;
        this.poorRecome = poorRecome;
    }

    @Override
    public void onClick(View v) {
        AlertDialogHelper.confirm(v.getContext(), "确认取消结对？", "确认", "取消", new ConfirmUnbindCallback(this)).show();
    }
}
