/*
 * Each invocation creates a new nullable String Compose state, initialised to null.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ForumComposerNoticeStateInit : () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> = mutableStateOf(null)
}
