package com.lanvatia.commlib.footprint;

import android.content.ContentValues;

import com.lanvatia.commlib.common.model.DynamicDb;
import com.lanvatia.nflib.model.ResultBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.litepal.crud.DataSupport;

/**
 * The home feed's columns (动态栏目) kept on the phone per district and kind of user, each with
 * whether the user shows it.
 */
public class DynamicDbHelper {

    public static Observable<List<DynamicDb>> queryColumns(String areaId, String isVillage) {
        return Observable.fromCallable(() -> DataSupport.where("areaid=? and isvillage=?", areaId, isVillage).find(DynamicDb.class));
    }

    public static void saveSelection(String code, String areaId, String isVillage, boolean selected) {
        ContentValues values = new ContentValues();
        values.put("isselect", selected ? 1 : 0);
        DataSupport.updateAll(DynamicDb.class, values, "code=? and areaid=? and isvillage=?", code, areaId, isVillage);
    }

    /**
     * Keeps the server's columns (a new one shown, a known one as the user left it; one no longer
     * served dropped) and gives back those shown, in the server's order.
     */
    public static List<ResultBean> saveColumns(List<ResultBean> columns, String areaId, String isVillage) {
        List<DynamicDb> saved = DataSupport.where("areaid=? and isvillage=?", areaId, isVillage).find(DynamicDb.class);
        DataSupport.deleteAll(DynamicDb.class, "areaid=? and isvillage=?", areaId, isVillage);
        List<ResultBean> shown = new ArrayList<>();
        for (ResultBean column : columns) {
            DynamicDb db = new DynamicDb();
            db.code = column.code;
            db.name = column.name;
            db.areaid = areaId;
            db.isvillage = isVillage;
            db.isselect = 1;
            for (DynamicDb old : saved) {
                if (old.code.equals(column.code)) {
                    db.isselect = old.isselect;
                }
            }
            db.save();
            if (db.isselect == 1) {
                shown.add(column);
            }
        }
        return shown;
    }
}
