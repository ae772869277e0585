/*
 * Builds the core center's lazy list rows from shared Compose states. The rows are a device ABI
 * row, an optional notice card, a loading or empty-manifest message, one card per core, and a
 * closing note. State values are read while rows are built, so changes by the caller rebuild the
 * list. Each core row gets the same states, scope and manager so it can update them itself.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

internal class CoreCenterListContent(
  private val manager: CoreManager,
  private val noticeState: MutableState<String?>,
  private val manifestState: MutableState<CoreManifest?>,
  private val busyState: MutableState<Boolean>,
  private val progressState: MutableState<Int?>,
  private val scope: CoroutineScope,
) : (LazyListScope) -> Unit {
  override fun invoke(listScope: LazyListScope) {
    listScope.item {
      DeviceAbiItem(manager)(this)
    }

    val notice = noticeState.value
    if (notice != null) {
      listScope.item {
        NoticeCard(notice)(this)
      }
    }

    // The loading text shows only while there is no manifest and busy is true. Once any manifest
    // arrives, even an empty one, it gives way to the empty message below.
    if (manifestState.value == null && busyState.value) {
      listScope.item {
        Text(
          text = "正在加载核心清单",
          modifier = Modifier.padding(10.dp),
          color = ZibColors.MutedInk,
          fontSize = 13.sp,
        )
      }
    }

    // A null manifest gives an empty list, so no core rows appear. The empty message also needs a
    // non-null manifest, which keeps it apart from the loading case.
    val cores = manifestState.value?.cores.orEmpty()
    if (manifestState.value != null && cores.isEmpty()) {
      listScope.item {
        Text(
          text = "暂未配置可安装的平台核心",
          modifier = Modifier.padding(10.dp),
          color = ZibColors.MutedInk,
          fontSize = 13.sp,
        )
      }
    }

    // Rows are keyed through CorePackageKey. Lazy-list keys must be unique, so two packages with
    // the same key would fail here.
    listScope.items(
      cores,
      key = CorePackageKey::invoke,
    ) { core ->
      val installed = manager.installed(core)
      // A core counts as installing only while progress is non-null and the notice exactly equals
      // the download text built from this core's name. Two cores sharing a name would therefore
      // both show as installing.
      val installing = progressState.value != null &&
        noticeState.value == "正在下载 ${core.name}"
      Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        color = Color.White,
      ) {
        // The row receives the mutable states themselves, not their values. Its writes to
        // progress, notice or busy change what this builder shows.
        CoreCenterItemContent(
          corePackage = core,
          installing = installing,
          installed = installed,
          progress = progressState,
          scope = scope,
          manager = manager,
          notice = noticeState,
          busy = busyState,
        )
      }
    }

    listScope.item {
      Text(
        text = "安装后会立即覆盖会话与游戏切换；核心仍随程序更新持续优化。",
        modifier = Modifier.padding(top = 4.dp, bottom = 24.dp, start = 2.dp, end = 2.dp),
        color = ZibColors.MutedInk,
        fontSize = 11.sp,
      )
    }
  }
}
