package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The shared composable lambdas that the screens' buttons and fields use, under the names their
 * callers give them (lambda_N is the field number of ComposableSingletons.kt).
 */
internal object ComposableSingletonsMainActivityKt {
    private val back: @Composable () -> Unit = ComposableSingletonsMainActivityKt26
    private val refresh: @Composable () -> Unit = ComposableSingletonsMainActivityKt28

    val lambda_35: @Composable () -> Unit = back
    val lambda_36: @Composable () -> Unit = refresh
    val lambda_345: @Composable () -> Unit = back
    val lambda311: @Composable () -> Unit = back
    val lambda312: @Composable RowScope.() -> Unit = { Text("全部已读") }

    fun getLambda_277_app_release(): @Composable () -> Unit = { Icon(Icons.Filled.Check, contentDescription = null) }
    fun getLambda_279_app_release(): @Composable () -> Unit = back
    fun getLambda_280_app_release(): @Composable () -> Unit = refresh

    val `lambda-106`: @Composable () -> Unit = { Text("认证名称") }
    val `lambda-107`: @Composable () -> Unit = { Text("个人或机构名称") }
    val `lambda-108`: @Composable () -> Unit = { Text("申请理由") }
    val `lambda-109`: @Composable () -> Unit = { Text("至少 20 字") }
    val `lambda-110`: @Composable () -> Unit = { Text("证明链接") }
    val `lambda-111`: @Composable () -> Unit = { Text("https://") }
    val `lambda-112`: @Composable () -> Unit = { Icon(Icons.Filled.Link, contentDescription = null) }
    val `lambda-113`: @Composable RowScope.() -> Unit = { Text("提交申请") }
}
