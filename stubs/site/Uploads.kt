// Uploads to the site stand-in: a multipart form post is split into its text fields and its file,
// which is stored under the stand-in's work directory (uploads/) and served back at /uploads/<name>.
package stubs.site

import java.io.File
import java.net.URLConnection
import java.util.UUID

/** The text fields of a multipart body; a file part is stored, its field then names the stored file, <field>Type its type and <field>Name its file name. */
internal fun SiteStub.multipartFields(contentType: String, body: ByteArray): Map<String, String> {
    val boundary = contentType.substringAfter("boundary=", "").trim('"')
    if (boundary.isEmpty()) return emptyMap()
    // ISO-8859-1 maps each byte to one char and back, so file bytes survive the split.
    val text = String(body, Charsets.ISO_8859_1)
    val fields = mutableMapOf<String, String>()
    for (part in text.split("--$boundary").drop(1)) {
        if (part.startsWith("--")) break
        val head = part.substringBefore("\r\n\r\n")
        val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
        val filename = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
        if (filename == null) {
            fields[name] = String(content, Charsets.UTF_8)
            continue
        }
        val extension = filename.substringAfterLast('.', "bin").lowercase().filter { it.isLetterOrDigit() }.take(8)
        val stored = UUID.randomUUID().toString().replace("-", "") + "." + extension
        File(uploadDir(), stored).writeBytes(content)
        log("stored upload $stored: $filename, ${content.size} bytes")
        fields[name] = stored
        fields[name + "Type"] = Regex("Content-Type:\\s*(\\S+)", RegexOption.IGNORE_CASE).find(head)?.groupValues?.get(1).orEmpty()
        fields[name + "Name"] = String(filename.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
    }
    return fields
}

/** A stored upload's bytes and type, or null when there is none of that name. */
internal fun SiteStub.upload(name: String): Pair<ByteArray, String>? {
    if (!name.matches(Regex("[0-9a-f]{32}\\.[a-z0-9]+"))) return null
    val file = File(uploadDir(), name).takeIf { it.isFile } ?: return null
    return file.readBytes() to (URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream")
}

private fun SiteStub.uploadDir() = File(workDir, "uploads").apply { mkdirs() }
