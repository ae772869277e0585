/*
 * Holds settings, categories, stats and items alongside page, pages, total and status values.
 */
package cn.evlador.zibtype

data class SubmissionCenter(
    val settings: SubmissionSettings,
    val categories: List<SubmissionCategory>,
    val stats: SubmissionStats,
    val items: List<SubmissionItem>,
    val page: Int,
    val pages: Int,
    val total: Int,
    val status: String
)
