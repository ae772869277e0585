/*
 * Progress updates of current and total counts are accepted and ignored.
 */
package org.obsator.citra_emu.utils

@Suppress("UNUSED_PARAMETER")
class CiaInstallWorker {
    fun setProgressCallback(current: Int, total: Int) {}
}
