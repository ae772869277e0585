/*
 * Supplies a new Compose state for notice text, starting as null, meaning no notice.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object CoreCenterNoticeStateInit : () -> MutableState<String?> {
  override fun invoke(): MutableState<String?> = mutableStateOf(null)
}
