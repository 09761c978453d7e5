/*
 * Immutable value holder for one file: its path, name, preview and full URLs, and numeric id.
 */
package com.talratra.axe.enity

data class FileData(
    val file_path: String,
    val filename: String,
    val preview_url: String,
    val url: String,
    val id: Int
)
