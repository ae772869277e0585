/*
 * A callable that clears the shared product selection by setting it to null.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ClearSelectionAction(
    private val selected: MutableState<PointsProduct?>
) : () -> Unit {

    override fun invoke() {
        selected.value = null
    }
}
