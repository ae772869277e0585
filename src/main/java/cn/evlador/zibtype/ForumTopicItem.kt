/*
 * Renders the forum topic at a given index as a ForumTopicCard whose open click passes that
 * topic's id to openTopic.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class ForumTopicItem(
    private val items: List<ForumTopic>,
    private val openTopic: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val topic = items[index]
        // The click handler is remembered on openTopic and topic, so it is rebuilt only when
        // either changes.
        ForumTopicCard(
            topic = topic,
            onOpenClick = remember(openTopic, topic) { TopicOpenClick(openTopic, topic) },
        )
    }
}
