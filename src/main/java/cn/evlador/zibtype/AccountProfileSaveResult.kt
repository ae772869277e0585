/*
 * Pairs the saved author profile settings with a message about the save.
 */
package cn.evlador.zibtype

data class AccountProfileSaveResult(
    val profile: AuthorProfileSettings,
    val message: String
)
