/*
 * Supplies a new Compose boolean state that starts at false, usable as an initializer function.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object CiaManagerBusyStateInit : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
