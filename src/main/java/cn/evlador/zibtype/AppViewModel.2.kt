package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val api = ZibTypeApi(BuildConfig.ZIBTYPE_GATEWAY, BuildConfig.ZIBTYPE_FALLBACK_BASES)

    private val _forum = MutableStateFlow<LoadState<ForumFeed>>(LoadState.Idle)
    val forum = _forum.asStateFlow()
    private val _forumDetail = MutableStateFlow<LoadState<ForumTopicDetail>?>(null)

}
