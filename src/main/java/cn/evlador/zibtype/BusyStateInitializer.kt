/*
 * Factory object that returns a new Compose MutableState set to false each time it is invoked.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object BusyStateInitializer : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
