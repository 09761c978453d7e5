/*
 * Holds one user's profile as an immutable data class, so equals, hashCode, copy and toString are
 * derived from all thirty-one constructor properties.
 */
package com.xys.mine.enity

/**
 * Every property is a non-null val with no default, so each must be supplied at construction;
 * balance is kept as a String, so arithmetic needs a conversion first.
 */
data class UserData(
    val avatar: String,
    val avatar_url: String,
    val balance: String,
    val check_status: Int,
    val create_time: Int,
    val department_id: Int,
    val department_text: String,
    val favorites_count: Int,
    val hospital: String,
    val id: Int,
    val id_card: String,
    val like_count: Int,
    val mobile: String,
    val msg_count: Int,
    val professional_id: Int,
    val professional_text: String,
    val qualification_type: Int,
    val qualifications: Int,
    val qualifications_two: Int,
    val qualifications_url: String,
    val qualificationstwo_url: String,
    val reasons: String,
    val record_count: Int,
    val sex: Int,
    val user_email: String,
    val user_fans_count: Int,
    val user_follow_count: Int,
    val user_login: String,
    val user_nickname: String,
    val user_realname: String,
    val user_status: Int
)
