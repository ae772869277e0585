package cn.evlador.zibtype

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val store = SiteStore(application)
    private val api = ZibTypeApi(store)

    private val _detail = MutableStateFlow<LoadState<PostDetail>?>(null)
    val detail: StateFlow<LoadState<PostDetail>?> = _detail
    private val _user = MutableStateFlow<UserProfile?>(null)
    private val _notifications = MutableStateFlow<LoadState<NotificationFeed>?>(null)
    private val _vip = MutableStateFlow<LoadState<VipCenter>?>(null)
    private val _pointsShop = MutableStateFlow<LoadState<PointsShop>?>(null)
    private val _shop = MutableStateFlow<LoadState<ShopCenter>?>(null)
    private val _shopProduct = MutableStateFlow<LoadState<ShopProductDetail>?>(null)
    private val _shopOrder = MutableStateFlow<LoadState<ShopOrderDetail>?>(null)
    private val _wallet = MutableStateFlow<LoadState<WalletCenter>?>(null)
    private val _privateInbox = MutableStateFlow<LoadState<PrivateInbox>?>(null)
    private val _privateThread = MutableStateFlow<LoadState<PrivateThread>?>(null)
    private val _submissionCenter = MutableStateFlow<LoadState<SubmissionCenter>?>(null)
    private val _submissionEditor = MutableStateFlow<LoadState<SubmissionEditor>?>(null)
    private val _accountSecurity = MutableStateFlow<LoadState<AccountSecurityCenter>?>(null)
    private val _preferenceSettings = MutableStateFlow<LoadState<PreferenceSettings>?>(null)
    private val _socialCenter = MutableStateFlow<LoadState<SocialCenter>?>(null)
    private val _authorPage = MutableStateFlow<LoadState<AuthorPage>?>(null)
    private val _authorRelations = MutableStateFlow<LoadState<AuthorRelationFeed>?>(null)
    private val _moments = MutableStateFlow<LoadState<MomentFeed>?>(null)
    private val _paymentNotice = MutableStateFlow<PaymentNotice?>(null)
    private var paymentCheckRunning = false


}
