/*
 * Attachment settings that default to disabled, maxMb 5, maxCount 6 and an empty types list.
 */
package cn.evlador.zibtype

data class ForumAttachmentConfig(
    val enabled: Boolean = false,
    val maxMb: Int = 5,
    val maxCount: Int = 6,
    val types: List<String> = emptyList(),
)
