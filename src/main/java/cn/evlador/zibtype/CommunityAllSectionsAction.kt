package cn.evlador.zibtype

/**
 * Zero-argument adapter that always opens section 0, all sections, whatever the current state.
 */
internal class CommunityAllSectionsAction(
    private val openSection: (Int) -> Unit,
) : () -> Unit {

    override fun invoke() {
        openSection(0)
    }
}
