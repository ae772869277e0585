/*
 * Callback passing the social center account's id to openAuthor.
 */
package cn.evlador.zibtype

internal class SocialCenterAuthorOpen(
    private val openAuthor: (Int) -> Unit,
    private val center: SocialCenter,
) : () -> Unit {
    override fun invoke() {
        openAuthor(center.account.id)
    }
}
