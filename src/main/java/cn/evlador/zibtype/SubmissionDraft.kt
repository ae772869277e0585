/*
 * Carries one submission's fields as an immutable value; as a data class it compares by value and
 * changes only through copy.
 */
package cn.evlador.zibtype

/**
 * With no arguments this yields id 0, status draft, public access, price text 0.00 and publishAt
 * 0.
 */
data class SubmissionDraft(
    val id: Int = 0,
    val status: String = "draft",
    val title: String = "",
    val slug: String = "",
    val content: String = "",
    val categoryId: Int = 0,
    val tags: String = "",
    val thumb: String = "",
    val badge: String = "",
    val accessMode: String = "public",
    val price: String = "0.00",
    val vipMinLevel: Int = 1,
    val paidContent: String = "",
    val publishAt: Long = 0,
    val downloadMode: String = "link",
    val downloadUrl: String = "",
    val downloadQrImage: String = "",
    val downloadQrNote: String = "",
    val downloadLabel: String = "",
    val downloadCode: String = "",
    val downloadVipOnly: String = "no",
    val downloadMinVipLevel: Int = 1
)
