/*
 * Forwards each written/total progress report unchanged to the supplied callback.
 */
package cn.evlador.zibtype

class AzaharInstallProgress(
    private val callback: (Long, Long) -> Unit
) {
    fun onProgress(written: Long, total: Long) {
        callback(written, total)
    }
}
