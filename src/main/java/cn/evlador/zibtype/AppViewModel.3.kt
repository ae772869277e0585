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

    fun loadCategory(category: String) {
        loadCategory(category, page = 1, pageSize = 12)
    }

    fun loadCategory(category: String, page: Int, pageSize: Int) {
        requestFeed(page = page, query = "", category = category, pageSize = pageSize)
    }

    fun loadFeedPage(page: Int) {
        requestFeed(page = page, query = feedQuery, category = feedCategory, pageSize = feedPageSize)
    }

    fun filterFeed(category: String, query: String, pageSize: Int) {
        // Only this entry point trims the query, and it always restarts at page 1.
        requestFeed(page = 1, query = query.trim(), category = category, pageSize = pageSize)
    }
}
