/*
 * Gates the app on the site connection held by AppViewModel and, once the site is ready, builds
 * the tabbed shell, whose overlays stack in the order they are emitted. ZibTypeApp collects the
 * view model's flows and switches among a loading view, an error view with a retry, and SiteShell.
 * It draws the update and payment dialogs after that switch, so they sit above it. Payment results
 * reach the view model two ways: a return link handed in by the activity, and a recheck each time
 * the lifecycle resumes. SiteShell keeps the selected tab and the overlay flags in saveable state
 * and shares them with the dock handler and the screens that open overlays.
 */
package cn.evlador.zibtype

import android.net.Uri
import androidx.activity.compose.BackHandler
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
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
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
    // Binding the delegated state to a local lets the Failed and Ready branches smart-cast it; a
    // delegated property cannot be smart-cast.
    when (val state = site) {
        LoadState.Loading -> Box(Modifier.fillMaxSize().padding(top = 120.dp)) { LoadingView("正在连接站点") }
        is LoadState.Failed -> Box(Modifier.fillMaxSize().padding(top = 120.dp)) { ErrorView(state.message, vm::connect) }
        is LoadState.Ready -> SiteShell(vm, state.value, appUpdate)
    }
    // This sits outside the when, so the update dialog can show over the loading and error views
    // as well as over the shell.
    if (appUpdate.showDialog) AppUpdateDialog(appUpdate, vm::downloadUpdate, vm::dismissUpdate)
    val paymentNotice by vm.paymentNotice.collectAsState()
    paymentNotice?.let { PaymentNoticeDialog(it, vm::clearPaymentNotice) }
    // A return from the outside payment page (zibtype://payment-return?order=...) asks the site for
    // the order's status; the activity then forgets the link.
    LaunchedEffect(paymentReturnUri) {
        // The effect restarts whenever the link changes. When the activity clears the link after
        // onPaymentReturnHandled, the restarted effect finds null and does nothing, so each link
        // is handled once.
        if (paymentReturnUri != null) {
            vm.handlePaymentReturn(paymentReturnUri)
            onPaymentReturnHandled()
        }
    }
    // Each time the app comes back to the foreground, a payment still waiting for its result is
    // checked again.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, vm) {
        // An observer added while the owner is already resumed is brought up to date with an
        // ON_RESUME too, so the check also runs once when this composition first appears.
        val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME) vm.resumePendingPayment() }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The effect block must end with a DisposableEffectResult; ObserverDisposable builds it
        // from the same owner and observer that were registered above.
        ObserverDisposable(lifecycleOwner, observer)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SiteShell(vm: AppViewModel, siteInfo: SiteInfo, appUpdate: AppUpdateState) {
    // Saveable state keeps the tab and the open overlays across configuration changes; each flag
    // starts false, so every overlay starts closed.
    val tab = rememberSaveable { mutableStateOf(Tab.Home) }
    val siteSettings = rememberSaveable { mutableStateOf(false) }
    val pokedexOpen = rememberSaveable { mutableStateOf(false) }
    val emulatorLibrary = rememberSaveable { mutableStateOf(false) }
    val forumComposer = rememberSaveable { mutableStateOf(false) }
    // The handler gets the state holders themselves, not their values, so it can switch tabs or
    // open the Pokédex or emulator library. It is rebuilt only when the site info changes.
    val onDock = remember(siteInfo) { DockItemHandler(vm, siteInfo, tab, pokedexOpen, emulatorLibrary) }
    Box(Modifier.fillMaxSize()) {
        Scaffold(
            containerColor = Canvas,
            topBar = {
                TopAppBar(
                    title = { Text(siteInfo.name, fontWeight = FontWeight.Bold) },
                    actions = { IconButton(onClick = { siteSettings.value = true }, content = settingsIcon) },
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
                    // Home's links go through the same dock handler, wrapped as a DockItem, so
                    // they switch tabs the way dock taps do.
                    Tab.Home -> HomeScreen(vm, siteInfo) { onDock(DockItem("", it)) }
                    Tab.Categories -> CategoryTab(vm, siteInfo)
                    // The compose action only raises the flag; CommunityOverlays below reads it
                    // and shows the composer.
                    Tab.Community -> CommunityScreen(vm, siteInfo.communityModule) { forumComposer.value = true }
                    Tab.Account -> AccountScreen(vm, siteInfo)
                }
            }
        }
        // Children of this Box are drawn in order, each above the ones before: account overlays,
        // moments, reading pages, site settings, then community overlays.
        AccountOverlays(vm)
        // Moments sit below the reading pages, so an author opened from a moment shows over them.
        vm.moments.collectAsState().value?.let { MomentsScreen(vm, it, vm::openAuthor) }
        ReadingOverlays(vm)
        if (siteSettings.value) {
            SiteSettingsScreen(siteInfo, appUpdate, { vm.checkForUpdate(manual = true) }, back = { siteSettings.value = false })
        }
        CommunityOverlays(vm, forumComposer)
    }
    // This is emitted after the shell's Box, so the library comes after every shell overlay. Its
    // BackHandler, composed later, takes back presses before handlers composed earlier.
    if (emulatorLibrary.value) {
        BackHandler { emulatorLibrary.value = false }
        EmulatorLibraryScreen(back = { emulatorLibrary.value = false })
    }
    // The Pokédex opens from the dock over the whole shell; back closes its top page, then itself.
    val pokedex by vm.pokedex.collectAsState()
    // Either source keeps the overlay up, so closing clears both the dock flag and the view
    // model's Pokédex state.
    if (pokedexOpen.value || pokedex != null) {
        PokedexOverlay(vm) {
            pokedexOpen.value = false
            vm.closePokedex()
        }
    }
    // Commerce and submission overlays come last of all.
    CommerceOverlays(vm)
    SubmissionOverlays(vm)
}
