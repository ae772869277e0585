package cn.evlador.zibtype

internal class SocialCenterReloadAction(
    private val reload: (String) -> Unit,
    private val state: LoadState<SocialCenter>,
) : () -> Unit {
    /**
     * A Ready state holding a null value or a null section also falls back to articles.
     */
    override fun invoke() {
        // Reload the current section, or articles when nothing is loaded yet
        val section = when (val value = state) {
            is LoadState.Ready -> value.value?.section
            else -> null
        } ?: "articles"
        reload(section)
    }
}
