/*
 * Click action that passes the topic's id to the open callback.
 */
package cn.evlador.zibtype

internal class OpenTopicAction(
    private val open: (Int) -> Unit,
    private val topic: ForumTopic,
) : () -> Unit {
    override fun invoke() {
        open(topic.id)
    }
}
