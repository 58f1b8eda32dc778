package com.lanvatia.wubacountry.common;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.yicun.model.Favor;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift-ledger (人情) categories and the colour each category (and each slice of a chart) is
 * drawn in.
 */
public class ChartColorUtil {
    private static final String[] FAVOR_NAMES = {"婚嫁", "生日", "满月", "乔迁", "升学", "丧事", "其他"};
    private static final int[] COLORS = {R.color.chart_color_1, R.color.chart_color_2, R.color.chart_color_3,
            R.color.chart_color_4, R.color.chart_color_5, R.color.chart_color_6, R.color.chart_color_7};
    private static List<Favor> favorTypes;

    /**
     * The categories, codes "1" to "7"; the first one selected.
     */
    public static List<Favor> getFavorTypes() {
        if (favorTypes == null) {
            favorTypes = new ArrayList<>();
            for (int i = 0; i < FAVOR_NAMES.length; i++) {
                Favor favor = new Favor();
                favor.fName = FAVOR_NAMES[i];
                favor.fType = String.valueOf(i + 1);
                favor.normalIcon = COLORS[i];
                favor.pressIcon = COLORS[i];
                favorTypes.add(favor);
            }
            favorTypes.get(0).isSelect = true;
        }
        return favorTypes;
    }

    public static void clearSelection(List<Favor> favors) {
        for (Favor favor : favors) {
            favor.isSelect = false;
        }
    }

    /**
     * The colour resource of a category code (1 based) or chart slice.
     */
    public static int getColor(int index) {
        return COLORS[(Math.max(index, 1) - 1) % COLORS.length];
    }

    /**
     * Forgets the categories' selection, so the next screen starts from the first one.
     */
    public static void clear() {
        favorTypes = null;
    }
}
