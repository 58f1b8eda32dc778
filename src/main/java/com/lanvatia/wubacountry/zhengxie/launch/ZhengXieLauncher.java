/*
 * Static entry points for the zhengxie screens: each builds an explicit Intent for one activity,
 * puts that screen's extras under fixed keys and starts it from the given Context. isZhengXieAdmin
 * instead checks UserSession's mechanism list for the group code zhengxieAdmin.
 */
package com.lanvatia.wubacountry.zhengxie.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.wubacountry.zhengxiecloud.view.activity.ZXReportSummaryActivity;
import com.lanvatia.wubacountry.zhengxiecloud.view.activity.ZXWebUrlActivity;
import com.lanvatia.wubacountry.zhengxiecloud.view.activity.ZhengXieActivitiesCreate;
import com.lanvatia.wubacountry.zhengxiecloud.view.activity.ZhengXieOnDutySelectActivity;
import com.lanvatia.wubacountry.zhengxiecloud.view.activity.ZhengXieOnlineAdminActivity;

import java.util.List;

/**
 * 政协模动工具类
 */
public class ZhengXieLauncher {
    /**
     * 判读该用户是否是政协管理员
     */
    public static boolean isZhengXieAdmin() {
        // A null list means not an admin; otherwise the first entry whose group code equals
        // zhengxieAdmin exactly, case included, returns true.
        List<MechanismBean> mechanismBeanList = UserSession.getMechanismList();
        if (mechanismBeanList != null) {
            for (MechanismBean mechanismBean : mechanismBeanList) {
                if ("zhengxieAdmin".equals(mechanismBean.getGroupcode())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 开启发布界面
     */
    public static void startCreate(Context context) {
        // Passing null still puts a subjectId extra on the intent, but with a null value.
        startCreateWithSubject(context, null);
    }

    /**
     * 开启发布界面
     *
     * @param subjectId 传递值班Id
     */
    public static void startCreateWithSubject(Context context, String subjectId) {
        Intent intent = new Intent(context, ZhengXieActivitiesCreate.class);
        intent.putExtra("subjectId", subjectId);
        context.startActivity(intent);
    }

    /**
     * 开启值班选择
     */
    public static void startOnDutySelect(Context context) {
        Intent intent = new Intent(context, ZhengXieOnDutySelectActivity.class);
        // An Activity is required because the result comes back through startActivityForResult;
        // the caller's onActivityResult tells it apart by request code 112, and any other Context
        // type throws ClassCastException.
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, 112);
    }

    /**
     * 开启线上管理
     */
    public static void startOnlineAdmin(Context context) {
        Intent intent = new Intent(context, ZhengXieOnlineAdminActivity.class);
        context.startActivity(intent);
    }

    /**
     * 开启一键成稿
     * @param dutyName 值班主题
     */
    public static void startReportSummary(Context context, String subjectId, String theme, String themeContent
            , String dutyName) {
        Intent intent = new Intent(context,ZXReportSummaryActivity.class);
        // This screen's key is lowercase subjectid, unlike subjectId for the create screen; each
        // receiving activity must read its own exact key.
        intent.putExtra("subjectid", subjectId);
        intent.putExtra("theme", theme);
        intent.putExtra("themeContent", themeContent);
        intent.putExtra("dutyName", dutyName);
        context.startActivity(intent);
    }

    /**
     * @param url web的url
     */
    public static void startWebUrl(Context context, String url,String title) {
        Intent i = new Intent(context, ZXWebUrlActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", title);
        context.startActivity(i);
    }
}
