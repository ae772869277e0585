package cn.evlador.zibtype

/**
 * Zero-argument adapter that always calls reload with 0, whatever the current state.
 */
internal class CommunityReloadAction(
    private val reload: (Int) -> Unit,
) : () -> Unit {

    override fun invoke() {
        reload(0)
    }
}
