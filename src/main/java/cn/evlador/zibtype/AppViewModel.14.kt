package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// This file is one section of the AppViewModel class. It holds the private-message and
// submission-center/editor logic, and the state flows and API handle those functions use.
// Members used here but declared in other sections:
//   fun openPrivateInbox()
//   fun openPrivateThread(id: Int)
class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val api = ZibTypeApi()
    private val _privateThread = MutableStateFlow<LoadState<PrivateThread>?>(null)
    private val _submissionCenter = MutableStateFlow<LoadState<SubmissionCenter>?>(null)
    private val _submissionEditor = MutableStateFlow<LoadState<SubmissionEditor>?>(null)

}
