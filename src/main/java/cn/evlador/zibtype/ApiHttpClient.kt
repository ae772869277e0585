/*
 * Wraps HttpURLConnection for a site's app API and its public pages, sending form POSTs, JSON and
 * HTML GETs, multipart image uploads and HTTPS file downloads. Every API or page URL is built from
 * the normalized `store.siteUrl`, and bearer tokens come from the same `SiteStore`. Uploads run in
 * a fixed order: `prepareImage` copies the picked image into a size-capped temp file and checks
 * its dimensions, the file is then streamed with an exact precomputed length, and the temp file is
 * deleted in `finally`. Response bodies are capped at 4 MiB and must parse as a JSON object unless
 * a raw page is requested.
 */
package cn.evlador.zibtype

import android.content.ContentResolver
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ApiHttpClient(private val store: SiteStore) {
    /**
     * The temp `file` belongs to the caller, which must delete it; `mime` always starts with
     * "image/".
     */
    private data class PreparedImage(val filename: String, val mime: String, val file: File)
    /**
     * Blocking and not suspending, so callers must keep it off the main thread. A non-2xx status
     * is returned rather than thrown; only an unreadable or non-JSON body throws.
     */
    fun performRequest(
        route: String, method: String, fields: Map<String, String> = emptyMap(),
        accessToken: String = store.accessToken
    ): ApiResponse {
        val connection = openConnection(route)
        try {
            connection.requestMethod = method
            connection.doInput = true
            connection.connectTimeout = CONNECT_TIMEOUT_MS
            connection.readTimeout = READ_TIMEOUT_MS
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("X-ZibType-App", "android/0.33.0")
            // A blank token sends no Authorization header at all.
            if (accessToken.isNotBlank()) connection.setRequestProperty("Authorization", "Bearer $accessToken")
            // Only POST (any letter case) writes `fields`; for other methods they are ignored.
            if (method.equals("POST", true)) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                // URLEncoder turns spaces into '+', so {"q": "a b", "n": "1"} becomes "q=a+b&n=1".
                val body = fields.entries.joinToString("&") { (key, value) -> encode(key) + "=" + encode(value) }
                DataOutputStream(connection.outputStream).use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            return readResponse(connection)
        } finally { connection.disconnect() }
    }

    /**
     * Unlike `performRequest`, this sends no Authorization header and throws on non-2xx, using the
     * server's "message" field or a fallback that embeds the status code.
     */
    suspend fun getJson(path: String): JSONObject = withContext(Dispatchers.IO) {
        val connection = openPath(path)
        try {
            connection.requestMethod = "GET"
            connection.doInput = true
            connection.connectTimeout = CONNECT_TIMEOUT_MS
            connection.readTimeout = READ_TIMEOUT_MS
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("X-ZibType-App", "android/0.33.0")
            val result = readResponse(connection)
            if (result.code !in 200..299) throw ApiException(result.json.optString("message", "请求失败 (${result.code})"), result.code)
            result.json
        } finally { connection.disconnect() }
    }

    /**
     * Returns raw text without JSON parsing; reading `responseCode` is what sends the request.
     */
    suspend fun getPublicPage(path: String): String = withContext(Dispatchers.IO) {
        val connection = openPath(path)
        try {
            connection.connectTimeout = CONNECT_TIMEOUT_MS
            connection.readTimeout = READ_TIMEOUT_MS
            connection.setRequestProperty("Accept", "text/html")
            if (connection.responseCode !in 200..299) throw ApiException("子分类加载失败", connection.responseCode)
            connection.inputStream.use { readBody(it) }
        } finally { connection.disconnect() }
    }

    suspend fun uploadImage(
        route: String, uri: Uri, resolver: ContentResolver,
        fields: Map<String, String> = emptyMap(), maxBytes: Long
    ): ApiResponse = withContext(Dispatchers.IO) {
        val image = prepareImage(uri, resolver, maxBytes)
        // Dashes are stripped from a random UUID to give a boundary that is unlikely to appear
        // inside the image bytes.
        val boundary = "----MonovaAndroid" + UUID.randomUUID().toString().replace("-", "")
        // Multipart head: text fields followed by the file part header; the file body is streamed afterwards.
        val preamble = ByteArrayOutputStream().also { bytes ->
            DataOutputStream(bytes).use { out ->
                for ((name, value) in fields) writeTextPart(out, boundary, name, value)
                out.write(("--$boundary\r\n").toByteArray())
                out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"${image.filename}\"\r\n").toByteArray())
                out.write(("Content-Type: ${image.mime}\r\n\r\n").toByteArray())
            }
        }.toByteArray()
        val epilogue = ("\r\n--$boundary--\r\n").toByteArray()
        // Must equal the exact number of bytes written below, because fixed-length streaming
        // rejects any mismatch; e.g. a 310-byte preamble, a 1,000,000-byte file and a 44-byte
        // epilogue give 1,000,354.
        val contentLength = preamble.size.toLong() + image.file.length() + epilogue.size
        val connection = openConnection(route)
        try {
            connection.requestMethod = "POST"
            connection.doInput = true
            connection.doOutput = true
            connection.connectTimeout = UPLOAD_CONNECT_TIMEOUT_MS
            connection.readTimeout = UPLOAD_READ_TIMEOUT_MS
            connection.setFixedLengthStreamingMode(contentLength)
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
            connection.setRequestProperty("X-ZibType-App", "android/0.33.0")
            // Always uses the store's current token, with no override parameter as in
            // `performRequest`.
            if (store.accessToken.isNotBlank()) connection.setRequestProperty("Authorization", "Bearer ${store.accessToken}")
            DataOutputStream(connection.outputStream).use { out ->
                out.write(preamble)
                // The file was already capped in `prepareImage`; copying again with the same limit
                // keeps the streamed length equal to `file.length()`.
                image.file.inputStream().buffered().use { copyLimited(it, out, maxBytes) }
                out.write(epilogue)
            }
            readResponse(connection)
        } finally { connection.disconnect(); image.file.delete() }
    }

    /**
     * Streams an HTTPS resource into `target` while hashing it, and returns the byte count with a
     * lowercase hex SHA-256.
     */
    suspend fun downloadTo(
        url: String, target: File, maxBytes: Long, expectedBytes: Long = -1L, accept: String = "application/octet-stream",
        onProgress: (Int) -> Unit = {}
    ): DownloadResult = withContext(Dispatchers.IO) {
        // Fails with IllegalArgumentException, not ApiException, before any connection is opened.
        require(url.startsWith("https://", true)) { "下载地址必须使用 HTTPS" }
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = true
        connection.connectTimeout = 20_000
        connection.readTimeout = 60_000
        connection.setRequestProperty("Accept", accept)
        connection.setRequestProperty("User-Agent", "Monova-Android/0.33.0")
        try {
            val code = connection.responseCode
            if (code !in 200..299) throw ApiException("下载失败（HTTP $code）", code)
            // Redirects may have left HTTPS.
            if (!connection.url.protocol.equals("https", true)) throw ApiException("下载跳转到了非 HTTPS 地址", code)
            // Progress total: `expectedBytes` if positive, else a positive Content-Length, else
            // -1, which turns progress reporting off.
            val contentTotal = if (expectedBytes > 0) expectedBytes else connection.contentLengthLong.takeIf { it > 0L } ?: -1L
            val digest = MessageDigest.getInstance("SHA-256")
            var copied = 0L
            target.parentFile?.mkdirs()
            connection.inputStream.buffered().use { input ->
                target.outputStream().buffered().use { output ->
                    val buffer = ByteArray(STREAM_BUFFER_SIZE)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        copied += read
                        // The chunk that crosses the limit is never written; the message floors to
                        // whole MB, so a 5,500,000-byte cap reads "5 MB".
                        if (copied > maxBytes) throw ApiException("下载文件不能超过 ${maxBytes / (1024 * 1024)} MB")
                        output.write(buffer, 0, read)
                        digest.update(buffer, 0, read)
                        // Copying 512 of 1024 bytes reports 50. The value is clamped to 99, so
                        // this loop never reports 100.
                        if (contentTotal > 0) onProgress((copied * 100 / contentTotal).coerceIn(0L, 99L).toInt())
                    }
                }
            }
            // The size is checked only when the caller gave an expected size; otherwise any length
            // up to `maxBytes` is accepted.
            if (expectedBytes > 0L && copied != expectedBytes) throw ApiException("下载文件大小不一致")
            // Each byte becomes two hex digits, so the result is always 64 characters.
            val sha256 = digest.digest().joinToString("") { "%02x".format(it) }
            DownloadResult(copied, sha256)
        } finally { connection.disconnect() }
    }

    /**
     * `route` is appended to the query string as given, without URL encoding.
     */
    private fun openConnection(route: String) = URL(SiteStore.normalize(store.siteUrl) + "action/zibtype-app-api?route=$route").openConnection() as HttpURLConnection
    /**
     * Leading slashes are trimmed so the path joins directly onto the normalized base.
     */
    private fun openPath(path: String) = URL(SiteStore.normalize(store.siteUrl) + path.trimStart('/')).openConnection() as HttpURLConnection

    /**
     * Uses the success stream for 2xx and the error stream otherwise. A missing or empty body
     * becomes "", which JSONObject rejects, so the call throws instead of returning.
     */
    private fun readResponse(connection: HttpURLConnection): ApiResponse {
        val code = connection.responseCode
        val body = (if (code in 200..299) connection.inputStream else connection.errorStream)?.use { readBody(it) }
        return ApiResponse(code, runCatching { JSONObject(body.orEmpty()) }.getOrNull()
            ?: throw ApiException("服务器响应格式无效 ($code)", code))
    }

    /**
     * Bytes are gathered first and decoded once, so multibyte UTF-8 characters split across reads
     * still decode correctly; anything over `MAX_RESPONSE_BYTES` throws.
     */
    private fun readBody(input: InputStream): String {
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(STREAM_BUFFER_SIZE)
        var total = 0L
        while (true) {
            val read = input.read(buffer); if (read < 0) break
            total += read; if (total > MAX_RESPONSE_BYTES) throw ApiException("服务器响应过大")
            output.write(buffer, 0, read)
        }
        return output.toString(Charsets.UTF_8.name())
    }

    private fun prepareImage(uri: Uri, resolver: ContentResolver, maxBytes: Long): PreparedImage {
        // Fallback name when the provider reports no display name.
        var filename = uri.lastPathSegment?.substringAfterLast('/') ?: "image"
        var declaredSize = -1L
        // A failing or null query leaves the URI-based name and an unknown size (-1).
        runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
        }.getOrNull()?.use { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 }?.let { cursor.getString(it)?.takeIf { name -> name.isNotBlank() }?.let { name -> filename = name } }
                cursor.getColumnIndex(OpenableColumns.SIZE).takeIf { it >= 0 }?.let { cursor.getLong(it).takeIf { size -> size >= 0L }?.let { size -> declaredSize = size } }
            }
        }
        // Separators, wildcards, quotes and control characters become '_', because the name is
        // placed inside a quoted header value. The result is cut to 240 chars, and a blank name
        // becomes "image".
        filename = filename.replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}\\r\\n]"), "_").take(240).ifBlank { "image" }
        // An unknown size (-1) passes here; the real limit is enforced while copying.
        if (declaredSize > maxBytes) throw ApiException("图片不能超过 ${maxBytes / (1024 * 1024)} MB")
        // The provider's type is tried first, then the extension, e.g. "photo.jpg" gives
        // "image/jpeg". A non-image type from either source is rejected.
        val mime = resolver.getType(uri)?.lowercase(Locale.ROOT)?.takeIf { it.startsWith("image/") }
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename.substringAfterLast('.', ""))?.lowercase(Locale.ROOT)?.takeIf { it.startsWith("image/") }
            ?: throw ApiException("仅支持常见图片格式")
        val temporary = File.createTempFile("monova-upload-", ".img")
        try {
            openImageStream(uri, resolver).use { input ->
                temporary.outputStream().buffered().use { output -> copyLimited(input, output, maxBytes) }
            }
            validateDimensions(temporary)
            return PreparedImage(filename, mime, temporary)
        } catch (e: Throwable) {
            temporary.delete()
            throw e
        }
    }

    // Falls back to a typed asset descriptor for providers that refuse a plain stream.
    private fun openImageStream(uri: Uri, resolver: ContentResolver) =
        runCatching { resolver.openInputStream(uri) }.getOrNull()
            ?: runCatching { resolver.openTypedAssetFileDescriptor(uri, "image/*", null)?.createInputStream() }.getOrNull()
            ?: throw ApiException("无法读取所选图片，请重新选择或先保存到本机")

    private fun validateDimensions(file: File) {
        // Bounds-only decoding reads the header without allocating pixels; undecodable data leaves
        // a non-positive width or height.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) throw ApiException("图片格式无效")
        // The pixel product is computed as a Long, since e.g. 50,000 × 50,000 = 2.5e9 would
        // overflow Int.
        if (options.outWidth > UploadLimits.MAX_IMAGE_DIMENSION || options.outHeight > UploadLimits.MAX_IMAGE_DIMENSION || options.outWidth.toLong() * options.outHeight > UploadLimits.MAX_IMAGE_PIXELS) {
            throw ApiException("图片尺寸过大，请压缩后再试")
        }
    }

    private fun writeTextPart(output: DataOutputStream, boundary: String, name: String, value: String) {
        // The field name is reduced to [A-Za-z0-9_.-], with other characters replaced by '_'. The
        // value is written as UTF-8 bytes without escaping.
        output.write(("--$boundary\r\n").toByteArray()); output.write(("Content-Disposition: form-data; name=\"${name.replace(Regex("[^A-Za-z0-9_.-]"), "_")}\"\r\n\r\n").toByteArray())
        output.write(value.toByteArray()); output.write("\r\n".toByteArray())
    }

    /**
     * Returns the byte count; the message names images because its only callers copy image data.
     */
    private fun copyLimited(input: InputStream, output: OutputStream, maxBytes: Long): Long {
        val buffer = ByteArray(STREAM_BUFFER_SIZE); var total = 0L
        while (true) {
            val read = input.read(buffer); if (read < 0) break
            total += read; if (total > maxBytes) throw ApiException("图片不能超过 ${maxBytes / (1024 * 1024)} MB")
            output.write(buffer, 0, read)
        }
        // An empty source is rejected, so a zero-byte file part is never uploaded.
        if (total == 0L) throw ApiException("图片文件为空")
        return total
    }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    companion object {
        private const val CONNECT_TIMEOUT_MS = 12_000
        private const val READ_TIMEOUT_MS = 18_000
        // Uploads get longer timeouts than ordinary API calls.
        private const val UPLOAD_CONNECT_TIMEOUT_MS = 20_000
        private const val UPLOAD_READ_TIMEOUT_MS = 60_000
        private const val STREAM_BUFFER_SIZE = 64 * 1024
        // 4 MiB cap applied by `readBody` to every API and page response.
        private const val MAX_RESPONSE_BYTES = 4L * 1024L * 1024L
    }
}
