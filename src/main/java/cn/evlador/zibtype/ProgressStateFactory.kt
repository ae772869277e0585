package cn.evlador.zibtype

import androidx.compose.runtime.mutableFloatStateOf

internal object ProgressStateFactory : () -> androidx.compose.runtime.MutableFloatState {
    /**
     * Starts at 0f; runCiaImport keeps the value within 0 to 1.
     */
    override fun invoke(): androidx.compose.runtime.MutableFloatState = mutableFloatStateOf(0f)
}
