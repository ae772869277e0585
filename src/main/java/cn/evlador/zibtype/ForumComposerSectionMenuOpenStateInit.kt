/*
 * Each invocation creates a new observable Boolean Compose state, initialised to false.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ForumComposerSectionMenuOpenStateInit : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
