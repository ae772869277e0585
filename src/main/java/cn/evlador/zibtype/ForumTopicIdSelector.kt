/*
 * Selector returning a forum topic's id, for use as a list key.
 */
package cn.evlador.zibtype

internal object ForumTopicIdSelector : (ForumTopic) -> Any? {
    override fun invoke(topic: ForumTopic) = topic.id
}
