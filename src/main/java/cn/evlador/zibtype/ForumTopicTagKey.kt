/*
 * Maps a list index to the key lambda's result for that tag.
 */
package cn.evlador.zibtype

class ForumTopicTagKey(
    private val key: (String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
