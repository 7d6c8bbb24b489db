/*
 * One entry of the live, VOD or series category lists. Absent keys keep the defaults.
 */
package com.brivero.proplayer.data.model

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("category_id") val categoryId: String = "",
    @SerializedName("category_name") val categoryName: String = "",
    @SerializedName("parent_id") val parentId: Int = 0
)
