/*
 * Wraps the registration form in a full-width white surface with 8 dp rounded corners as one
 * lazy-list item. The constructor keeps the auth settings, the caller's state holders and the
 * register and requestCode functions, and invoke hands them unchanged to RegisterFormContent.
 * Edits made in the form therefore land in the caller's own state.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Lazy-list item for the registration form. It holds the caller's state holders and passes them
 * on, so edits inside the form update the caller's state.
 */
internal class RegisterFormItem(
    private val auth: AccountAuthSettings,
    private val name: MutableState<String>,
    private val email: MutableState<String>,
    private val password: MutableState<String>,
    private val confirm: MutableState<String>,
    private val invite: MutableState<String>,
    private val busy: MutableState<Boolean>,
    private val notice: MutableState<String?>,
    private val register: (String, String, String, String, String, String, (String?) -> Unit) -> Unit,
    private val code: MutableState<String>,
    private val noticeError: MutableState<Boolean>,
    private val requestCode: (String, String, (Int?, String?) -> Unit) -> Unit,
    private val countdown: MutableIntState,
) {
    /**
     * The scope parameter is never read; it only lets an instance stand where a LazyItemScope
     * content lambda is expected.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = Color.White,
    ) {
        // Arguments are positional, so their order must match RegisterFormContent's parameters;
        // swapping two MutableState<String> values would still compile but wire the wrong fields.
        RegisterFormContent(
        auth,
        name,
        email,
        password,
        confirm,
        invite,
        busy,
        notice,
        register,
        code,
        noticeError,
        requestCode,
        countdown,
    )
    }
    }
}
