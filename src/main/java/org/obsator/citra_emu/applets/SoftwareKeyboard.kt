/*
 * Keyboard input ignores its config and returns empty text with button zero, and error display
 * does nothing.
 */
package org.obsator.citra_emu.applets

object SoftwareKeyboard {
    /**
     * Validation outcomes, declared with None first so its ordinal is zero.
     */
    @Suppress("unused")
    enum class ValidationError {
        None,
        ButtonOutOfRange,
        MaxDigitsExceeded,
        AtSignNotAllowed,
        PercentNotAllowed,
        BackslashNotAllowed,
        ProfanityNotAllowed,
        CallbackFailed,
        FixedLengthRequired,
        MaxLengthExceeded,
        BlankInputNotAllowed,
        EmptyInputNotAllowed,
    }

    class KeyboardConfig

    class KeyboardData(
        @JvmField var text: String = "",
        @JvmField var button: Int = 0,
    )

    @JvmStatic
    fun execute(config: KeyboardConfig): KeyboardData = KeyboardData()

    /**
     * Accepts an error message and discards it.
     */
    @JvmStatic
    fun showError(error: String) {}
}
