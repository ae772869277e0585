/*
 * Supplies a new Compose state for download progress, starting as null, which the core list reads
 * as no install running.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object CoreCenterProgressStateInit : () -> MutableState<Int?> {
  override fun invoke(): MutableState<Int?> = mutableStateOf(null)
}
