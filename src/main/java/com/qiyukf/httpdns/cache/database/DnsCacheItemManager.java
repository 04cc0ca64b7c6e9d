/*
 * Creates and drops the dns_cache_item SQLite table and holds a database handle set through
 * setDatabase; the class offers no reads or writes of its own.
 */
package com.qiyukf.httpdns.cache.database;

import android.database.sqlite.SQLiteDatabase;

import com.qiyukf.httpdns.util.Logger;

/**
 *
 * @Description: httpdns 缓存数据库管理
 */
@Deprecated
public final class DnsCacheItemManager {

    public SQLiteDatabase database;

    public static DnsCacheItemManager instance = new DnsCacheItemManager();

    public static DnsCacheItemManager getInstance() {
        return instance;
    }


    /**
     * A null database is ignored; IF NOT EXISTS lets this run on every open, and the UNIQUE key
     * allows one row per config_id, host and network_type combination. SQL errors are logged, not
     * thrown.
     */
    public static void createTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }

        if (Logger.instance.isEnabled()) {
            Logger.instance.debug("[DNSCacheItemManager]createTable: dns_cache_item");
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS `dns_cache_item` (`config_id` text,`host` varchar(20),`network_type` varchar(20),`content_json` text,`created_at` long, UNIQUE(config_id, host, network_type) );");
        } catch (Throwable e) {
            Logger.instance.error("[DNSCacheItemManager]createTable, error: ", e);
        }
    }

    /**
     * A null database is ignored, and errors are logged and swallowed.
     */
    public static void dropTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }

        if (Logger.instance.isEnabled()) {
            Logger.instance.debug("[DNSCacheItemManager]dropTable: dns_cache_item");
        }

        try {
            db.execSQL("DROP TABLE IF EXISTS dns_cache_item");
        } catch (Throwable e) {
            Logger.instance.error("[DNSCacheItemManager]dropTable, error: ", e);
        }
    }

    public final void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }
}
