/*
 * Callback that reloads the articles section, whatever section is current.
 */
package cn.evlador.zibtype

private class SocialCenterArticlesReload(
    private val reload: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        reload("articles")
    }
}
