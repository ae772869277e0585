package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class InviteInputHandler(private val inviteState: MutableState<String>) : (String) -> Unit {

    override fun invoke(it: String) {
        // Input over 64 characters is rejected whole; the previous invite stays.
        if (it.length <= 64) {
            inviteState.value = it
        }
    }
}
