package cn.evlador.zibtype

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {
    private var feedQuery: String = ""
    private var feedCategory: String = ""
    private var feedPageSize: Int = 12

    private val _forumDetail = MutableStateFlow<LoadState<ForumTopicDetail>>(LoadState.Idle)

}
