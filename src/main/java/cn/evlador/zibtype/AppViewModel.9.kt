package cn.evlador.zibtype

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Calls run in viewModelScope, so they are cancelled when this ViewModel is cleared.
 */
class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val store = SessionStore(application)
    private val api = ZibTypeApi(store)

    private val _user = MutableStateFlow<UserProfile?>(null)
    private val _vip = MutableStateFlow<LoadState<VipCenter>?>(null)
    val vip: StateFlow<LoadState<VipCenter>?> = _vip
    private val _socialCenter = MutableStateFlow<LoadState<SocialCenter>?>(null)
    val socialCenter: StateFlow<LoadState<SocialCenter>?> = _socialCenter
    private val _authorPage = MutableStateFlow<LoadState<AuthorPage>?>(null)



}
