/*
 * Describes a category read from JSON by its id and name, with optional nested subcategories of
 * the same type that form a tree.
 */
package app.dao

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("mob_category_id")
    val categoryId: String,
    @SerializedName("mob_category_name")
    val categoryName: String,
    @SerializedName("mob_sub_category")
    val subCategory: MutableList<Category>?,
)
