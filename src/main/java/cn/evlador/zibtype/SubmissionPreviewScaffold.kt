package cn.evlador.zibtype

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Scaffold of the submission preview: its top bar and the rendered draft on the canvas color.
internal class SubmissionPreviewScaffold(
    private val previewHtml: MutableState<String?>,
    private val draft: MutableState<SubmissionDraft>,
    private val html: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Passing contentPadding on to the body keeps the body clear of the preview top bar;
        // without it the content slides under the bar.
        Scaffold(
            topBar = { SubmissionPreviewTopBar(previewHtml = previewHtml) },
            containerColor = Canvas
        ) { contentPadding ->
            SubmissionPreviewBody(draft = draft, html = html, contentPadding = contentPadding)
        }
    }
}
