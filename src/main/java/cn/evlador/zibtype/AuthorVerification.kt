/*
 * Carries an author's verification flags, titles, notice text and an optional application.
 */
package cn.evlador.zibtype

data class AuthorVerification(
    val enabled: Boolean,
    val notice: String,
    val verified: Boolean,
    val verifiedType: String,
    val verifiedTitle: String,
    val application: VerificationApplication?
)
