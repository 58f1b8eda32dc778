package com.lanvatia.wubacountry.messaging;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;

/**
 * Shows a long toast with the code and description if IM logout fails. Success does nothing.
 */
class LogoutCallback implements V2TIMCallback {
    final IMManager manager;

    LogoutCallback(IMManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(int code, String desc) {
        ToastUtil.toastLongMessage("logout fail: " + code + "=" + desc);
    }

    @Override
    public void onSuccess() {
    }
}
