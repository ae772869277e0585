/*
 * Bundles one page of forum data: sections, topics, paging counters, a random flag, and an
 * attachment config that defaults to a default-constructed instance.
 */
package cn.evlador.zibtype

data class ForumFeed(
    val sections: List<ForumSection>,
    val topics: List<ForumTopic>,
    val page: Int,
    val pages: Int,
    val random: Boolean,
    val attachmentConfig: ForumAttachmentConfig = ForumAttachmentConfig(),
)
