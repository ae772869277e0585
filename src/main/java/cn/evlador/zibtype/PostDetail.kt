package cn.evlador.zibtype

/**
 * Only post, html, tags, liked and collected must be given; every other field has a default, such
 * as readingMinutes of 1 and resourceMode "link".
 */
data class PostDetail(
    val post: PostSummary, val html: String, val tags: List<String>, val liked: Boolean, val collected: Boolean,
    val likeCount: Int = 0, val favoriteCount: Int = 0, val copyright: String = "", val copyrightEnabled: Boolean = false,
    val resources: List<ResourceLink> = emptyList(), val resourceMode: String = "link", val qrImages: List<String> = emptyList(), val qrNote: String = "",
    val previous: NeighborPost? = null, val next: NeighborPost? = null, val related: List<PostSummary> = emptyList(),
    val readingMinutes: Int = 1, val effectiveViews: Int = 0, val comments: List<CommentItem> = emptyList()
)
