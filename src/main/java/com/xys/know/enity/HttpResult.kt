package com.xys.know.enity

import com.squareup.moshi.Json
import com.talratra.axe.http.helper.BaseBean

/**
 * 后台返回数据的类型
 * what：<T> 指定泛型
 */
data class HttpResult<T>(@Json(name = "data") val data:T): BaseBean()
