/*
 * Resets the activity's retroView when invoked as a no-argument function.
 */
package cn.evlador.zibtype

import android.widget.LinearLayout

internal class ResetRetroViewAction(
    private val layout: LinearLayout,
    private val activity: EmulatorActivity,
) : () -> Unit {
    override fun invoke() {
        // runCatching stops an exception from reset from escaping and makes the activity show an
        // error message instead.
        runCatching { activity.retroView.reset() }
            .onFailure { activity.showError("重置失败") }
    }
}
