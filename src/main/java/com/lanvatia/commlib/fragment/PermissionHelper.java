/*
 * Checks, requests and interprets the READ_SMS and RECEIVE_SMS runtime permissions for
 * LoginCodeFragment. requestSmsPermission registers the SMS receiver at once when both are held
 * and otherwise asks for them with request code 14. The fragment forwards its permission result to
 * onSmsPermissionResult, which registers the receiver on a grant or passes a refusal to the
 * fragment's never-ask or denied callback.
 */
package com.lanvatia.commlib.fragment;

import android.Manifest;
import android.os.Build;

/**
 * 1. 判断是否已授权短信权限
 * 2. 注册短信监听receiver兼容6.0/6.0以下
 * 3. 处理权限结果
 * 4. 判断是否选择了不再提示
 */
final class PermissionHelper {

    //region sms
    private static final String[] SMS_PERMISSIONS = {
        Manifest.permission.READ_SMS,
        Manifest.permission.RECEIVE_SMS};

    private static final int REQUEST_CODE_SMS = 14;

    private PermissionHelper() {

    }


    static void requestSmsPermission(LoginCodeFragment fragment) {
        //判断当前是否拥有短信权限
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(fragment.getActivity(), SMS_PERMISSIONS)) {
            //拥有，注册短信监听
            fragment.registerSmsReceiver();
        } else {
            // 没有则申请
            fragment.requestPermissions(SMS_PERMISSIONS, REQUEST_CODE_SMS);
        }
    }


    /**
     * Results for any other request code are ignored. When targeting below Android 6.0 and the
     * system check shows the permissions are not held, the result counts as a plain denial.
     */
    static void onSmsPermissionResult(LoginCodeFragment fragment, int requestCode, int[] grantResults) {

        if (requestCode == REQUEST_CODE_SMS) {
            //判断目标SDK版本，兼容6.0以下
            if (fragment.getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                || permissions.dispatcher.PermissionUtils.hasSelfPermissions(fragment.getActivity(), SMS_PERMISSIONS)) {
                // Every result must be granted. A refusal where no rationale should be shown is
                // treated as "never ask again".
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    //请求到权限，注册短信action监听
                    fragment.registerSmsReceiver();
                } else if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), SMS_PERMISSIONS)) {
                    fragment.onSmsPermissionNeverAsk();
                } else {
                    //权限申请被拒绝
                    fragment.onSmsPermissionDenied();
                }
            } else {
                //兼容android 6.0 以下
                //权限申请被拒绝
                fragment.onSmsPermissionDenied();
            }
        }
    }

    //endregion
}
