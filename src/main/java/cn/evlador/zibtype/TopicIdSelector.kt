/*
 * Key selector that maps each forum topic to its id.
 */
package cn.evlador.zibtype

internal object TopicIdSelector : (ForumTopic) -> Any {
    override fun invoke(topic: ForumTopic) = topic.id
}
