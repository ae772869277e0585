package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class SearchScreenItemContent(private val items: List<PostSummary>, private val open: (Int) -> Unit) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
      		sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
      		@Suppress("NAME_SHADOWING")
      var changed = changed
      		// The scope is compared against the composer only when the caller left its change bits
      		// unset.
      		if ((changed and 0xe == 0)) {
      			changed = changed or if (composer.changed(itemScope)) 0x4 else 0x2
      		}
      		// The index is handled the same way: its bits are filled in only if the caller left
      		// them unset.
      		if ((changed and 0x70 == 0)) {
      			changed = changed or if (composer.changed(index)) 0x20 else 0x10
      		}
      		// Skip when neither the scope nor the index changed and the composer allows skipping
      		if (!(changed and 0x2db == 0x92 && composer.skipping)) {
      			if (isTraceInProgress()) {
      				traceEventStart(
      					-632812321, changed, -1,
      					"androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)"
      				)
      			}
      			// The index must lie within items, which is read during composition.
      			val item = items[index]
      			// Each start group call needs a matching end group below. Unbalanced calls put
      			// composition out of step.
      			composer.startReplaceableGroup(739154382)
      			composer.startReplaceableGroup(-668892568)
      			// Remembered click action, recreated when the callback or the post changes
      			val keysChanged = composer.changed(open) or composer.changed(item)
      			var optionSave = composer.rememberedValue()
      			// Composer.Empty means nothing is remembered yet, so the first composition always
      			// creates the action.
      			if (keysChanged || optionSave === Composer.Empty) {
      				optionSave = OpenPostAction(open, item)
      				composer.updateRememberedValue(optionSave)
      			}
      			val onClick = optionSave as () -> Unit
      			composer.endReplaceableGroup()
      			PostCard(item, 0f, onClick, composer, 0, 2)
      			composer.endReplaceableGroup()
      			if (isTraceInProgress()) {
      				traceEventEnd()
      			}
      		} else {
      			composer.skipToGroupEnd()
      		}
      	}
}
