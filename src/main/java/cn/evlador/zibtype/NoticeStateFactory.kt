package cn.evlador.zibtype

import androidx.compose.runtime.mutableStateOf

internal object NoticeStateFactory : () -> androidx.compose.runtime.MutableState<String?> {
    /**
     * Null means no notice; runCiaImport fills it with the joined results.
     */
    override fun invoke(): androidx.compose.runtime.MutableState<String?> = mutableStateOf(null)
}
