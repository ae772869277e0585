/*
 * Describes a category with counts; subcategories holds more of this same type, so categories can
 * nest, while image, color and subcategories default to empty.
 */
package cn.evlador.zibtype

data class AppCategory(
    val id: Int,
    val name: String,
    val slug: String,
    val description: String,
    val count: Int,
    val children: Int,
    val image: String = "",
    val color: String = "",
    val subcategories: List<AppCategory> = emptyList(),
)
