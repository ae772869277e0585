package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

private class DockItemHandler(
  private val vm: AppViewModel,
  private val siteInfo: SiteInfo?,
  private val tab: MutableState<Tab>,
  private val pokedexOpen: MutableState<Boolean>,
  private val emulatorLibrary: MutableState<Boolean>
) : (DockItem) -> Unit {
  /**
   * Binds screen state once, so each dock tap only supplies the tapped item.
   */
  override fun invoke(item: DockItem) = handleDockItem(vm, siteInfo, tab, pokedexOpen, emulatorLibrary, item)
}
