/*
 * Supplies a new Compose state flag for busy status, starting as false.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object CoreCenterBusyStateInit : () -> MutableState<Boolean> {
  override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
