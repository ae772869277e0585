/*
 * Carries a byte count together with a sha256 string.
 */
package cn.evlador.zibtype

data class DownloadResult(val bytes: Long, val sha256: String)
