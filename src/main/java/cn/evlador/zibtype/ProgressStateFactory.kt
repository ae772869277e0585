/*
 * Each invoke creates a new Compose float state for progress, starting at zero.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

internal object ProgressStateFactory : () -> MutableFloatState {
    override fun invoke(): MutableFloatState = mutableFloatStateOf(0f)
}
