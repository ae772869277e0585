package cn.evlador.zibtype

import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The site's app API: each call is one route of action/zibtype-app-api, run on the IO dispatcher.
 * A successful answer carries its result under "data"; any other status throws ApiException with
 * the server's message and the HTTP status.
 */
class ZibTypeApi(private val store: SiteStore) {
    private val http = ApiHttpClient(store)

    suspend fun discover(): SiteInfo = parseSiteInfo(get("discover"))

    suspend fun checkUpdate(versionCode: Int): AppUpdateInfo = parseAppUpdateInfo(get("update", "versionCode" to versionCode))

    suspend fun feed(page: Int, query: String, category: String, pageSize: Int): FeedResult {
        val data = get("feed", "page" to page, "query" to query, "category" to category, "pageSize" to pageSize)
        return FeedResult(data.array("posts").objects().map(::parsePostSummary), data.optInt("page", page), data.optInt("pages", 1))
    }

    suspend fun me(): UserProfile = parseUserProfile(get("me").objectValue("user"))

    suspend fun coreManifest(): CoreManifest = CoreManifest(get("coreManifest").array("cores").objects().map(::parseCorePackage))

    suspend fun pokedexCatalog(versionId: Int, query: String, type: String, generation: Int, sort: String, page: Int): PokemonCatalog =
        parsePokemonCatalog(get("pokedexCatalog", "versionId" to versionId, "query" to query, "type" to type, "generation" to generation, "sort" to sort, "page" to page))

    suspend fun pokedexDetail(id: Int): PokedexDetail = parsePokedexDetail(get("pokedexDetail", "id" to id))

    suspend fun pokedexResources(versionId: Int, kind: String, query: String, filter: String, page: Int): PokedexResourceCatalog =
        parsePokedexResourceCatalog(get("pokedexResources", "versionId" to versionId, "kind" to kind, "query" to query, "filter" to filter, "page" to page))

    suspend fun pokedexResourceDetail(versionId: Int, kind: String, id: Int): PokedexResource =
        parsePokedexResource(get("pokedexResourceDetail", "versionId" to versionId, "kind" to kind, "id" to id))

    private suspend fun get(route: String, vararg params: Pair<String, Any>): JSONObject =
        call(route + params.joinToString("") { (key, value) -> "&$key=" + URLEncoder.encode(value.toString(), "UTF-8") }, "GET", emptyMap())

    private suspend fun post(route: String, fields: Map<String, String>): JSONObject = call(route, "POST", fields)

    private suspend fun call(route: String, method: String, fields: Map<String, String>): JSONObject = withContext(Dispatchers.IO) {
        val response = http.performRequest(route, method, fields)
        if (response.code !in 200..299) throw ApiException(response.json.string("message", "请求失败 (${response.code})"), response.code)
        response.json.objectValue("data")
    }
}

