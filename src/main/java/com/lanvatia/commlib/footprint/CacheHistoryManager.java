/*
 * Keeps cache-history rows in a LitePal table, each row pairing a key with an integer type, behind
 * a lazily created singleton. Lookups filter by type with the highest id first, or by key and type
 * together. saveRecord first removes any existing row for the same pair and then inserts a fresh
 * one, so each key and type pair is stored once.
 */
package com.lanvatia.commlib.footprint;

import com.lanvatia.commlib.common.model.CacheHistoryModel;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 描述：缓存历史记录管理器
 */

public class CacheHistoryManager {
    private static CacheHistoryManager instance;
    public static CacheHistoryManager getInstance(){
        if(instance==null){
            instance = new CacheHistoryManager();
        }
        return instance;
    }
    /**
     * 功能描述：按type查找缓存历史记录
     */
    public List<CacheHistoryModel> findByType(int type){
        return DataSupport.where("type=?",""+type).order("id desc").find(CacheHistoryModel.class);
    }

    /**
     * 功能描述：按keyId、type查找
     */
    public List<CacheHistoryModel> findByKeyAndType(String keyId, int type) {
        return DataSupport.where("key=? and type=?",""+keyId,""+type).find(CacheHistoryModel.class);
    }

    /**
     * Deleting before saving gives the pair a new row with the highest id, which moves it to the
     * top of findByType's id-descending list.
     */
    public void saveRecord(String key, int type){
        List<CacheHistoryModel> records = findByKeyAndType(key,type);
        CacheHistoryModel record = new CacheHistoryModel(type, key);
        if(records != null && !records.isEmpty()) {
            DataSupport.deleteAll(CacheHistoryModel.class, "type=? and key=?", "" + type, key);
        }
        record.save();
    }

    /**
     * 功能描述：按type删除历史记录
     */
    public void deleteByType(int type){
        DataSupport.deleteAll(CacheHistoryModel.class, "type = " + type);
    }
}
