package com.talratra.axe.utils

import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object CommonUtil {

    /**
     * 获取进程名称
     */
    fun getProcessName(pid: Int): String {
        var reader: BufferedReader? = null

        try {
            // cmdline is NUL-separated, so readLine returns the name followed by trailing NUL
            // bytes.
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()

            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim { it <= ' ' }
            }
            // readLine returns null for an empty file, which would fail the non-null String
            // return.
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            // Any failure yields "" rather than propagating.
            return ""
        } finally {
            try {
                if (reader != null) {
                    reader.close()
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
    }


    /**
     * 是否登录过
     */
    fun checkLogin(): Boolean {
        // Token is read from preferences on each call; an empty value means not logged in.
        val token by Preference("token", "")
        if (token.isEmpty()) {
            // Unlike isLogin, this also opens the login page as a side effect.
            ARouterUtils.startActivity(ARouterPath.LOGIN_MAIN)
            return false
        }
        return true
    }

    /**
     * 是否登录过
     */
    fun isLogin(): Boolean {
        val token by Preference("token", "")
        if (token.isEmpty()) {
            return false
        }
        return true
    }

    /**
     * 时间戳转 字符串
     */
    fun getTimeStampToStr(timeStamp: Long): String {
        // Formats in the device's default time zone and locale. The timestamp is in seconds;
        // multiplying by 1000 gives milliseconds, e.g. 1 becomes 1000.
        return SimpleDateFormat("yyyy/MM/dd").format(Date(timeStamp * 1000))
    }

    /**
     * 时间戳转 字符串
     */
    fun getTimeStampToStrs(timeStamp: Long): String {
        return SimpleDateFormat("yyyy/MM/dd HH:mm").format(Date(timeStamp * 1000))
    }
}
