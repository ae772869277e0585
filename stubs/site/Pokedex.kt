// Stand-in for the ZibType web site's Pokédex routes: the catalog (versions, generations, types,
// sorting, search by name or number, paging), a Pokémon's detail (stats, evolution line, learnset)
// and the resources (moves, abilities, items) by kind with filters and paging. Every answer is
// computed from SiteStub's state under "pokedex" (seeded from stubs/site/pokedex.json).
package stubs.site

import org.json.JSONArray
import org.json.JSONObject

private val STAT_KEYS = listOf("hp", "attack", "defense", "spAttack", "spDefense", "speed")
private val SORTS = setOf("number_asc", "number_desc", "name_asc")
private val RESOURCE_KINDS = setOf("moves", "abilities", "items")

internal fun SiteStub.pokedexCatalog(params: Map<String, String>): JSONObject {
    val version = dexVersion(params)
    val query = params["query"].orEmpty().trim()
    val type = params["type"].orEmpty().trim()
    val generation = params["generation"]?.trim()?.toIntOrNull() ?: 0
    val sort = params["sort"]?.trim()?.takeIf { it in SORTS } ?: "number_asc"
    val shown = inVersion(version).filter { matches(it, query) }
    fun ofType(pokemon: JSONObject) = type.isEmpty() || type in strings(pokemon.optJSONArray("types"))
    fun ofGeneration(pokemon: JSONObject) = generation == 0 || pokemon.optInt("generation") == generation
    val found = when (sort) {
        "number_desc" -> shown.sortedByDescending { it.optInt("id") }
        "name_asc" -> shown.sortedBy { it.optString("nameEn").lowercase() }
        else -> shown.sortedBy { it.optInt("id") }
    }.filter { ofType(it) && ofGeneration(it) }
    // Without a search the generations are offered as cards, each with its first entries.
    val previews = if (query.isNotEmpty()) emptyList() else shown.filter(::ofType).groupBy { it.optInt("generation") }.toSortedMap().map { (number, list) ->
        JSONObject().put("generation", number).put("count", list.size).put("minNo", list.minOf { it.optInt("id") })
            .put("maxNo", list.maxOf { it.optInt("id") }).put("previews", array(list.take(3).map(::card)))
    }
    return paged(found, params, ::card)
        .put("types", facets(shown.filter(::ofGeneration).flatMap { strings(it.optJSONArray("types")) }))
        .put("generations", facets(shown.filter(::ofType).map { it.optInt("generation") }.sorted().map { it.toString() }))
        .put("generationPreviews", array(previews))
        .put("versions", array(dexList("versions").map { versionJson(it) }))
        .put("version", versionJson(version))
        .put("sort", sort)
}

