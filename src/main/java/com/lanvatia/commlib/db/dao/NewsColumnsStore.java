package com.lanvatia.commlib.db.dao;

import com.lanvatia.commlib.news.model.NewsColumnsDB;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * The news channels and columns the user chose, kept on the phone.
 */
public class NewsColumnsStore {
    private static final int COLUMN = 0;
    private static final int CHANNEL = 1;

    private static List<NewsColumnsDB> find(String id, int type) {
        return DataSupport.where("columnId=? and type=?", id, "" + type).find(NewsColumnsDB.class);
    }

    private static void put(String id, String alias, String name, int type) {
        if (!find(id, type).isEmpty()) {
            return;
        }
        NewsColumnsDB item = new NewsColumnsDB();
        item.columnId = id;
        item.alias = alias;
        item.name = name;
        item.type = type;
        item.save();
    }

    public static void save(String id, String alias, String name) {
        put(id, alias, name, COLUMN);
    }

    public static boolean exists(String id) {
        return !find(id, COLUMN).isEmpty();
    }

    public static void removeColumn(String id) {
        DataSupport.deleteAll(NewsColumnsDB.class, "columnId=? and type=?", id, "" + COLUMN);
    }

    public static boolean isColumnSelected(String id) {
        return exists(id);
    }

    public static List<NewsColumnsDB> findAll() {
        return DataSupport.where("type=?", "" + COLUMN).find(NewsColumnsDB.class);
    }

    public static List<NewsColumnsDB> getColumns() {
        return findAll();
    }

    public static void saveChannel(String id, String alias, String name) {
        put(id, alias, name, CHANNEL);
    }

    public static boolean isChannelSelected(String id) {
        return !find(id, CHANNEL).isEmpty();
    }

    public static boolean isSelected(String id) {
        return isChannelSelected(id);
    }

    public static List<NewsColumnsDB> getAllChannels() {
        return DataSupport.where("type=?", "" + CHANNEL).find(NewsColumnsDB.class);
    }

    public static void removeChannel(String id) {
        DataSupport.deleteAll(NewsColumnsDB.class, "columnId=? and type=?", id, "" + CHANNEL);
    }
}
