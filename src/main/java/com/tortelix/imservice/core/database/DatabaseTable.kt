/*
 * Fetches the ORMLite helper through OpenHelperManager and keeps one Dao per entity class in the
 * helper's cacheMap, created the first time that class is added.
 */
package com.tortelix.imservice.core.database

import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.data.entity.DatabaseEntity
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.j256.ormlite.dao.Dao
import java.sql.SQLException

object DatabaseTable  {

    inline fun <reified T: DatabaseEntity> add(data: T) {
        // When getHelper returns null, add does nothing.
        getHelper()?.run {
            try {
                // getOrPut builds a Dao only when the class has no entry yet, so later calls reuse
                // the cached one.
                cacheMap.getOrPut(T::class.java) {
                    getDao<Dao<T, Int>, T>(T::class.java)
                }
            } catch (e: SQLException) {
                // Dao creation failures are ignored
            }
        }
    }

    fun getHelper(): DatabaseHelper? {
       return OpenHelperManager.getHelper(IMServiceEngine.INSTANCE.context, DatabaseHelper::class.java)
    }

}
