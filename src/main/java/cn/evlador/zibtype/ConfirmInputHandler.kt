package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import kotlin.Unit
import kotlin.jvm.functions.Function1

internal class ConfirmInputHandler(private val confirmState: MutableState<String>) : Function1<String, Unit> {

    override fun invoke(it: String) {
        // Same 72-character limit as the password, so both fields accept matching text.
        if (it.length <= 72) {
            confirmState.value = it
        }
    }
}
