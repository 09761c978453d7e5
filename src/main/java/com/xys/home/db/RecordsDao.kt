/*
 * Stores search terms in a one-table SQLite database. Each term is added at most once, checked by
 * exact name before the insert. Reads go through query, which maps the single name column to a
 * list and closes the cursor. Rows are ordered by their autoincrement id, which is insertion
 * order.
 */
package com.xys.home.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Search history kept in SQLite; lists come oldest first, the screen shows them reversed.
 */
class RecordsDao(context: Context) {

    private val helper = RecordsHelper(context)

    val recordsList: List<String>
        get() = query("SELECT name FROM records ORDER BY id", null)

    fun isHasRecord(record: String?): Boolean {
        // A null record is matched as the empty string.
        return query("SELECT name FROM records WHERE name = ?", arrayOf(record ?: "")).isNotEmpty()
    }

    fun addRecords(record: String?) {
        if (record == null || isHasRecord(record)) {
            return
        }
        val values = ContentValues()
        values.put("name", record)
        helper.writableDatabase.insert("records", null, values)
    }

    fun querySimilarRecord(record: String): List<String> {
        // Matches any term containing record; a % or _ inside record also acts as a LIKE wildcard.
        return query("SELECT name FROM records WHERE name LIKE ? ORDER BY id", arrayOf("%$record%"))
    }

    fun deleteAllRecords() {
        // Deletes every row; AUTOINCREMENT keeps new ids counting up from the last one used.
        helper.writableDatabase.delete("records", null, null)
    }

    private fun query(sql: String, args: Array<String>?): List<String> {
        val list = mutableListOf<String>()
        helper.readableDatabase.rawQuery(sql, args).use {
            while (it.moveToNext()) {
                list.add(it.getString(0))
            }
        }
        return list
    }

    private class RecordsHelper(context: Context) : SQLiteOpenHelper(context, "records.db", null, 1) {

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }
}
