/*
 * Holds the settings and category list for a category section; every field has a default, so the
 * section can be built with no arguments.
 */
package cn.evlador.zibtype

data class CategoryModule(
    val enabled: Boolean = true,
    val title: String = "探索分类",
    val subtitle: String = "浏览站点主要栏目",
    val layout: String = "grid",
    val pageSize: Int = 10,
    val showPostCount: Boolean = true,
    val categories: List<AppCategory> = emptyList()
)
