package cn.evlador.zibtype

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * The app's root: the site gate (connecting, failed with a retry, ready), then the four tabs
 * under the site's dock.
 */
@Composable
fun ZibTypeApp(paymentReturnUri: Uri?, onPaymentReturnHandled: () -> Unit) {
    val vm: AppViewModel = viewModel()
    val site by vm.site.collectAsState()
    val appUpdate by vm.appUpdate.collectAsState()
    when (val state = site) {
        LoadState.Loading -> Box(Modifier.fillMaxSize().padding(top = 120.dp)) { LoadingView("正在连接站点") }
        is LoadState.Failed -> Box(Modifier.fillMaxSize().padding(top = 120.dp)) { ErrorView(state.message, vm::connect) }
        is LoadState.Ready -> SiteShell(vm, state.value, appUpdate)
    }
    if (appUpdate.showDialog) AppUpdateDialog(appUpdate, vm::downloadUpdate, vm::dismissUpdate)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SiteShell(vm: AppViewModel, siteInfo: SiteInfo, appUpdate: AppUpdateState) {
    val tab = rememberSaveable { mutableStateOf(Tab.Home) }
    val siteSettings = rememberSaveable { mutableStateOf(false) }
    val pokedexOpen = rememberSaveable { mutableStateOf(false) }
    val emulatorLibrary = rememberSaveable { mutableStateOf(false) }
    val onDock = remember(siteInfo) { DockItemHandler(vm, siteInfo, tab, pokedexOpen, emulatorLibrary) }
    Box(Modifier.fillMaxSize()) {
        Scaffold(
            containerColor = Canvas,
            topBar = {
                TopAppBar(
                    title = { Text(siteInfo.name, fontWeight = FontWeight.Bold) },
                    actions = { IconButton(onClick = { siteSettings.value = true }, content = ComposableSingletonsMainActivityKt281) },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White, titleContentColor = Ink),
                )
            },
            bottomBar = {
                NavigationBar(containerColor = Color.White) {
                    siteInfo.dock.forEach { item ->
                        val selected = item.target == tab.value.name.lowercase()
                        NavigationBarItem(
                            selected = selected,
                            onClick = { onDock(item) },
                            icon = { AppIcon(item.icon, 24.dp, if (selected) BrandRed else ZibColors.MutedInk) },
                            label = { Text(item.title) },
                            colors = NavigationBarItemDefaults.colors(selectedTextColor = BrandRed, indicatorColor = BrandRed.copy(alpha = 0.12f)),
                        )
                    }
                }
            },
        ) { padding ->
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopCenter) {
                when (tab.value) {
                    Tab.Home -> HomeScreen(vm, siteInfo) { onDock(DockItem("", it)) }
                    Tab.Categories -> CategoryTab(vm, siteInfo)
                    Tab.Community, Tab.Account -> EmptyView("")
                }
            }
        }
        ReadingOverlays(vm)
        if (siteSettings.value) {
            SiteSettingsScreen(siteInfo, appUpdate, { vm.checkForUpdate(manual = true) }, back = { siteSettings.value = false })
        }
    }
}
