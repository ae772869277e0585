package cn.evlador.zibtype

import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class DockItemHandler(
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

/**
 * A dock item's target names a tab ("home", "categories", "community", "account") or a full-screen
 * part of the app ("pokedex", "emulator", and "vip", "shop", "pointsShop", "wallet", "submissions" where
 * the site offers them); "checkin" checks the account in, as the account page's 签到 does, and
 * tells the outcome (signed out, the site's reason).
 */
internal fun handleDockItem(
  vm: AppViewModel,
  siteInfo: SiteInfo?,
  tab: MutableState<Tab>,
  pokedexOpen: MutableState<Boolean>,
  emulatorLibrary: MutableState<Boolean>,
  item: DockItem
) {
  when (item.target) {
    "home" -> tab.value = Tab.Home
    "categories" -> tab.value = Tab.Categories
    "community" -> tab.value = Tab.Community
    "account" -> tab.value = Tab.Account
    "pokedex" -> {
      pokedexOpen.value = true
      vm.openPokedex()
    }
    "emulator" -> emulatorLibrary.value = true
    "vip" -> if (siteInfo?.features?.vip != false) vm.openVip()
    "shop" -> if (siteInfo?.features?.shop != false) vm.openShop()
    "pointsShop" -> if (siteInfo?.features?.pointsShop != false) vm.openPointsShop()
    "wallet" -> if (siteInfo?.features?.wallet != false) vm.openWallet()
    "submissions" -> if (siteInfo?.features?.submissions != false) vm.openSubmissionCenter()
    "checkin" -> vm.checkin { Toast.makeText(vm.getApplication(), it, Toast.LENGTH_SHORT).show() }
  }
}
