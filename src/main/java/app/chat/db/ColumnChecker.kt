package app.chat.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.SQLiteInstrumentation
import com.belralor.booking.app.DiDaApplicationLike
import com.j256.ormlite.field.DatabaseField
import app.util2.AdReporter
import app.xlog.AppLogger
import java.lang.reflect.Field

@Instrumented
object ColumnChecker {
    /**
     * The tableName lookup runs inside the try, so if it throws, the failure is reported the same
     * way as a query failure. The method then carries on with columnCount at 0 and fieldsDB empty.
     * A class with any annotated field therefore gets true. For example, a table with 5 columns
     * and a class with 6 annotated fields gives 5 != 6, so the result is true.
     */
    fun needsUpgrade(db: SQLiteDatabase?, tableClass: Class<*>): Boolean {
        AppLogger.infoTagged("CheckDBHelper", "begin check Message Chat Table columns " + tableClass.simpleName)
        if (null != db) {
            // 做个数量校验，比对字段
            var cursor: Cursor? = null
            val fieldsDB: MutableList<String> = ArrayList()
            val fieldsBean: MutableList<String> = ArrayList()
            var columnCount = 0
            try {
                val tableName = TableUpgrader.tableName(tableClass)
                AppLogger.infoTagged("CheckDBHelper", "begin check Message Chat Table columns  tableName = " + tableName)
                cursor = SQLiteInstrumentation.rawQuery(db, "PRAGMA table_info($tableName)", null)
                // If the cursor is null or has no "name" column, the index is -1, the read loop is
                // skipped and columnCount stays 0.
                val nameColumnIndex =
                    if (cursor != null) cursor?.getColumnIndex("name") ?: -1 else -1
                if (null != cursor && -1 != nameColumnIndex) {
                    columnCount = cursor?.count ?: 0
                    cursor?.moveToFirst()
                    while (!cursor!!.isAfterLast) {
                        fieldsDB.add(cursor!!.getString(nameColumnIndex))
                        cursor!!.moveToNext()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // 获取升级异常信息
                val params: HashMap<String, Any> = HashMap()
                params.put("type", "6")
                params.put("msg", e.toString())
                params.put("table", tableClass.simpleName)
                AdReporter.onEvent(
                    DiDaApplicationLike.context,
                    "ckd_im_create_trace",
                    params
                )
                AppLogger.infoTagged("CheckDBHelper", "upgradeTable ：Exception ：$e")
            } finally {
                // The cursor is closed whether the read succeeded or threw.
                cursor?.close()
            }
            // declaredFields covers only fields declared on this class, not inherited ones.
            // Inherited annotated fields are therefore neither counted nor expected.
            val fields: Array<Field> = tableClass.declaredFields
            var fieldCount = 0
            for (f in fields) {
                val fieldAnnotation = f.getAnnotation(
                    DatabaseField::class.java
                )
                if (null != fieldAnnotation) {
                    fieldCount++
                    val columnName = fieldAnnotation.columnName
                    // When the annotation gives no column name, the Java field name is the
                    // expected column.
                    if (!TextUtils.isEmpty(columnName)) {
                        fieldsBean.add(columnName)
                    } else {
                        fieldsBean.add(f.name)
                    }
                }
            }
            // Both checks are needed. Equal counts can still hide a renamed column, and subtract
            // alone ignores extra table columns. The names are compared with exact string
            // equality.
            if (columnCount != fieldCount || fieldsBean.subtract(fieldsDB).isNotEmpty()) {
                return true
            }
        }
        return false
    }
}
