/*
 * Builds the CIA manager's lazy list from shared Compose states. It adds a header first, then
 * optional unavailable, progress and notice items. After those comes either an empty placeholder
 * or one row per installed title, with a footer last. Each call reads the states' current values,
 * so the items it emits follow them. Row actions either start the native activity or set
 * uninstallTarget.
 */
package cn.evlador.zibtype

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds the states and callbacks one invoke needs to emit every item. uninstallTarget is set here
 * by the delete action, and the other states are read or passed on to item builders.
 */
internal class CiaManagerLazyContent(
    private val manager: AzaharCiaManager,
    private val titles: MutableState<List<InstalledCiaTitle>>,
    private val importer: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    private val busy: MutableState<Boolean>,
    private val showCoreCenter: MutableState<Boolean>,
    private val currentFile: MutableState<String>,
    private val progress: MutableFloatState,
    private val notice: MutableState<String?>,
    private val canPlay: Boolean,
    private val context: Context,
    private val uninstallTarget: MutableState<InstalledCiaTitle?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The header is always the first item and receives the titles, the importer launcher and
        // the busy state.
        scope.item { CiaManagerHeaderItem(manager, titles, importer, busy)() }
        // Added only when manager.available is false, right after the header.
        if (!manager.available) scope.item { CiaManagerUnavailableItem(manager, showCoreCenter)() }
        // Progress shows only while busy is true, built from the current file name and progress
        // value.
        if (busy.value) scope.item { CiaManagerProgressItem(currentFile, progress)() }
        // A null notice adds nothing, and a non-null one adds a tinted card showing its text.
        notice.value?.let {
            scope.item {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(7.dp),
                    color = Color(0xFFEAF5EE),
                ) {
                    Text(it, Modifier.padding(13.dp), color = Color(0xFF25633B), fontSize = 12.sp)
                }
            }
        }
        // The placeholder needs all three conditions. Otherwise items runs with a possibly empty
        // list and adds no rows, so a busy or unavailable screen with no titles shows no
        // placeholder.
        if (titles.value.isEmpty() && manager.available && !busy.value) {
            scope.item { CiaManagerEmptyItem() }
        } else {
            // titleId keys each row so rows keep identity across list changes; Compose lazy lists
            // reject duplicate keys, so two titles sharing an id would fail.
            scope.items(titles.value, key = { it.titleId }) { title ->
                InstalledTitleRow(
                    title,
                    canPlay,
                    onPlay = {
                        if (canPlay) {
                            // Reached only when canPlay is true; it passes the title's app file
                            // absolute path to the native activity.
                            context.startActivity(NativeAzaharActivity.intent(context, title.appFile.absolutePath))
                        } else {
                            // Without canPlay, the play action only shows a long toast and starts
                            // nothing.
                            Toast.makeText(context, "运行 3DS 游戏需要 ARM64 设备", Toast.LENGTH_LONG).show()
                        }
                    },
                    onDelete = { uninstallTarget.value = title },
                )
            }
        }
        // The footer is added in every state and always comes last.
        scope.item { CiaManagerFooterItem() }
    }
}
