package com.talratra.axe.base

import com.talratra.axe.utils.Preference

/**
 * Department names by id, filled from the splash and login responses.
 */
val departmentNames: MutableMap<Int, String> = mutableMapOf()

/**
 * Stored through Preference under "version_code", so it reads 0 until setVersionCode runs.
 */
private var siteVersion: Int by Preference("version_code", 0)

/**
 * The site's app version code, stored so it persists across starts.
 */
val versionCode: Int
    get() = siteVersion

fun setVersionCode(code: Int) {
    siteVersion = code
}
