package cn.evlador.zibtype

/**
 * The update check and download as the screens show them; progress is null while nothing downloads.
 */
data class AppUpdateState(
    val update: AppUpdateInfo? = null,
    val checking: Boolean = false,
    val message: String = "",
    val showDialog: Boolean = false,
    val progress: Int? = null,
)
