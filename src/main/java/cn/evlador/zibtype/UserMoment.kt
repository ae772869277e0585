/*
 * Immutable post with author, text and images; counters default to zero, liked to false, images to
 * empty.
 */
package cn.evlador.zibtype

data class UserMoment(
    val id: Int,
    val uid: Int,
    val author: String,
    val avatar: String,
    val content: String,
    val images: List<String> = emptyList(),
    val created: Long = 0L,
    val likes: Int = 0,
    val comments: Int = 0,
    val liked: Boolean = false,
)
