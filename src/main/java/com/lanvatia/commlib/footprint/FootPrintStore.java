package com.lanvatia.commlib.footprint;

import com.lanvatia.commlib.common.model.FootPringModel;
import com.lanvatia.nflib.api2.UserSession;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * The footprints kept on this device (LitePal).
 */
public class FootPrintStore {
    private static FootPrintStore instance;

    public static FootPrintStore getInstance() {
        if (instance == null) {
            instance = new FootPrintStore();
        }
        return instance;
    }

    /**
     * The footprint still being recorded, or null.
     */
    public FootPringModel loadFootPrint() {
        List<FootPringModel> list = DataSupport.where("status = ?", "1").find(FootPringModel.class);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The logged-in user's footprints on this device, newest first.
     */
    public List<FootPringModel> getFootPrints() {
        return DataSupport.where("userid = ?", UserSession.getUserId()).order("id desc").find(FootPringModel.class);
    }

    public FootPringModel findById(int id) {
        List<FootPringModel> list = DataSupport.where("id = ?", "" + id).find(FootPringModel.class);
        return list.isEmpty() ? null : list.get(0);
    }

    public void deleteById(int id) {
        DataSupport.deleteAll(FootPringModel.class, "id = ?", "" + id);
    }
}
