package com.lanvatia.commlib.profile.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.profile.contract.UserInfoContract;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the real name and the ID card number; the session keeps what the server took.
 */
public class UserInfoPresenter implements UserInfoContract.Presenter {
    private final UserInfoContract.View view;

    public UserInfoPresenter(UserInfoContract.View view) {
        this.view = view;
    }

    @Override
    public void updateName(final String name) {
        update("username", name);
    }

    @Override
    public void updateIdCard(final String idCard) {
        update("idnumber", idCard);
    }

    private void update(final String field, final String value) {
        Map<String, String> params = new HashMap<>();
        params.put("id", UserSession.getUserId());
        params.put(field, value);
        ResumeApi.updateUserInfo(params, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0) {
                    if (field.equals("username")) {
                        UserSession.setUsername(value);
                    } else {
                        UserSession.setUserIdCard(value);
                    }
                } else {
                    ToastUtils.show(msg);
                }
                view.onLoadFinished(code == 0);
            }
        });
    }
}
