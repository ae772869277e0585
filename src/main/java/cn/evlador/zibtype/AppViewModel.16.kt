package cn.evlador.zibtype

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val api = ZibTypeApi(application)
    private val _submissionCenter = MutableStateFlow<LoadState<SubmissionCenter>>(LoadState.Idle)
    private val _submissionEditor = MutableStateFlow<LoadState<SubmissionEditor>>(LoadState.Idle)


}
