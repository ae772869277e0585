/*
 * Builds AppUpdateInfo from the update answer's data object, each missing field falling back to
 * the optX defaults (false, 0 or empty); the SHA-256 text is lowercased with Locale.ROOT so its
 * case never depends on the device locale.
 */
package cn.evlador.zibtype

import java.util.Locale

import org.json.JSONObject

fun parseAppUpdateInfo(data: JSONObject): AppUpdateInfo =
    AppUpdateInfo(
        published = data.optBoolean("published"),
        available = data.optBoolean("available"),
        versionCode = data.optInt("versionCode"),
        versionName = data.optString("versionName"),
        apkUrl = data.optString("apkUrl"),
        sha256 = data.optString("sha256").lowercase(Locale.ROOT),
        fileSize = data.optLong("fileSize"),
        changelog = data.optString("changelog"),
        forceUpdate = data.optBoolean("forceUpdate"),
        minVersionCode = data.optInt("minVersionCode"),
        publishedAt = data.optLong("publishedAt"),
    )