internal fun SiteStub.pokedexDetail(params: Map<String, String>): JSONObject {
    val all = dexList("pokemon")
    val id = params["id"]?.trim()?.toIntOrNull() ?: 0
    val pokemon = all.firstOrNull { it.optInt("id") == id } ?: throw SiteError(404, "宝可梦不存在")
    val version = dexVersion(emptyMap())
    val moves = dexList("moves").filter { it.optInt("generation") <= version.optInt("generation") }.associateBy { it.optString("key") }
    val abilities = dexList("abilities").associateBy { it.optString("key") }
    val learnset = learnsetRows(pokemon).mapNotNull { row ->
        moves[row.optString(0)]?.let { move ->
            JSONObject().put("move", move.optString("key")).put("version", version.optString("name")).put("method", row.optString(1))
                .put("level", row.optInt(2)).put("moveName", move.optString("name"))
        }
    }
    // The whole line: back to its first stage, then every stage that evolves from one already in it.
    var first = pokemon
    while (first.optInt("evolvesFrom") != 0) first = all.firstOrNull { it.optInt("id") == first.optInt("evolvesFrom") } ?: break
    val line = mutableListOf(first)
    var next = 0
    while (next < line.size) {
        val stage = line[next++].optInt("id")
        line += all.filter { it.optInt("evolvesFrom") == stage }
    }
    val stats = pokemon.optJSONArray("stats")
    val ev = pokemon.optJSONObject("ev") ?: JSONObject()
    val detail = JSONObject()
        .put("card", card(pokemon))
        .put("category", pokemon.optString("category"))
        .put("description", pokemon.optString("description"))
        .put("heightM", pokemon.optDouble("height"))
        .put("weightKg", pokemon.optDouble("weight"))
        .put("gender", pokemon.optString("gender"))
        .put("eggGroups", JSONArray(strings(pokemon.optJSONArray("eggGroups"))))
        .put("abilities", JSONArray(strings(pokemon.optJSONArray("abilities")).map { abilities[it]?.optString("name") ?: it }))
        .put("stats", JSONObject().also { out -> STAT_KEYS.forEachIndexed { i, key -> out.put(key, stats?.optInt(i) ?: 0) } })
        .put("evYield", JSONObject().also { out -> STAT_KEYS.forEach { key -> out.put(key, ev.optInt(key)) } })
        .put("baseExperience", pokemon.optInt("baseExperience"))
        .put("captureRate", pokemon.optInt("captureRate"))
        .put("happiness", pokemon.optInt("happiness"))
        .put("hatchCounter", pokemon.optInt("hatchCounter"))
        .put("versionId", version.optInt("id"))
        .put("versionName", version.optString("name"))
        .put("moves", JSONArray(learnset.map { it.optString("moveName") }.distinct()))
    return JSONObject()
        .put("pokemon", detail)
        .put("evolution", array(line.map { JSONObject().put("card", card(it)).put("condition", it.optString("condition")) }))
        .put("learnset", array(learnset))
}

internal fun SiteStub.pokedexResources(params: Map<String, String>): JSONObject {
    val version = dexVersion(params)
    val kind = dexKind(params)
    val query = params["query"].orEmpty().trim()
    val filter = params["filter"].orEmpty().trim()
    // Moves are filtered by their type, abilities and items by their category.
    val field = if (kind == "moves") "type" else "category"
    val shown = dexList(kind).filter { it.optInt("generation") <= version.optInt("generation") }
        .filter { query.isEmpty() || it.optString("name").contains(query, true) || it.optString("nameEn").contains(query, true) }
    val found = shown.filter { filter.isEmpty() || it.optString(field) == filter }
    return paged(found, params) { resourceJson(kind, it, version) }.put("filters", facets(shown.map { it.optString(field) }))
}

internal fun SiteStub.pokedexResourceDetail(params: Map<String, String>): JSONObject {
    val version = dexVersion(params)
    val kind = dexKind(params)
    val id = params["id"]?.trim()?.toIntOrNull() ?: 0
    val resource = dexList(kind).firstOrNull { it.optInt("id") == id } ?: throw SiteError(404, "资料不存在")
    if (resource.optInt("generation") > version.optInt("generation")) throw SiteError(404, "该版本没有这项资料")
    return resourceJson(kind, resource, version)
}

// ---- Pokédex state helpers ----

private fun SiteStub.dexList(key: String) = objects(data.getJSONObject("pokedex").optJSONArray(key))

/** The asked version; 0 asks for the newest. */
private fun SiteStub.dexVersion(params: Map<String, String>): JSONObject {
    val versions = dexList("versions")
    val id = params["versionId"]?.trim()?.toIntOrNull() ?: 0
    return (if (id == 0) versions.maxByOrNull { it.optInt("generation") } else versions.firstOrNull { it.optInt("id") == id })
        ?: throw SiteError(404, "图鉴版本不存在")
}

private fun dexKind(params: Map<String, String>) = params["kind"].orEmpty().trim().takeIf { it in RESOURCE_KINDS } ?: throw SiteError(404, "未知资料类别")

/** A version holds every Pokémon, move, ability and item that came out up to its generation. */
private fun SiteStub.inVersion(version: JSONObject, key: String = "pokemon") = dexList(key).filter { it.optInt("generation") <= version.optInt("generation") }

