package com.talratra.axe.http.helper

/**
 * Envelope fields of every response; code 1 means success.
 */
open class BaseBean {
    /**
     * Stays 0 when a reply has no code, which counts as a refusal.
     */
    var code: Int = 0
    var msg: String = ""
}