private fun parseSiteInfo(data: JSONObject): SiteInfo {
    val features = data.objectValue("features")
    val category = data.optJSONObject("categoryModule")
    val community = data.objectValue("communityModule")
    val auth = data.objectValue("auth")
    return SiteInfo(
        name = data.string("name"),
        description = data.string("description"),
        modules = data.array("modules").objects().map {
            HomeModule(it.string("key"), it.string("title"), it.string("subtitle"), it.string("source"), it.string("layout"),
                it.string("background"), it.string("spacing"), it.string("radius"), it.array("posts").objects().map(::parsePostSummary))
        },
        shortcuts = data.array("shortcuts").objects().map { AppShortcut(it.string("title"), it.string("target")) },
        dock = data.array("dock").objects().map { DockItem(it.string("title"), it.string("target"), it.string("icon", "home")) },
        features = AppFeatures(
            features.optBoolean("privateMessages", true), features.optBoolean("submissions", true), features.optBoolean("shop", true),
            features.optBoolean("vip", true), features.optBoolean("pointsShop", true), features.optBoolean("wallet", true),
        ),
        categoryModule = category?.let {
            CategoryModule(it.optBoolean("enabled", true), it.string("title", "探索分类"), it.string("subtitle", "浏览站点主要栏目"),
                it.string("layout", "grid"), it.optInt("pageSize", 10), it.optBoolean("showPostCount", true),
                it.array("categories").objects().map(::parseAppCategory))
        },
        communityModule = CommunityModule(community.string("title", "社区板块"), community.string("subtitle", "选择感兴趣的板块，和训练师一起交流"),
            community.string("layout", "double"), community.optInt("randomCount", 8), community.optBoolean("showStats", true)),
        auth = AccountAuthSettings(
            auth.optBoolean("enabled", true), auth.string("registrationMode", "closed"), auth.optBoolean("registrationVisible"),
            auth.optBoolean("registrationEnabled"), auth.optBoolean("registrationBlocked"), auth.string("registrationMessage"),
            auth.optInt("passwordMin", 8), auth.optBoolean("passwordReset"), auth.optBoolean("emailVerification"), auth.optBoolean("inviteRequired"),
        ),
    )
}

private fun parseAuthor(data: JSONObject): Author = Author(data.optInt("id"), data.string("name"), data.string("avatar"))

private fun parsePostSummary(data: JSONObject): PostSummary = PostSummary(
    data.optInt("id"), data.string("title"), data.string("excerpt"), data.string("cover"), data.string("category"),
    data.string("date"), data.optInt("views"), data.optInt("comments"), parseAuthor(data.objectValue("author")),
)

private fun parseUserProfile(data: JSONObject): UserProfile = UserProfile(
    id = data.optInt("id"), name = data.string("name"), avatar = data.string("avatar"), group = data.string("group"),
    email = data.string("email"), points = data.optInt("points"), experience = data.optInt("experience"),
    level = data.optInt("level", 1), levelName = data.string("levelName", "新手"), levelProgress = data.optInt("levelProgress"),
    followers = data.optInt("followers"), following = data.optInt("following"), unread = data.optInt("unread"),
    notificationUnread = data.optInt("notificationUnread"), privateUnread = data.optInt("privateUnread"),
    checkedToday = data.optBoolean("checkedToday"), streak = data.optInt("streak"), vipLevel = data.optInt("vipLevel"),
    postCount = data.optInt("postCount"), balance = data.string("balance", "0.00"),
)

private fun parseCorePackage(data: JSONObject): CorePackage = CorePackage(
    id = data.string("id"), system = RomSystem.valueOf(data.string("system")), name = data.string("name"),
    version = data.string("version"), abi = data.string("abi"), sizeBytes = data.optLong("sizeBytes"), url = data.string("url"),
    sha256 = data.string("sha256").lowercase(Locale.ROOT), license = data.string("license"), sourceUrl = data.string("sourceUrl"),
    runtime = data.string("runtime", "libretro"), fileName = data.string("fileName"),
)

private fun parsePokemonCard(data: JSONObject): PokemonCard = PokemonCard(
    data.optInt("id"), data.optInt("nationalNo"), data.string("numberLabel"), data.string("name"), data.string("nameEn"),
    data.string("nameJa"), data.optInt("generation"), data.array("types").strings(), data.string("image"),
)

private fun parsePokedexFacet(data: JSONObject): PokedexFacet = PokedexFacet(data.string("key"), data.optInt("count"))

private fun parsePokedexGeneration(data: JSONObject): PokedexGeneration = PokedexGeneration(
    data.optInt("generation"), data.optInt("count"), data.optInt("minNo"), data.optInt("maxNo"),
    data.array("previews").objects().map(::parsePokemonCard),
)

private fun parsePokedexVersion(data: JSONObject): PokedexVersion = PokedexVersion(
    data.optInt("id"), data.string("name"), data.optInt("generation"), data.string("region"),
    data.optInt("entries"), data.optInt("moves"), data.optInt("abilities"), data.optInt("items"),
)

