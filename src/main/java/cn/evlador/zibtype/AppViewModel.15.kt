package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// Submission actions: saving a draft, withdrawing, submitting an existing
// submission and deleting one. Each runs in the view model scope and reports
// its outcome through a callback.
class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val api = ZibTypeApi()

    private val _submissionCenter = MutableStateFlow<LoadState<SubmissionCenter>>(LoadState.Loading)

    // Null when no submission is open in the editor.
    private val _submissionEditor = MutableStateFlow<LoadState<SubmissionEditor>?>(null)


}
