package com.lanvatia.poverty.route;

import android.app.Activity;
import android.content.Intent;

import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the screens of the poverty home's menus and sections.
 */
public class PoorNavigator {
    private static final String SCREENS = "com.lanvatia.poverty.view.activity.";
    /**
     * Screens of the poverty menu codes.
     */
    private static final Map<String, String> MENU_SCREENS = new HashMap<>();

    static {
        MENU_SCREENS.put("jieduipinkunhu", "PoorListMyActivity");
        MENU_SCREENS.put("wodebangfu", "PovertyMySelfActivity");
        MENU_SCREENS.put("tuopintongji", "PoorStatisticMainActivity");
        MENU_SCREENS.put("pinkuncun", "PovertyVillageListActivity");
        MENU_SCREENS.put("bangfudanwei", "OrgListActivity");
        MENU_SCREENS.put("aixinyizhan", "LoveStateActivity");
        MENU_SCREENS.put("fupinchengxiao", "PutPovertyCmsActivity");
        MENU_SCREENS.put("zhengcepipei", "PovertyPolicyMatchActivity");
        MENU_SCREENS.put("bangfujilu", "RecordActivity");
    }

    private static Intent screen(String name) {
        return AppRouter.intent(SCREENS + name);
    }

    /**
     * A tapped menu item: its screen, else the module's page of the site.
     */
    public static void openMenu(Activity activity, ConfigMenu.ListBean menu) {
        if (MENU_SCREENS.containsKey(menu.code)) {
            AppRouter.start(screen(MENU_SCREENS.get(menu.code)).putExtra("title", menu.name)
                    .putExtra("name", PreferenceHelper.getInstance().getStringPref("ganbuname", ""))
                    .putExtra("workname", PreferenceHelper.getInstance().getStringPref("ganbuorgname", "")));
        } else {
            AppRouter.openYicunUrl(ApiUrls.h5BaseUrl + "pages/" + menu.code + "/index.html", menu.name);
        }
    }

    /**
     * Finding a household to pair with (新增结对).
     */
    public static void openAddPoor(Activity activity) {
        AppRouter.start(screen("PoorSelectActivity"));
    }

    /**
     * The helper's registration (帮扶干部登记修改).
     */
    public static void openGanbuEdit(Activity activity) {
        AppRouter.start(screen("VerifyActivity"));
    }

    /**
     * The helper's in-village records of a month (驻村帮扶记录).
     */
    public static void openMonthStats(Activity activity, String year, String month) {
        AppRouter.start(screen("InVillageMyListActivity").putExtra("year", year).putExtra("month", month));
    }

    /**
     * The helper's help records of a year (帮扶记录).
     */
    public static void openHelpRecord(Activity activity, String year) {
        AppRouter.start(screen("HelpRecordMyListActivity").putExtra("year", year));
    }
}
