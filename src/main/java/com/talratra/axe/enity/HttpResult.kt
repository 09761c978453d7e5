/*
 * Generic response wrapper whose payload Moshi reads from the JSON "data" key, extending BaseBean.
 */
package com.talratra.axe.enity

import com.squareup.moshi.Json
import com.talratra.axe.http.helper.BaseBean

data class HttpResult<T>(@Json(name ="data") val data : T) : BaseBean()
