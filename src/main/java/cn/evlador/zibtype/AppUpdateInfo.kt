package cn.evlador.zibtype

/**
 * The site's newest published package, as parseAppUpdateInfo reads it.
 */
data class AppUpdateInfo(
    val published: Boolean,
    val available: Boolean,
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val sha256: String,
    val fileSize: Long,
    val changelog: String,
    val forceUpdate: Boolean,
    val minVersionCode: Int,
    val publishedAt: Long,
)
