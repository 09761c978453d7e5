/*
 * Wraps a Moshi-read payload from the JSON field "data", extending BaseBean.
 */
package com.welvavan.fuyou.enity

import com.squareup.moshi.Json
import com.talratra.axe.http.helper.BaseBean

data class HttpResult<out T>(
        @Json(name = "data") val data: T
) : BaseBean()
