/*
 * Stores a submission's message in the shared notice state, replacing any earlier notice.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class SubmissionCenterDone(
    private val notice: MutableState<String>
) : (String) -> Unit {
    override fun invoke(message: String) {
        notice.value = message
    }

}
