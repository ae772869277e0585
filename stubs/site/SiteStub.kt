// Stand-in for the ZibType web site: a small HTTPS server (the JDK's HttpsServer on 127.0.0.1 with a
// self-signed certificate made by keytool) that answers the app's API routes
// (/action/zibtype-app-api?route=...), serves update and core packages under /files/ and its home page (/), whose
// navigation menu lists the subcategories (reading routes: Reading.kt). Every answer is
// computed from the in-memory state `data`, seeded from stubs/site/site.json. Each request is logged
// to stdout.
package stubs.site

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.security.MessageDigest
import java.time.LocalDate
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.json.JSONArray
import org.json.JSONObject

/** An API failure: answered with [status] and `{"message": message}`. */
class SiteError(val status: Int, message: String) : Exception(message)

class SiteStub(dataFile: File = File("stubs/site/site.json"), internal val workDir: File = File("target/site-stub")) {
    /** The live state, seeded from site.json. Tests may change it; lock on it while doing so if requests may be in flight. */
    val data: JSONObject = JSONObject(dataFile.readText(Charsets.UTF_8))
        // The Pokédex's seed is a file of its own beside site.json (Pokedex.kt serves it).
        .put("pokedex", JSONObject(dataFile.resolveSibling("pokedex.json").readText(Charsets.UTF_8)))

    private var server: HttpsServer? = null
    private var executor: ExecutorService? = null

    val port: Int get() = server?.address?.port ?: error("SiteStub is not started")
    val url: String get() = "https://127.0.0.1:$port/"

