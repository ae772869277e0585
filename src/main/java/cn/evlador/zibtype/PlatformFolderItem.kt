/*
 * Renders one system's folder header in a lazy list, showing its game count and toggling expansion
 * on click.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.PlatformFolderItem(
    system: RomSystem,
    platformGames: List<RomGame>,
    expanded: Boolean,
    expandedSystems: MutableState<Set<RomSystem>>
) {
    PlatformFolderHeader(
        system = system,
        count = platformGames.size,
        expanded = expanded,
        onClick = remember(expanded, system) {
            // Remembered per expanded and system, so the captured flag stays current; a stale flag
            // would add the system again instead of removing it.
            ToggleSystemExpanded(
                expanded = expanded,
                system = system,
                expandedSystems = expandedSystems
            )
        }
    )
}
