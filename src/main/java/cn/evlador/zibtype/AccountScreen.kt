package cn.evlador.zibtype

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.Bookmarks
import androidx.compose.material.icons.outlined.EditNote
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Redeem
import androidx.compose.material.icons.outlined.Security
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material.icons.outlined.VerifiedUser
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/** The Account tab: the signed-in account page, or the panel that signs in, registers and resets passwords. */
@Composable
internal fun AccountScreen(vm: AppViewModel, siteInfo: SiteInfo) {
    val user by vm.user.collectAsState()
    when (val current = user) {
        null -> AccountAuthPanel(vm, siteInfo.auth)
        else -> AccountHome(vm, siteInfo.features, current)
    }
}

/** The account's full-screen pages, each shown while its state is loaded or loading. */
@Composable
internal fun AccountOverlays(vm: AppViewModel) {
    val security by vm.accountSecurity.collectAsState()
    val preferences by vm.preferenceSettings.collectAsState()
    val notifications by vm.notifications.collectAsState()
    val inbox by vm.privateInbox.collectAsState()
    val thread by vm.privateThread.collectAsState()
    security?.let { AccountSecurityScreen(vm, it) }
    preferences?.let { PreferenceSettingsScreen(vm, it) }
    notifications?.let { state -> NotificationsScreen(vm, state) { item ->
        when {
            item.type == "private" -> vm.openPrivateInbox()
            item.topicId > 0 -> vm.openForumTopic(item.topicId)
            item.postId > 0 -> vm.openPost(item.postId)
        }
    } }
    inbox?.let { PrivateInboxScreen(vm, it) }
    thread?.let { PrivateThreadScreen(vm, it) }
}

@Composable
private fun AccountHome(vm: AppViewModel, features: AppFeatures, user: UserProfile) {
    val notice = remember { mutableStateOf<String?>(null) }
    val services = listOfNotNull(
        AccountServiceItem(Icons.Outlined.Notifications, "消息通知", vm::loadNotifications),
        if (features.privateMessages) AccountServiceItem(Icons.Outlined.Email, "私信", vm::openPrivateInbox) else null,
        AccountServiceItem(Icons.Outlined.Bookmarks, "收藏与关注", { vm.openSocialCenter("articles") }),
        if (features.submissions) AccountServiceItem(Icons.Outlined.EditNote, "创作中心", { vm.openSubmissionCenter() }) else null,
        if (features.vip) AccountServiceItem(Icons.Outlined.WorkspacePremium, "会员中心", vm::openVip) else null,
        if (features.pointsShop) AccountServiceItem(Icons.Outlined.Redeem, "积分商城", vm::openPointsShop) else null,
        if (features.shop) AccountServiceItem(Icons.Outlined.Storefront, "商城", { vm.openShop() }) else null,
        if (features.wallet) AccountServiceItem(Icons.Outlined.AccountBalanceWallet, "我的钱包", vm::openWallet) else null,
        AccountServiceItem(Icons.Outlined.VerifiedUser, "认证与通知设置", vm::openPreferenceSettings),
        AccountServiceItem(Icons.Outlined.Security, "账户安全", vm::openAccountSecurity),
        AccountServiceItem(Icons.AutoMirrored.Outlined.Logout, "退出登录", vm::logout, ZibColors.MutedInk),
    )
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item("account") {
            val scope = this
            Surface(Modifier.fillMaxWidth(), RoundedCornerShape(8.dp), Color.White) {
                Column(Modifier.padding(16.dp)) { AccountScreenItem(user, vm::checkin, vm::openAccountSecurity, notice)(scope) }
            }
        }
        items(services, key = { it.title }) { service ->
            Surface(onClick = service.onClick, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp), color = Color.White) {
                Row(Modifier.padding(horizontal = 16.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(service.icon, contentDescription = null, tint = service.tint)
                    Text(service.title, Modifier.padding(start = 12.dp).weight(1f), color = Ink)
                    Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null, tint = ZibColors.MutedInk)
                }
            }
        }
    }
}

