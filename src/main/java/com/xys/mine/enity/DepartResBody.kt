/*
 * Response payload of getDepartment: departments plus the pro_list entries.
 */
package com.xys.mine.enity

data class DepartResBody(val depart_list: List<Depart>,
                         val pro_list: List<Pro>)