private fun parsePokemonCatalog(data: JSONObject): PokemonCatalog = PokemonCatalog(
    items = data.array("items").objects().map(::parsePokemonCard), total = data.optInt("total"),
    page = data.optInt("page", 1), pages = data.optInt("pages", 1),
    types = data.array("types").objects().map(::parsePokedexFacet), generations = data.array("generations").objects().map(::parsePokedexFacet),
    generationPreviews = data.array("generationPreviews").objects().map(::parsePokedexGeneration),
    versions = data.array("versions").objects().map(::parsePokedexVersion),
    version = data.optJSONObject("version")?.let(::parsePokedexVersion), sort = data.string("sort", "number_asc"),
)

private fun parsePokemonDetail(data: JSONObject): PokemonDetail = PokemonDetail(
    card = parsePokemonCard(data.objectValue("card")), category = data.string("category"), description = data.string("description"),
    heightM = data.optDouble("heightM", 0.0), weightKg = data.optDouble("weightKg", 0.0), gender = data.string("gender"),
    eggGroups = data.array("eggGroups").strings(), abilities = data.array("abilities").strings(),
    stats = data.objectValue("stats").intValues(), evYield = data.objectValue("evYield").intValues(),
    baseExperience = data.optInt("baseExperience"), captureRate = data.optInt("captureRate"), happiness = data.optInt("happiness"),
    hatchCounter = data.optInt("hatchCounter"), versionId = data.optInt("versionId"), versionName = data.string("versionName"),
    moves = data.array("moves").strings(),
)

private fun parseEvolutionMember(data: JSONObject): EvolutionMember =
    EvolutionMember(parsePokemonCard(data.objectValue("card")), data.string("condition"))

private fun parseLearnsetMove(data: JSONObject): LearnsetMove = LearnsetMove(
    data.string("move"), data.string("version"), data.string("method"), data.optInt("level"), data.string("moveName"),
)

private fun parsePokedexDetail(data: JSONObject): PokedexDetail = PokedexDetail(
    parsePokemonDetail(data.objectValue("pokemon")),
    data.array("evolution").objects().map(::parseEvolutionMember),
    data.array("learnset").objects().map(::parseLearnsetMove),
)

private fun parsePokedexResource(data: JSONObject): PokedexResource = PokedexResource(
    data.optInt("id"), data.string("kind"), data.string("key"), data.string("name"), data.string("nameEn"), data.string("type"),
    data.string("category"), data.string("description"), data.optInt("power"), data.optInt("accuracy"), data.optInt("pp"),
    data.string("image"), data.objectValue("data").stringValues(),
)

private fun parsePokedexResourceCatalog(data: JSONObject): PokedexResourceCatalog = PokedexResourceCatalog(
    data.array("items").objects().map(::parsePokedexResource), data.optInt("total"), data.optInt("page", 1), data.optInt("pages", 1),
    data.array("filters").objects().map(::parsePokedexFacet),
)

private fun JSONObject.string(key: String, fallback: String = ""): String = optString(key, fallback)

private fun JSONObject.array(key: String): JSONArray = optJSONArray(key) ?: JSONArray()

private fun JSONObject.objectValue(key: String): JSONObject = optJSONObject(key) ?: JSONObject()

private fun JSONArray.objects(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }

private fun JSONArray.strings(): List<String> = (0 until length()).map { optString(it) }.filter { it.isNotBlank() }

private fun JSONArray.values(): List<Any> = (0 until length()).mapNotNull { opt(it) }

private fun JSONObject.intValues(): Map<String, Int> = keys().asSequence().associateWith { optInt(it) }

private fun JSONObject.stringValues(): Map<String, String> = keys().asSequence().associateWith { optString(it) }

private fun Boolean.formValue(): String = if (this) "1" else "0"
