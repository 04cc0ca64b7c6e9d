/*
 * Stores the result of a server list request in the dns_server SQLite table, one row per network
 * type, and reads it back as a DnsServerRecord. The static createTable and dropTable work on any
 * database passed in. saveServer, clearTable and queryServer use the shared instance's database
 * field, which setDatabase must first set to an open database; until then they return without
 * effect or return null. Database errors are logged and swallowed, so callers see a missing record
 * rather than an exception.
 */
package com.qiyukf.httpdns.cache.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.qiyukf.httpdns.cache.database.record.DnsServerRecord;
import com.qiyukf.httpdns.model.NetworkType;
import com.qiyukf.httpdns.util.Logger;

/**
 *
 * @Description: 保存服务地址
 */

public final class DnsServerManager {

    /**
     * Null until setDatabase is called; isDatabaseOpen checks both null and isOpen before each
     * query.
     */
    public SQLiteDatabase database;

    public static DnsServerManager instance = new DnsServerManager();

    public static DnsServerManager getInstance() {
        return instance;
    }

    /**
     * IF NOT EXISTS lets this run on each open. The UNIQUE(network_type) key means a second record
     * for the same type must be an update, which is why saveServer checks isExist first.
     */
    public static void createTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }

        if (Logger.instance.isEnabled()) {
            Logger.instance.debug("[DNSServerManager]createTable: dns_server");
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS `dns_server` (`network_type` varchar(20),`network_environment` integer,`use_environment` integer,`content_json` text,`created_at` long, UNIQUE(network_type) );");
        } catch (Throwable e) {
            Logger.instance.error("[DNSServerManager]createTable, error", e);
        }
    }

    public static void dropTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }

        if (Logger.instance.isEnabled()) {
            Logger.instance.debug("[DNSServerManager]dropTable: dns_server");
        }

        try {
            db.execSQL("DROP TABLE IF EXISTS dns_server");
        } catch (Throwable e) {
            Logger.instance.error("[DNSServerManager]dropTable, error: ", e);
        }
    }

    public final void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Works as an upsert: if a row for the record's network type exists it is updated, otherwise a
     * new row is inserted. Network environments are stored as their integer value and turned back
     * into NetworkType by queryServer.
     */
    public final void saveServer(DnsServerRecord dnsServerRecord) {
        if (!isDatabaseOpen()) {
            return;
        }

        if (dnsServerRecord == null) {
            return;
        }
        if (Logger.instance.isEnabled()) {
            Logger.instance.debug("[DNSServerManager]createOrUpdate");
        }

        if (isExist(dnsServerRecord.getNetworkType())) {
            if (isDatabaseOpen() && dnsServerRecord != null) {
                try {
                    // The update rewrites the content and both environments but leaves created_at
                    // as first inserted.
                    database.execSQL("UPDATE dns_server SET content_json = ? ,network_environment = ? ,use_environment = ?  WHERE network_type = ?", new Object[]{
                            dnsServerRecord.getContentJson(),
                            dnsServerRecord.getNetworkEnvironment().getValue(),
                            dnsServerRecord.getUseEnvironment().getValue(),
                            dnsServerRecord.getNetworkType()
                    });
                } catch (Throwable e) {
                    Logger.instance.error("[DNSServerDatabaseManager]save error: ", e);
                }
            }
        } else {
            if (isDatabaseOpen() && dnsServerRecord != null) {
                try {
                    // Values are positional, so their order must match the column order in
                    // createTable: network_type, network_environment, use_environment,
                    // content_json, created_at.
                    database.execSQL("INSERT INTO dns_server VALUES(?, ?, ?, ?, ?)", new Object[]{
                            dnsServerRecord.getNetworkType(),
                            dnsServerRecord.getNetworkEnvironment().getValue(),
                            dnsServerRecord.getUseEnvironment().getValue(),
                            dnsServerRecord.getContentJson(),
                            dnsServerRecord.getCreatedAt()
                    });
                    if (Logger.instance.isEnabled()) {
                        Logger.instance.debug("[DNSServerManager]create");
                    }
                } catch (Throwable e) {
                    Logger.instance.error("[DNSServerDatabaseManager]save error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Removes all rows but keeps the table, so later saves go straight to the insert path.
     */
    public final void clearTable() {
        if (!isDatabaseOpen()) {
            return;
        }
        if (Logger.instance.isEnabled()) {
            Logger.instance.debug("[DNSServerManager]clearTable: dns_server");
        }
        try {
            database.execSQL("DELETE FROM dns_server");
        } catch (Throwable e) {
            Logger.instance.error("[DNSServerManager]clearTable, error: ", e);
        }
    }

    /**
     * Returns false when the database is closed or the query fails, which sends saveServer to the
     * insert path.
     */
    private boolean isExist(String networkType) {
        if (!isDatabaseOpen()) {
            return false;
        }

        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM dns_server where network_type= ? ", new String[]{
                    networkType
            });
            return cursor.moveToFirst();
        } catch (Throwable e) {
            Logger.instance.error("[DNSServerManager]isExist, error: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    private boolean isDatabaseOpen() {
        return database != null && database.isOpen();
    }

    @Nullable
    public final DnsServerRecord queryServer(String networkType) {
        if (!isDatabaseOpen()) {
            return null;
        }

        Cursor cursor = null;
        DnsServerRecord dnsServerRecord = null;
        try {
            cursor = database.rawQuery("SELECT * FROM dns_server WHERE network_type = ?", new String[]{networkType});
            // Each row overwrites the record built from the one before, so the last row wins; with
            // the UNIQUE key there is at most one.
            while (cursor.moveToNext()) {
                if (cursor == null) {
                    continue;
                }
                dnsServerRecord = new DnsServerRecord();
                dnsServerRecord.setNetworkType(cursor.getString(cursor.getColumnIndex("network_type")));
                dnsServerRecord.setContentJson(cursor.getString(cursor.getColumnIndex("content_json")));
                dnsServerRecord.setNetworkEnvironment(NetworkType.fromValue(cursor.getInt(cursor.getColumnIndex("network_environment"))));
                dnsServerRecord.setUseEnvironment(NetworkType.fromValue(cursor.getInt(cursor.getColumnIndex("use_environment"))));
                dnsServerRecord.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
            }
            return dnsServerRecord;
        } catch (Throwable e) {
            Logger.instance.error("[DNSServerDatabaseManager]queryAll, error: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
