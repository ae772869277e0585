package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val api = ZibTypeApi(BuildConfig.API_BASE_URL, application)
    private val _user = MutableStateFlow<UserProfile?>(null)
    private val _shop = MutableStateFlow<LoadState<ShopCenter>?>(null)
    private val _wallet = MutableStateFlow<LoadState<WalletCenter>?>(null)
    val wallet: StateFlow<LoadState<WalletCenter>?> = _wallet
    private val _privateInbox = MutableStateFlow<LoadState<PrivateInbox>?>(null)
    val privateInbox: StateFlow<LoadState<PrivateInbox>?> = _privateInbox
    private val _privateThread = MutableStateFlow<LoadState<PrivateThread>?>(null)
    val privateThread: StateFlow<LoadState<PrivateThread>?> = _privateThread
}
