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




}
