/*
 * Ends a Compose DisposableEffect by removing the given observer from the owner's lifecycle, so it
 * gets no more lifecycle events once disposed.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ObserverDisposable(
  private val lifecycleOwner: LifecycleOwner,
  private val observer: LifecycleEventObserver
) : DisposableEffectResult {
  override fun dispose() {
    lifecycleOwner.lifecycle.removeObserver(observer)
  }
}