    fun start(port: Int = 0): SiteStub {
        check(server == null) { "SiteStub is already started" }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore(), PASSWORD) }
        val context = SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
        val created = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        created.httpsConfigurator = HttpsConfigurator(context)
        created.createContext("/") { exchange -> handle(exchange) }
        executor = Executors.newFixedThreadPool(4).also { created.executor = it }
        created.start()
        server = created
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
        executor?.shutdownNow()
        executor = null
    }

    /**
     * Makes this JVM trust (only) the stand-in's certificate, for HttpsURLConnection and SSLContext.getDefault(),
     * and installs it as the JVM's trust store (javax.net.ssl.trustStore), as a device installs a certificate:
     * trust managers made with the defaults, such as the image loader's OkHttp through Conscrypt, read it there.
     */
    fun trustIt() {
        val certificate = keyStore().getCertificate(ALIAS)
        val trusted = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null); setCertificateEntry(ALIAS, certificate) }
        val store = File(workDir, "trusted.p12").apply { outputStream().use { trusted.store(it, PASSWORD) } }
        System.setProperty("javax.net.ssl.trustStore", store.absolutePath)
        System.setProperty("javax.net.ssl.trustStoreType", trusted.type)
        System.setProperty("javax.net.ssl.trustStorePassword", String(PASSWORD))
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trusted) }
        val context = SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }
        SSLContext.setDefault(context)
        HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
    }

    /** Writes one line to the stand-in's log (stdout). */
    fun log(line: String) = println("[site] $line")

    // ---- HTTP ----

    private fun handle(exchange: HttpExchange) {
        try {
            val method = exchange.requestMethod.uppercase()
            val path = exchange.requestURI.rawPath
            when {
                path == "/action/zibtype-app-api" -> {
                    val params = parseForm(exchange.requestURI.rawQuery).toMutableMap()
                    val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
                    val body = exchange.requestBody.readBytes()
                    if (method == "POST" && (type.isEmpty() || type.startsWith("application/x-www-form-urlencoded", true))) {
                        params.putAll(parseForm(String(body, Charsets.UTF_8)))
                    }
                    if (method == "POST" && type.startsWith("multipart/form-data", true)) params.putAll(multipartFields(type, body))
                    val route = params["route"].orEmpty()
                    log("$method ${route.ifEmpty { "(no route)" }}")
                    val token = exchange.requestHeaders.getFirst("Authorization")?.trim()
                        ?.takeIf { it.startsWith("Bearer ", true) }?.substring(7)?.trim().orEmpty()
                    val (status, reply) = try {
                        200 to JSONObject().put("data", synchronized(data) { api(route, params, token) })
                    } catch (e: SiteError) {
                        log("${e.status} ${e.message}")
                        e.status to JSONObject().put("message", e.message)
                    }
                    send(exchange, status, "application/json; charset=utf-8", reply.toString().toByteArray(Charsets.UTF_8))
                }
                path == "/" -> {
                    log("$method /")
                    send(exchange, 200, "text/html; charset=utf-8", synchronized(data) { homePage() }.toByteArray(Charsets.UTF_8))
                }
                path.startsWith("/files/") -> {
                    val name = URLDecoder.decode(path.removePrefix("/files/"), "UTF-8")
                    log("$method /files/$name")
                    val bytes = synchronized(data) { (releases().map { packageOf(it) } + corePackages()).firstOrNull { it.first == name }?.second }
                    if (bytes == null) sendMessage(exchange, 404, "文件不存在")
                    else send(exchange, 200, if (name.endsWith(".apk")) "application/vnd.android.package-archive" else "application/zip", bytes)
                }
                path.startsWith("/uploads/") -> {
                    log("$method $path")
                    val upload = synchronized(data) { upload(path.removePrefix("/uploads/")) }
                    if (upload == null) sendMessage(exchange, 404, "文件不存在") else send(exchange, 200, upload.second, upload.first)
                }
                else -> {
                    log("$method $path")
                    sendMessage(exchange, 404, "页面不存在")
                }
            }
        } catch (e: Exception) {
            log("error: $e")
            runCatching { sendMessage(exchange, 500, "服务器内部错误：${e.message}") }
        } finally {
            exchange.close()
        }
    }

    private fun sendMessage(exchange: HttpExchange, status: Int, message: String) =
        send(exchange, status, "application/json; charset=utf-8", JSONObject().put("message", message).toString().toByteArray(Charsets.UTF_8))

    internal fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val key = pair.substringBefore('=')
            val value = if ('=' in pair) pair.substringAfter('=') else ""
            decode(key) to decode(value)
        }

    private fun decode(text: String) = runCatching { URLDecoder.decode(text, "UTF-8") }.getOrDefault(text)

    // ---- API routes ----

    private fun api(route: String, params: Map<String, String>, token: String): JSONObject = when (route) {
        "discover" -> discover()
        "update" -> update(params["versionCode"]?.trim()?.toIntOrNull() ?: 0)
        "feed" -> feed(params)
        "me" -> JSONObject().put("user", profile(signedIn(token)))
        "coreManifest" -> coreManifest()
        "pokedexCatalog" -> pokedexCatalog(params)
        "pokedexDetail" -> pokedexDetail(params)
        "pokedexResources" -> pokedexResources(params)
        "pokedexResourceDetail" -> pokedexResourceDetail(params)
        in commerceRoutes -> commerce(route, params, token)
        in accountRoutes -> account(route, params, token)
        in submissionRoutes -> submissions(route, params, token)
        in communityRoutes -> community(route, params, token)
        "post" -> postDetail(params, token)
        "react" -> react(params, token)
        "comment" -> comment(params, token)
        "socialCenter" -> socialCenter(params, token)
        "authorProfile" -> authorProfile(params, token)
        "authorRelations" -> authorRelations(params, token)
        "followAuthor" -> followAuthor(params, token)
        else -> throw SiteError(404, "未知接口")
    }

    private fun discover(): JSONObject {
        val site = JSONObject(data.getJSONObject("site").toString())
        val modules = JSONArray()
        for (module in objects(site.optJSONArray("modules"))) {
            val count = module.optInt("count", 6)
            module.remove("count")
            val chosen = when (module.optString("source")) {
                "latest" -> newestFirst(posts())
                "popular" -> newestFirst(posts()).sortedByDescending { it.optInt("views") }
                else -> emptyList()
            }
            modules.put(module.put("posts", array(chosen.take(count).map(::summary))))
        }
        site.put("modules", modules)
        val categoryModule = site.optJSONObject("categoryModule") ?: JSONObject()
        site.put("categoryModule", categoryModule.put("categories", array(objects(data.optJSONArray("categories")).map(::categoryJson))))
        return site
    }

    private fun update(askedVersion: Int): JSONObject {
        val release = releases().maxByOrNull { it.optInt("versionCode") }
            ?: return JSONObject().put("published", false).put("available", false).put("versionCode", 0).put("versionName", "")
                .put("apkUrl", "").put("sha256", "").put("fileSize", 0).put("changelog", "").put("forceUpdate", false)
                .put("minVersionCode", 0).put("publishedAt", 0)
        val (name, bytes) = packageOf(release)
        val published = release.optBoolean("published")
        val available = published && release.optInt("versionCode") > askedVersion
        val force = available && (release.optBoolean("forceUpdate") || askedVersion < release.optInt("minVersionCode"))
        return JSONObject()
            .put("published", published)
            .put("available", available)
            .put("versionCode", release.optInt("versionCode"))
            .put("versionName", release.optString("versionName"))
            .put("apkUrl", url + "files/" + name)
            .put("sha256", MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) })
            .put("fileSize", bytes.size.toLong())
            .put("changelog", release.optString("changelog"))
            .put("forceUpdate", force)
            .put("minVersionCode", release.optInt("minVersionCode"))
            .put("publishedAt", release.optLong("publishedAt"))
    }

    private fun feed(params: Map<String, String>): JSONObject {
        val pageSize = (params["pageSize"]?.trim()?.toIntOrNull() ?: 10).coerceIn(1, 20)
        val page = (params["page"]?.trim()?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val query = params["query"].orEmpty().trim()
        val slug = params["category"].orEmpty().trim()
        var list = newestFirst(posts())
        if (slug.isNotEmpty()) {
            val slugs = allCategories().firstOrNull { it.optString("slug") == slug }?.let(::slugsUnder).orEmpty()
            list = list.filter { it.optString("category") in slugs }
        }
        if (query.isNotEmpty()) {
            list = list.filter { it.optString("title").contains(query, true) || it.optString("excerpt").contains(query, true) }
        }
        val pages = maxOf(1, (list.size + pageSize - 1) / pageSize)
        val shown = list.drop((page - 1) * pageSize).take(pageSize)
        return JSONObject().put("posts", array(shown.map(::summary))).put("page", page).put("pages", pages)
    }

    internal fun signedIn(token: String): JSONObject {
        if (token.isEmpty()) throw SiteError(401, "请先登录")
        val sessions = data.optJSONObject("sessions") ?: JSONObject()
        val userId = sessions.optInt(token, -1)
        return user(userId) ?: throw SiteError(401, "登录已失效，请重新登录")
    }

    internal fun profile(user: JSONObject): JSONObject {
        val id = user.optInt("id")
        val notifications = user.optInt("notificationUnread")
        val privateUnread = user.optInt("privateUnread")
        return JSONObject()
            .put("id", id)
            .put("name", user.optString("name"))
            .put("avatar", user.optString("avatar"))
            .put("group", user.optString("group"))
            .put("email", user.optString("email"))
            .put("points", user.optInt("points"))
            .put("experience", user.optInt("experience"))
            .put("level", user.optInt("level", 1))
            .put("levelName", user.optString("levelName", "新手"))
            .put("levelProgress", user.optInt("levelProgress"))
            .put("followers", users().count { other -> ids(other.optJSONArray("following")).contains(id) })
            .put("following", ids(user.optJSONArray("following")).size)
            .put("unread", notifications + privateUnread)
            .put("notificationUnread", notifications)
            .put("privateUnread", privateUnread)
            .put("checkedToday", user.optString("lastCheckin").let { if (it.isEmpty()) user.optBoolean("checkedToday") else it == LocalDate.now().toString() })
            .put("streak", user.optInt("streak"))
            .put("vipLevel", user.optInt("vipLevel"))
            .put("postCount", posts().count { it.optInt("author") == id })
            .put("balance", user.optString("balance", "0.00"))
    }

    // ---- state helpers ----

    internal fun posts() = objects(data.optJSONArray("posts"))
    internal fun users() = objects(data.optJSONArray("users"))
    private fun releases() = objects(data.optJSONArray("releases"))
    internal fun user(id: Int) = users().firstOrNull { it.optInt("id") == id }

    internal fun allCategories(): List<JSONObject> {
        fun walk(category: JSONObject): List<JSONObject> = listOf(category) + objects(category.optJSONArray("subcategories")).flatMap(::walk)
        return objects(data.optJSONArray("categories")).flatMap(::walk)
    }

    private fun slugsUnder(category: JSONObject): Set<String> =
        setOf(category.optString("slug")) + objects(category.optJSONArray("subcategories")).flatMap(::slugsUnder)

    /** A category as discovery lists it: its child count only; the subcategories are in the home page's menu. */
    private fun categoryJson(category: JSONObject): JSONObject {
        val subcategories = objects(category.optJSONArray("subcategories"))
        val slugs = slugsUnder(category)
        return JSONObject()
            .put("id", category.optInt("id"))
            .put("name", category.optString("name"))
            .put("slug", category.optString("slug"))
            .put("description", category.optString("description"))
            .put("count", posts().count { it.optString("category") in slugs })
            .put("children", subcategories.size)
            .put("image", category.optString("image"))
            .put("color", category.optString("color"))
    }

    internal fun summary(post: JSONObject): JSONObject {
        val author = user(post.optInt("author"))
        val category = allCategories().firstOrNull { it.optString("slug") == post.optString("category") }
        return JSONObject()
            .put("id", post.optInt("id"))
            .put("title", post.optString("title"))
            .put("excerpt", post.optString("excerpt"))
            .put("cover", post.optString("cover"))
            .put("category", category?.optString("name").orEmpty())
            .put("date", post.optString("date"))
            .put("views", post.optInt("views"))
            .put("comments", approvedComments(post).size)
            .put("author", JSONObject().put("id", post.optInt("author")).put("name", author?.optString("name").orEmpty())
                .put("avatar", author?.optString("avatar").orEmpty()))
    }

    /** Newest date first ("yyyy-MM-dd" sorts as text), then the higher id. */
    internal fun newestFirst(posts: List<JSONObject>) =
        posts.sortedWith(compareByDescending<JSONObject> { it.optString("date") }.thenByDescending { it.optInt("id") })

    /** The package file name and bytes of a release: a small zip naming the version and holding its changelog. */
    private fun packageOf(release: JSONObject): Pair<String, ByteArray> {
        val versionName = release.optString("versionName")
        val versionCode = release.optInt("versionCode")
        val name = "zibtype-${versionName.replace(Regex("[^A-Za-z0-9._-]"), "_")}-$versionCode.apk"
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            zip.setLevel(0)
            zip.putNextEntry(ZipEntry("release.txt").apply { time = 0L })
            zip.write("ZibType $versionName (versionCode $versionCode)\n${release.optString("changelog")}\n".toByteArray(Charsets.UTF_8))
            zip.closeEntry()
        }
        return name to bytes.toByteArray()
    }

    internal fun objects(array: JSONArray?): List<JSONObject> = if (array == null) emptyList() else (0 until array.length()).mapNotNull { array.optJSONObject(it) }
    internal fun ids(array: JSONArray?): List<Int> = if (array == null) emptyList() else (0 until array.length()).map { array.optInt(it) }
    internal fun array(items: List<JSONObject>) = JSONArray().also { out -> items.forEach { out.put(it) } }

    // ---- certificate ----

    /** The stand-in's PKCS12 key store, made with keytool on first use and reused after. */
    private fun keyStore(): KeyStore = synchronized(KEY_LOCK) {
        val file = File(workDir, "site-stub.p12")
        if (!file.exists()) {
            workDir.mkdirs()
            val keytool = File(System.getProperty("java.home"), "bin/keytool").takeIf { it.exists() }?.path ?: "keytool"
            val process = ProcessBuilder(
                keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1, O=ZibType site stand-in", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", file.path, "-storepass", String(PASSWORD), "-keypass", String(PASSWORD),
            ).redirectErrorStream(true).start()
            val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
            if (process.waitFor() != 0 || !file.exists()) error("keytool failed: $output")
        }
        KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD) } }
    }

    private companion object {
        const val ALIAS = "site-stub"
        val PASSWORD = "site-stub".toCharArray()
        val KEY_LOCK = Any()
    }
}

/** Runs the stand-in: port from args[0] or -Dsite.port (default 8443); prints the URL and blocks. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: System.getProperty("site.port")?.toIntOrNull() ?: 8443
    val stub = SiteStub().start(port)
    Runtime.getRuntime().addShutdownHook(Thread { stub.stop() })
    println("ZibType site stand-in: ${stub.url}")
    Thread.currentThread().join()
}
