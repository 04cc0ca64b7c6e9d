/*
 * Opens the app's SQLite database through OrmLite under a fixed name and schema version, and keeps
 * one DAO per entity class in cacheMap so repeated lookups reuse it.
 */
package com.tortelix.imservice.core.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.tortelix.imservice.core.data.entity.DatabaseEntity
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource

import java.sql.SQLException

@Suppress("UNREACHABLE_CODE")
class DatabaseHelper (context: Context) : OrmLiteSqliteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION){
    companion object{
        const val DATABASE_NAME = "dida.db"
        const val DATABASE_VERSION = 25
    }

    val cacheMap = LinkedHashMap<Class<*>, Dao<*, Int>>()

    @Throws(SQLException::class)
    public inline fun <reified T: DatabaseEntity> getCacheDao(): Dao<T, Int>{
        // On a miss, OrmLite's getDao creates the DAO and it is stored under the reified class, so
        // later calls for the same type get the same instance; the unchecked cast holds as long as
        // every entry was put there by this method.
        var dao: Dao<T, Int>? = cacheMap[T::class.java] as Dao<T, Int>?
        if(dao == null){
            dao = getDao<Dao<T, Int>, T>(T::class.java)
            cacheMap[T::class.java] = dao!!
        }
        return dao
    }

    override fun onCreate(database: SQLiteDatabase?, connectionSource: ConnectionSource?) {
        TODO("Not yet implemented")
    }

    override fun onUpgrade(database: SQLiteDatabase?, connectionSource: ConnectionSource?, oldVersion: Int, newVersion: Int) {
        TODO("Not yet implemented")
    }


}
