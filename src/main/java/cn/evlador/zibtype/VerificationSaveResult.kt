/*
 * Pairs an AuthorVerification with a message as one immutable result value.
 */
package cn.evlador.zibtype

data class VerificationSaveResult(
    val verification: AuthorVerification,
    val message: String
)
