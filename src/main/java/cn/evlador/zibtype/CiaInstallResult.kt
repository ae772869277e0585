/*
 * Pairs a filename with an integer status and message, exposing a derived success flag.
 */
package cn.evlador.zibtype

data class CiaInstallResult(
    val filename: String,
    val status: Int,
    val message: String
) {
    /**
     * Only status 0 counts as success; every other value reads as failure.
     */
    val successful: Boolean get() = status == 0
}
