/*
 * Preference is a property delegate that keeps a value in one shared SharedPreferences file under
 * a given key, with the default value passed in deciding how it is stored. Long, Int, Boolean,
 * Float and String values use the matching native getter or setter. Any other value is
 * Java-serialized, turned into a string byte by byte through ISO-8859-1 and URL-encoded, and
 * reading reverses those steps. The companion object owns the single prefs instance that every
 * delegate and the clear, contains and all helpers share.
 */
package com.talratra.axe.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.talratra.axe.base.BaseApplication
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.reflect.KProperty

/**
 * @description:数据存储[SharedPreferences]
 */
class Preference<T>(val name: String, private val defaultValue: T) {

    /**
     * Reads the stored value on every access, so a write made elsewhere to the same key shows up
     * at once.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getSharedPreferences(name, defaultValue)
    }

    /**
     * Writes through apply(), so the value is saved in the background, not before this returns.
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putSharedPreferences(name, value)
    }

    /**
     * 插入
     */
    @SuppressLint("CommitPrefEdits")
    private fun putSharedPreferences(name: String, value: T) = with(prefs.edit()) {
        // The runtime type of value picks the setter, so reading it back needs a default of the
        // same type to pick the matching getter.
        when (value) {
            is Long -> putLong(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            is String -> putString(name, value)
            else -> putString(name, serialize(value))
        }.apply()
    }

    /**
     * 获取
     */
    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    private fun getSharedPreferences(name: String, o: T): T = with(prefs) {
        val res: Any = when (o) {
            is Long -> getLong(name, o)
            is Int -> getInt(name, o)
            is Boolean -> getBoolean(name, o)
            is Float -> getFloat(name, o)
            is String -> getString(name, o).toString()
            else -> deSerialization(getString(name, serialize(o)).toString())
        }
        // The cast is unchecked, so a key first written as one type and read as another only fails
        // where the caller uses the result.
        res as T
    }

    /**
     * 序列化对象
     *
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun <A> serialize(obj: A): String {
        ByteArrayOutputStream().use { byteArrayOutputStream ->
            ObjectOutputStream(byteArrayOutputStream).use { objectOutputStream ->
                objectOutputStream.writeObject(obj)
                // ISO-8859-1 maps each byte from 0 to 255 to exactly one char, and URL encoding
                // turns the binary stream into plain text that putString can hold.
                return URLEncoder.encode(byteArrayOutputStream.toString("ISO-8859-1"), "UTF-8")
            }
        }
    }

    /**
     * 反序列化对象
     *
     * @throws IOException
     * @throws ClassNotFoundException
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun <A> deSerialization(str: String): A {
        // Decoding back through ISO-8859-1 gives the same byte array that serialize produced,
        // which ObjectInputStream needs to parse the stream.
        val decodedStr = URLDecoder.decode(str, "UTF-8")
        val inputStream = ByteArrayInputStream(
            decodedStr.toByteArray(charset("ISO-8859-1"))
        )
        ObjectInputStream(inputStream).use { objectInputStream ->
            val o = objectInputStream.readObject()
            return o as A
        }
    }

    /**
     * 保存List类型数据
     */

    private fun <T> setDataList(key: String, dataList: List<T>) {
        if (dataList.size < 0) return
        val strJson = gson.toJson(dataList)
        val editor = prefs.edit()
        editor.putString(key, strJson)
        editor.apply()
    }

    /**
     * 获取List
     */
    private fun <T> getDataList(key: String, cls: Class<T>): ArrayList<T> {
        val datalist: ArrayList<T> = ArrayList()
        val json: String = prefs.getString(key, null) ?: return datalist
        val jsonArray = JsonParser().parse(json).asJsonArray
        for (jsonElement in jsonArray) {
            datalist.add(gson.fromJson(jsonElement, cls))
        }
        return datalist
    }

    companion object {
        private const val file_name = "zs_file"
        /**
         * Lazy, so the application context is read only on first use, and every Preference
         * instance shares this one private file.
         */
        private val prefs: SharedPreferences by lazy {
            BaseApplication.context.getSharedPreferences(file_name, Context.MODE_PRIVATE)
        }
        private val gson = Gson()

        /**
         * 清除所有数据
         */
        @SuppressLint("CommitPrefEdits")
        fun clearPreference() {
            // Removes every key in the file, including the keys behind all Preference delegates,
            // which then return their defaults.
            prefs.edit().clear().apply()
        }

        /**
         * 清除指定数据
         * @param key
         */
        @SuppressLint("CommitPrefEdits")
        fun clearPreference(key: String) {
            prefs.edit().remove(key).apply()
        }

        /**
         * 查询某个key是否已经存在
         *
         * @param key
         */
        operator fun contains(key: String): Boolean {
            // Checks whether the key is present in the file, not whether its value differs from a
            // delegate's default.
            return prefs.contains(key)
        }

        /**
         * 返回所有的键值对
         */
        val all: Map<String, *>
            get() = prefs.all
    }
}
