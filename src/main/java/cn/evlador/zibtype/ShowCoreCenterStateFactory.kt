package cn.evlador.zibtype

import androidx.compose.runtime.mutableStateOf

internal object ShowCoreCenterStateFactory : () -> androidx.compose.runtime.MutableState<Boolean> {
    /**
     * Each call returns a new, independent state starting at false.
     */
    override fun invoke(): androidx.compose.runtime.MutableState<Boolean> = mutableStateOf(false)
}
