/*
 * Puts back the saved light-status-bar setting when the effect is disposed; a null saved value
 * means nothing is restored.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat

internal class MomentsScreenDispose(
    private val wasLight: Boolean?,
    private val controller: WindowInsetsControllerCompat
) : DisposableEffectResult {
    override fun dispose() {
        wasLight?.let(controller::setAppearanceLightStatusBars)
    }
}
