/*
 * Click handler passing the stored topic's id to openTopic.
 */
package cn.evlador.zibtype

internal class TopicOpenClick(
    private val openTopic: (Int) -> Unit,
    private val topic: ForumTopic,
) : () -> Unit {
    override fun invoke() {
        openTopic(topic.id)
    }
}
