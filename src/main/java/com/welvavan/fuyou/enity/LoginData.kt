/*
 * Holds a token, a User and departments; department_list has no @Json rename.
 */
package com.welvavan.fuyou.enity

data class LoginData(
        val token: String,
        val user: User,
        val department_list: List<Department>
)
