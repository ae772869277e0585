/*
 * Supplies a new Compose string state that starts empty, usable as an initializer function.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object CiaManagerCurrentFileStateInit : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
