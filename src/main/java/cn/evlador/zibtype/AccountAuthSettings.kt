/*
 * Read-only account auth settings; by default sign-in is enabled, registrationMode is "closed",
 * passwordMin is 8 and every other boolean flag is false.
 */
package cn.evlador.zibtype

data class AccountAuthSettings(
    val enabled: Boolean = true,
    val registrationMode: String = "closed",
    val registrationVisible: Boolean = false,
    val registrationEnabled: Boolean = false,
    val registrationBlocked: Boolean = false,
    val registrationMessage: String = "",
    val passwordMin: Int = 8,
    val passwordReset: Boolean = false,
    val emailVerification: Boolean = false,
    val inviteRequired: Boolean = false
)
