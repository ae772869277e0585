package cn.evlador.zibtype

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppViewModel(application: Application) : AndroidViewModel(application) {
    internal lateinit var api: ZibTypeApi

    private val _detail = MutableStateFlow<LoadState<PostDetail>?>(null)
    private val _user = MutableStateFlow<UserProfile?>(null)

    private val _socialCenter = MutableStateFlow<LoadState<SocialCenter>?>(null)
    val socialCenter = _socialCenter.asStateFlow()
    private val _authorPage = MutableStateFlow<LoadState<AuthorPage>?>(null)
    private val _authorRelations = MutableStateFlow<LoadState<AuthorRelationFeed>?>(null)
    val authorRelations = _authorRelations.asStateFlow()
    private val _moments = MutableStateFlow<LoadState<MomentFeed>?>(null)
    private val _momentComments = MutableStateFlow<Map<Int, List<MomentComment>>>(emptyMap())
    val momentComments = _momentComments.asStateFlow()
    private val _momentCommentLoading = MutableStateFlow<Int?>(null)

}
