package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ToggleSystemExpanded(
    private val expanded: Boolean,
    private val system: RomSystem,
    private val expandedSystems: MutableState<Set<RomSystem>>
) : () -> Unit {

    /**
     * Collapses the system's folder if it is expanded, otherwise expands it.
     */
    override fun invoke() {
        // Uses the flag captured at construction, not the set's current contents, so a stale
        // instance repeats the old direction.
        expandedSystems.value = if (expanded) expandedSystems.value - system else expandedSystems.value + system
    }
}
