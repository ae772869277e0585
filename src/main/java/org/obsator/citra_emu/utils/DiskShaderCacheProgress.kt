/*
 * Shader cache load reports carry a stage, progress, maximum and message, and each report is
 * discarded.
 */
package org.obsator.citra_emu.utils

@Suppress("unused")
object DiskShaderCacheProgress {
    enum class LoadCallbackStage {
        Prepare,
        Decompile,
        Build,
        Complete,
    }

    @JvmStatic
    fun loadProgress(
        stage: LoadCallbackStage,
        progress: Int,
        max: Int,
        message: String,
    ) {}
}
