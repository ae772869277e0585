/*
 * Groups an account, its username, auth settings, author profile and security logs into one
 * read-only value.
 */
package cn.evlador.zibtype

data class AccountSecurityCenter(
    val account: UserProfile,
    val username: String,
    val auth: AccountAuthSettings,
    val profile: AuthorProfileSettings,
    val logs: List<AccountSecurityLog>
)
