package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Must be assigned before any load, login or register call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: ZibTypeApi
    private val _user = MutableStateFlow<UserProfile?>(null)

}