/** Signed out: the login form, or registration or password reset; the site's auth settings decide what is offered. */
@Composable
private fun AccountAuthPanel(vm: AppViewModel, auth: AccountAuthSettings) {
    val mode = rememberSaveable { mutableStateOf("login") }
    val identity = rememberSaveable { mutableStateOf("") }
    val loginPassword = remember { mutableStateOf("") }
    val name = rememberSaveable { mutableStateOf("") }
    val email = rememberSaveable { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val invite = rememberSaveable { mutableStateOf("") }
    val code = rememberSaveable { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val notice = remember { mutableStateOf<String?>(null) }
    val noticeError = remember { mutableStateOf(false) }
    val countdown = remember { mutableIntStateOf(0) }
    // The resend countdown runs down one step a second.
    LaunchedEffect(countdown.intValue) {
        if (countdown.intValue > 0) {
            delay(1000)
            countdown.intValue -= 1
        }
    }
    // A successful sign-in leaves this panel, so its empty message is never seen.
    val login: (String, String, (String) -> Unit) -> Unit = { id, secret, done -> vm.login(id, secret) { done(it.orEmpty()) } }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        notice.value?.takeIf { it.isNotBlank() }?.let { text -> item("notice") { with(LoginPanelNoticeSurface(noticeError, text)) { invoke() } } }
        when (mode.value) {
            "register" -> if (auth.registrationEnabled && !auth.registrationBlocked) {
                item("register") {
                    RegisterFormItem(auth, name, email, password, confirm, invite, busy, notice, vm::register, code, noticeError, vm::requestAuthCode, countdown)(this)
                }
            } else registrationNotice(auth)
            "reset" -> item("reset") {
                Surface(Modifier.fillMaxWidth(), RoundedCornerShape(8.dp), Color.White) {
                    ResetPasswordContent(email, password, confirm, auth, busy, notice, vm::resetPassword, code, noticeError, mode, loginPassword, vm::requestAuthCode, countdown)
                }
            }
            else -> loginPanelSurface(auth, identity, loginPassword, busy, notice, login, noticeError, mode)
        }
        item("switch") {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                if (mode.value != "login") TextButton(onClick = { mode.value = "login"; notice.value = null }) { Text("返回登录") }
                else if (auth.passwordReset) TextButton(onClick = ForgotPasswordAction(mode, notice)) { Text("忘记密码") }
            }
        }
    }
}

/** Asks the site to mail a code for [scene] ("register" or "reset"); while the code is valid the countdown runs. */
internal fun sendVerificationCode(
    requestCode: (String, String, (Int?, String?) -> Unit) -> Unit,
    busyState: MutableState<Boolean>,
    noticeState: MutableState<String?>,
    emailState: MutableState<String>,
    noticeErrorState: MutableState<Boolean>,
    countdownState: MutableIntState,
    scene: String,
) {
    busyState.value = true
    noticeState.value = null
    requestCode(emailState.value.trim(), scene) { expires, message ->
        busyState.value = false
        noticeState.value = message
        noticeErrorState.value = expires == null
        if (expires != null) countdownState.intValue = expires
    }
}

/** A full-screen page of the account part, with its title, a back arrow and the system back. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AccountSubPage(
    title: String,
    back: () -> Unit,
    navigationIcon: @Composable () -> Unit = { IconButton(onClick = back) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") } },
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    BackHandler(onBack = back)
    Scaffold(containerColor = Canvas, topBar = { TopAppBar(title = { Text(title) }, navigationIcon = navigationIcon, actions = actions) }, content = content)
}

/** The login panel's heading, with the site's registration message when it gives one. */
@Composable
internal fun LoginPanelHeading(auth: AccountAuthSettings) {
    Column(Modifier.padding(17.dp), verticalArrangement = Arrangement.spacedBy(11.dp)) {
        Text("登录账户", fontSize = 20.sp, fontWeight = FontWeight.Bold)
        if (auth.registrationMessage.isNotBlank()) Text(auth.registrationMessage, color = ZibColors.MutedInk, fontSize = 13.sp)
    }
}