private fun SiteStub.versionJson(version: JSONObject): JSONObject = JSONObject()
    .put("id", version.optInt("id"))
    .put("name", version.optString("name"))
    .put("generation", version.optInt("generation"))
    .put("region", version.optString("region"))
    .put("entries", inVersion(version).size)
    .put("moves", inVersion(version, "moves").size)
    .put("abilities", inVersion(version, "abilities").size)
    .put("items", inVersion(version, "items").size)

/** One page of [found] (page size from the seed); the page asked is kept within 1..pages. */
private fun SiteStub.paged(found: List<JSONObject>, params: Map<String, String>, json: (JSONObject) -> JSONObject): JSONObject {
    val pageSize = data.getJSONObject("pokedex").optInt("pageSize", 6)
    val pages = maxOf(1, (found.size + pageSize - 1) / pageSize)
    val page = (params["page"]?.trim()?.toIntOrNull() ?: 1).coerceIn(1, pages)
    return JSONObject().put("items", array(found.drop((page - 1) * pageSize).take(pageSize).map(json)))
        .put("total", found.size).put("page", page).put("pages", pages)
}

private fun SiteStub.resourceJson(kind: String, resource: JSONObject, version: JSONObject): JSONObject {
    val key = resource.optString("key")
    val data = JSONObject()
    resource.optJSONObject("data")?.let { seed -> seed.keys().forEach { data.put(it, seed.optString(it)) } }
    data.put("首次登场", "第${resource.optInt("generation")}世代")
    when (kind) {
        "moves" -> data.put("可学会的宝可梦", inVersion(version).filter { p -> learnsetRows(p).any { it.optString(0) == key } }.names())
        "abilities" -> data.put("拥有的宝可梦", inVersion(version).filter { key in strings(it.optJSONArray("abilities")) }.names())
    }
    return JSONObject()
        .put("id", resource.optInt("id"))
        .put("kind", kind)
        .put("key", key)
        .put("name", resource.optString("name"))
        .put("nameEn", resource.optString("nameEn"))
        .put("type", resource.optString("type"))
        .put("category", resource.optString("category"))
        .put("description", resource.optString("description"))
        .put("power", resource.optInt("power"))
        .put("accuracy", resource.optInt("accuracy"))
        .put("pp", resource.optInt("pp"))
        .put("image", resource.optString("image"))
        .put("data", data)
}

private fun card(pokemon: JSONObject): JSONObject = JSONObject()
    .put("id", pokemon.optInt("id"))
    .put("nationalNo", pokemon.optInt("id"))
    .put("numberLabel", "#%04d".format(pokemon.optInt("id")))
    .put("name", pokemon.optString("name"))
    .put("nameEn", pokemon.optString("nameEn"))
    .put("nameJa", pokemon.optString("nameJa"))
    .put("generation", pokemon.optInt("generation"))
    .put("types", JSONArray(strings(pokemon.optJSONArray("types"))))
    .put("image", pokemon.optString("image"))

/** A search matches a national number ("25", "#025") or part of a name in any language. */
private fun matches(pokemon: JSONObject, query: String): Boolean =
    query.isEmpty() || query.removePrefix("#").toIntOrNull() == pokemon.optInt("id") ||
        listOf("name", "nameEn", "nameJa").any { pokemon.optString(it).contains(query, ignoreCase = true) }

/** Each key with how often it occurs, in order of first occurrence. */
private fun facets(keys: List<String>) = JSONArray().also { out ->
    keys.groupingBy { it }.eachCount().forEach { (key, count) -> out.put(JSONObject().put("key", key).put("count", count)) }
}

private fun learnsetRows(pokemon: JSONObject): List<JSONArray> {
    val rows = pokemon.optJSONArray("learnset") ?: return emptyList()
    return (0 until rows.length()).mapNotNull { rows.optJSONArray(it) }
}

private fun strings(array: JSONArray?): List<String> = if (array == null) emptyList() else (0 until array.length()).map { array.optString(it) }

private fun List<JSONObject>.names() = joinToString("、") { it.optString("name") }.ifEmpty { "无" }
