package com.talratra.axe.http.helper

import java.io.IOException

/**
 * The server answered with a code other than 1; message is the server's msg.
 */
class ApiException(val code: Int, msg: String) : IOException(msg)
