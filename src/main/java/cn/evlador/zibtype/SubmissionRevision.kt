/*
 * Summarises one revision by number, source, creation time, title, category and content length,
 * without its draft.
 */
package cn.evlador.zibtype

data class SubmissionRevision(
    val id: Int,
    val number: Int,
    val source: String,
    val created: Long,
    val title: String,
    val category: String,
    val contentLength: Int
)
