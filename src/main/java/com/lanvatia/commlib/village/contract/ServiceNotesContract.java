package com.lanvatia.commlib.village.contract;

import com.lanvatia.nflib.base.PresenterOwner;

/**
 * Publishing a service record.
 */
public interface ServiceNotesContract {
    interface ViewCallback extends PresenterOwner {
        void onCommitResult(boolean isOk);
    }
}
