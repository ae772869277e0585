package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The shared composable lambdas that the screens' buttons and fields use, each named by the
 * button or field that shows it.
 */
internal object SharedComposables {
    private val back: @Composable () -> Unit = backArrowIcon
    private val refresh: @Composable () -> Unit = refreshIcon

    val socialCenterBackIcon: @Composable () -> Unit = back
    val socialCenterRefreshIcon: @Composable () -> Unit = refresh
    val siteSettingsBackIcon: @Composable () -> Unit = back
    val notificationsBackIcon: @Composable () -> Unit = back
    val readAllLabel: @Composable RowScope.() -> Unit = { Text("全部已读") }

    fun selectedCheckIcon(): @Composable () -> Unit = { Icon(Icons.Filled.Check, contentDescription = null) }
    fun walletBackIcon(): @Composable () -> Unit = back
    fun walletRefreshIcon(): @Composable () -> Unit = refresh

    val titleLabel: @Composable () -> Unit = { Text("认证名称") }
    val titlePlaceholder: @Composable () -> Unit = { Text("个人或机构名称") }
    val reasonLabel: @Composable () -> Unit = { Text("申请理由") }
    val reasonPlaceholder: @Composable () -> Unit = { Text("至少 20 字") }
    val evidenceLabel: @Composable () -> Unit = { Text("证明链接") }
    val evidencePlaceholder: @Composable () -> Unit = { Text("https://") }
    val evidenceIcon: @Composable () -> Unit = { Icon(Icons.Filled.Link, contentDescription = null) }
    val submitApplicationLabel: @Composable RowScope.() -> Unit = { Text("提交申请") }
}
