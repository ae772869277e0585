// The site stand-in's platform cores: the core manifest (route coreManifest) and the core packages
// under /files/cores/. Each package is a zip made here from the core's current state, holding one
// small text file named like the core's library, so its size and SHA-256 are those of the bytes
// served. Seeded from site.json's "cores" (one package per entry of "abis").
package stubs.site

import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.json.JSONObject

private class CoreZip(val core: JSONObject, val abi: String, val name: String, val bytes: ByteArray)

internal fun SiteStub.coreManifest(): JSONObject = JSONObject().put("cores", array(packages().map { pkg ->
    JSONObject()
        .put("id", pkg.core.optString("id"))
        .put("system", pkg.core.optString("system"))
        .put("name", pkg.core.optString("name"))
        .put("version", pkg.core.optString("version"))
        .put("abi", pkg.abi)
        .put("sizeBytes", pkg.bytes.size.toLong())
        .put("url", url + "files/" + pkg.name)
        .put("sha256", MessageDigest.getInstance("SHA-256").digest(pkg.bytes).joinToString("") { "%02x".format(it) })
        .put("license", pkg.core.optString("license"))
        .put("sourceUrl", pkg.core.optString("sourceUrl"))
        .put("runtime", pkg.core.optString("runtime", "libretro"))
        .put("fileName", pkg.core.optString("fileName"))
}))

/** Each core package's file name (under /files/) and bytes. */
internal fun SiteStub.corePackages(): List<Pair<String, ByteArray>> = packages().map { it.name to it.bytes }

private fun SiteStub.packages(): List<CoreZip> = objects(data.optJSONArray("cores")).flatMap { core ->
    val abis = core.optJSONArray("abis")
    (0 until (abis?.length() ?: 0)).map { index ->
        val abi = abis!!.optString(index)
        // One stored (uncompressed) entry with a fixed time: the bytes follow from the state alone.
        val content = "ZibType core stand-in: ${core.optString("name")} ${core.optString("version")} ($abi)\n".toByteArray(Charsets.UTF_8)
        val entry = ZipEntry(core.optString("fileName")).apply {
            method = ZipEntry.STORED
            time = 0L
            size = content.size.toLong()
            crc = CRC32().apply { update(content) }.value
        }
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(entry)
            zip.write(content)
            zip.closeEntry()
        }
        CoreZip(core, abi, "cores/${core.optString("id")}-$abi.zip", bytes.toByteArray())
    }
}
