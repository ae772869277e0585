/*
 * Carries the updated account, username, security logs and message after an identity save.
 */
package cn.evlador.zibtype

data class AccountIdentitySaveResult(
    val account: UserProfile,
    val username: String,
    val logs: List<AccountSecurityLog>,
    val message: String
)
