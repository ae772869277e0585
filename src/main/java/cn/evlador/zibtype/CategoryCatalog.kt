/*
 * Builds category trees from JSON and fills in subcategories that the JSON leaves out by reading a
 * site's navigation HTML. parseAppCategory reads nested objects recursively.
 * parseCategoryNavigation then rebuilds the subtree of each root that needsCategoryNavigation from
 * the depth-marked links of the matching menu heading. categoryPath searches the finished tree for
 * the chain of ancestors leading to a key.
 */
package cn.evlador.zibtype

import java.net.URI
import java.net.URLDecoder
import org.json.JSONObject
import org.jsoup.Jsoup

/**
 * Falls back to the numeric id when the slug is blank, so slug "" with id 12 gives "12".
 */
val AppCategory.key: String
get() = slug.ifBlank { id.toString() }

/**
 * && binds tighter than ||, so this is true when a category declares children but none were
 * loaded, or when any descendant is in that state. For example, children = 3 with an empty
 * subcategories list gives true.
 */
fun AppCategory.needsCategoryNavigation(): Boolean =
    children > 0 && subcategories.isEmpty() ||
        subcategories.any { it.needsCategoryNavigation() }

fun parseAppCategory(value: JSONObject): AppCategory {
    // "subcategories" wins over "children"; a numeric "children" field yields no array here, only
    // the count read below.
    val childArray = value.optJSONArray("subcategories")
        ?: value.optJSONArray("children")
    val children = mutableListOf<AppCategory>()
    for (index in 0 until (childArray?.length() ?: 0)) {
        // Array entries that are not objects are skipped silently.
        childArray?.optJSONObject(index)?.let(::parseAppCategory)?.let(children::add)
    }
    // children keeps the larger of the declared count and the parsed list size. A declared 5 with
    // 2 parsed objects stays 5.
    return AppCategory(
        id = value.optInt("id"),
        name = value.optString("name"),
        slug = value.optString("slug"),
        description = value.optString("description"),
        count = value.optInt("count", -1),
        children = maxOf(value.optInt("children"), children.size),
        image = value.optString("image"),
        color = value.optString("color"),
        subcategories = children
    )
}

/**
 * baseUrl must parse as a URI, or URI() throws. A root that needs navigation but has no matching
 * heading, or no usable links under it, makes error() throw IllegalStateException with the given
 * message.
 */
fun parseCategoryNavigation(
    html: String,
    baseUrl: String,
    roots: List<AppCategory>
): List<AppCategory> {
    val document = Jsoup.parse(html, baseUrl)
    val baseUri = URI(baseUrl)

    // Returns the single-segment category slug of a same-site http(s) link, or null.
    fun CharSequence.slugFromCategoryHref(): String? = runCatching {
        // Any exception from resolving or decoding is caught by runCatching and becomes null.
        val target = baseUri.resolve(toString())
        if (target.host != baseUri.host ||
            target.scheme !in listOf("http", "https")
        ) {
            return@runCatching null
        }
        val path = target.rawPath.orEmpty()
        val marker = "/category/"
        if (!path.contains(marker)) return@runCatching null
        // The slug is the undecoded path after the first "/category/", trimmed of slashes.
        // "/category/games/" gives "games", while "/category/a/b" gives null because nested paths
        // are rejected.
        path
            .substringAfter(marker)
            .trim('/')
            .takeIf { it.isNotBlank() && !it.contains('/') }
            // Keep a literal '+' from being decoded as a space.
            ?.replace("+", "%2B")
            ?.let { URLDecoder.decode(it, "UTF-8") }
    }.getOrNull()

    return roots.map { root ->
        if (!root.needsCategoryNavigation()) return@map root
        // Picks the first heading whose first direct <a> child points at this root's slug.
        val heading = document.select(".main-nav-category:not(.custom-nav-category)")
            .firstOrNull { heading ->
                heading.children().firstOrNull { it.tagName() == "a" }
                    ?.attr("href")
                    ?.slugFromCategoryHref() == root.slug
            }
            ?: error("暂时无法获取${root.name}的子分类，请重试")

        data class Entry(val category: AppCategory, val depth: Int)

        // Links that point to the root itself, that are off-site, or that have blank text are
        // dropped. distinctBy keeps the first link for each key.
        val links = heading.select(".main-nav-submenu a[href]").mapNotNull { link ->
            val slug = link.attr("href").slugFromCategoryHref()
                ?.takeIf { it != root.slug }
                ?: return@mapNotNull null
            val name = link.text().takeIf(String::isNotBlank)
                ?: return@mapNotNull null
            // Depth comes from an inline style such as "--nav-depth: 3" and is clamped to 1..20.
            // When no such style is present, the depth is 1.
            val depth = Regex("""--nav-depth\s*:\s*(\d+)""")
                .find(link.attr("style"))
                ?.groupValues
                ?.get(1)
                ?.toIntOrNull()
                ?.coerceIn(1, 20)
                ?: 1
            // Scraped categories have id 0, so categoryPath can match them only by slug. Each
            // inherits the root's color.
            Entry(
                AppCategory(
                    id = 0,
                    name = link.text(),
                    slug = slug,
                    description = "",
                    count = -1,
                    children = 0,
                    color = root.color
                ),
                depth
            )
        }.distinctBy { it.category.key }
        if (links.isEmpty()) {
            error("暂时无法获取${root.name}的子分类，请重试")
        }

        // Rebuilds the tree from the flat link list: deeper entries following an entry become its children.
        var index = 0
        // Consumes entries while their depth is at least level; a deeper next entry recurses at
        // that depth. Depths [1,2,2,1] for A,B,C,D give A{B,C} and D.
        fun readLevel(level: Int): List<AppCategory> {
            val categories = mutableListOf<AppCategory>()
            while (index < links.size && links[index].depth >= level) {
                val (category, depth) = links[index++]
                val subcategories = if (index < links.size &&
                    links[index].depth > depth
                ) {
                    readLevel(links[index].depth)
                } else {
                    emptyList()
                }
                categories += category.copy(
                    children = subcategories.size,
                    subcategories = subcategories
                )
            }
            return categories
        }
        // Reading starts at the first link's depth. Once a later entry is shallower than that, the
        // loop stops and the remaining entries are not read.
        val subcategories = readLevel(links.first().depth)
        root.copy(children = subcategories.size, subcategories = subcategories)
    }
}

/**
 * Depth-first search that returns the chain from the top-level category down to the match, or an
 * empty list. A positive id also matches by its string form, so key "7" finds a category with id 7
 * even when its slug is set.
 */
fun categoryPath(categories: List<AppCategory>, key: String): List<AppCategory> {
    if (key.isBlank()) return emptyList()
    categories.forEach { category ->
        if (category.key == key || category.id > 0 && category.id.toString() == key) {
            return listOf(category)
        }
        val child = categoryPath(category.subcategories, key)
        if (child.isNotEmpty()) return listOf(category) + child
    }
    return emptyList()
}
