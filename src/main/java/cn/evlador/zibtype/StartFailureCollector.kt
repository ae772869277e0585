/*
 * Shows each Int the flow emits as a long toast on the activity.
 */
package cn.evlador.zibtype

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class StartFailureCollector(
    private val activity: EmulatorActivity,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // The emitted value appears in the toast text as the error number.
        Toast.makeText(activity, "模拟器启动失败（错误 $value）", Toast.LENGTH_LONG).show()
    }
}
