package app.chat2

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.chat.db.TableUpgrader
import app.report.AppLogger
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.util.AdTrackUtil
import com.j256.ormlite.field.DatabaseField

object ColumnChecker {

    /**
     * A null database returns false without inspecting anything.
     */
    fun needsColumnUpgrade(sqliteDataBase: SQLiteDatabase?, clazz: Class<*>): Boolean {
        AppLogger.info("CheckDBHelper",
            "begin check Message Chat Table columns " + clazz.simpleName)
        var needUpgrade = false
        if (sqliteDataBase != null) {
            val columnNames = ArrayList<String>()
            val columnNamesFromEntity = ArrayList<String>()
            var cursor: Cursor? = null

            var count = 0

            try {

                val tableName = TableUpgrader.tableName(clazz)
                AppLogger.info("CheckDBHelper",
                    "begin check Message Chat Table columns  tableName = $tableName")
                cursor = sqliteDataBase.rawQuery("PRAGMA table_info($tableName)", null)
                val columnIndex = cursor?.getColumnIndex("name") ?: -1

                if (cursor != null && columnIndex != -1) {
                    count = cursor.count
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        val columnName = cursor.getString(columnIndex)
                        columnNames.add(columnName)
                        cursor.moveToNext()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                val args = HashMap<String, Any>()
                args["type"] = "6"
                args["msg"] = ex.toString()
                args["table"] = clazz.simpleName
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_im_create_trace", args)
                AppLogger.info("CheckDBHelper", "upgradeTable ：Exception ：$ex")
            } finally {
                cursor?.close()
            }
            // declaredFields covers only this class, so annotated fields inherited from
            // superclasses are not counted.
            val fields = clazz.declaredFields
            var fieldCount = 0
            for (field in fields) {
                val fieldAnnotation = field.getAnnotation(DatabaseField::class.java) ?: continue
                fieldCount++
                val columnName = fieldAnnotation.columnName
                // An empty annotation columnName means the column takes the field's own name.
                if (!TextUtils.isEmpty(columnName)) {
                    columnNamesFromEntity.add(columnName)
                } else {
                    columnNamesFromEntity.add(field.name)
                }

            }

            // Table id,name,age against entity id,name gives 3 != 2, so an upgrade is needed.
            // Table id,name against entity id,title has equal counts, but title is missing, so an
            // upgrade is still needed.
            needUpgrade = (count != fieldCount || !columnNamesFromEntity.minus(columnNames).isEmpty())
        }
        return needUpgrade
    }
}
