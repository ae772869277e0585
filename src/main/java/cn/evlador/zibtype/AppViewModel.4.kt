package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * For each nullable state, null means that screen is closed or has not been requested yet.
 */
class AppViewModel(application: Application) : AndroidViewModel(application) {
    private var feedRequestId = 0
    private lateinit var api: ZibTypeApi
    private val _site = MutableStateFlow<LoadState<SiteInfo>>(LoadState.Loading)
    private val _feed = MutableStateFlow<LoadState<FeedResult>>(LoadState.Loading)
    val feed: StateFlow<LoadState<FeedResult>> = _feed
    private val _feedFilter = MutableStateFlow(FeedFilter())
    private val _categoryCatalog = MutableStateFlow<LoadState<List<AppCategory>>?>(null)
    val categoryCatalog: StateFlow<LoadState<List<AppCategory>>?> = _categoryCatalog
    private var feedQuery = ""
    private var feedCategory = ""
    private var feedPageSize = 8
    private val _detail = MutableStateFlow<LoadState<PostDetail>?>(null)
    val detail: StateFlow<LoadState<PostDetail>?> = _detail
    private val _pokedex = MutableStateFlow<LoadState<PokemonCatalog>?>(null)
    private val _pokedexRefreshing = MutableStateFlow(false)
    private val _pokedexDetail = MutableStateFlow<LoadState<PokedexDetail>?>(null)
    val pokedexDetail: StateFlow<LoadState<PokedexDetail>?> = _pokedexDetail
    private val _pokedexResources = MutableStateFlow<LoadState<PokedexResourceCatalog>?>(null)
    private val _pokedexResourceDetail = MutableStateFlow<LoadState<PokedexResource>?>(null)




    fun openPokedex() {
        loadPokedex()
    }

    /**
     * Clearing _pokedex makes the next loadPokedex start from Loading rather than a background
     * refresh of the old catalog.
     */
    fun closePokedex() {
        _pokedex.value = null
        _pokedexRefreshing.value = false
        _pokedexDetail.value = null
        _pokedexResources.value = null
        _pokedexResourceDetail.value = null
    }

    fun loadPokedex(
        versionId: Int = 0,
        query: String = "",
        type: String = "",
        generation: Int = 0,
        sort: String = "number_asc",
        page: Int = 1,
    ) {
        // With a Ready catalog already shown, it stays visible and only the refreshing flag is
        // set. A failed refresh then keeps the old list instead of replacing it with Failed.
        val keepCurrent = _pokedex.value is LoadState.Ready
        if (!keepCurrent) _pokedex.value = LoadState.Loading
        _pokedexRefreshing.value = keepCurrent
        viewModelScope.launch {
            runCatching { api.pokedexCatalog(versionId, query, type, generation, sort, page) }
                .onSuccess { _pokedex.value = LoadState.Ready(it) }
                .onFailure { if (!keepCurrent) _pokedex.value = LoadState.Failed(it.message ?: "图鉴加载失败") }
            // Cleared after both success and failure, so the refreshing flag never stays set.
            _pokedexRefreshing.value = false
        }
    }

    fun openPokemon(id: Int) {
        _pokedexDetail.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.pokedexDetail(id) }
                .onSuccess { _pokedexDetail.value = LoadState.Ready(it) }
                .onFailure { _pokedexDetail.value = LoadState.Failed(it.message ?: "宝可梦详情加载失败") }
        }
    }

    fun closePokemon() { _pokedexDetail.value = null }

}
