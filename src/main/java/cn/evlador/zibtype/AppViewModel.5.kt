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
    fun loadPokedexResources(
        versionId: Int,
        kind: String,
        query: String,
        filter: String,
        page: Int
    ) {
        // Loading is published before the request starts. Calls are not cancelled, so each one
        // writes its own result whenever it finishes.
        _pokedexResources.value = LoadState.Loading
        viewModelScope.launch {
            runCatching {
                api.pokedexResources(versionId, kind, query, filter, page)
            }.onSuccess { catalog ->
                _pokedexResources.value = LoadState.Ready(catalog)
            }.onFailure {
                // A fixed fallback text is shown when the exception carries no message.
                _pokedexResources.value = LoadState.Failed(it.message ?: "资料库加载失败")
            }
        }
    }

    fun openPokedexResource(versionId: Int, kind: String, id: Int) {
        _pokedexResourceDetail.value = LoadState.Loading
        viewModelScope.launch {
            runCatching {
                api.pokedexResourceDetail(versionId, kind, id)
            }.onSuccess { resource ->
                _pokedexResourceDetail.value = LoadState.Ready(resource)
            }.onFailure {
                _pokedexResourceDetail.value = LoadState.Failed(it.message ?: "资料详情加载失败")
            }
        }
    }

    fun closePokedexResource() {
        _pokedexResourceDetail.value = null
    }

    private val _pokedexResources = MutableStateFlow<LoadState<PokedexResourceCatalog>>(LoadState.Idle())
    val pokedexResources: StateFlow<LoadState<PokedexResourceCatalog>> = _pokedexResources
    /**
     * Null means no detail is open, which is separate from Loading or Failed.
     */
    private val _pokedexResourceDetail = MutableStateFlow<LoadState<PokedexResource>?>(null)
    val pokedexResourceDetail: StateFlow<LoadState<PokedexResource>?> = _pokedexResourceDetail

}
