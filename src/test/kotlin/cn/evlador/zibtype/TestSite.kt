package cn.evlador.zibtype

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import java.net.ServerSocket
import stubs.site.SiteStub

/** The site stand-in that the tests run the app against, and the setting that points the app at it. */
object TestSite {
    fun start(port: Int = 0): SiteStub = SiteStub().start(port).also { it.trustIt() }

    fun pointAppAt(url: String) {
        SiteStore(ApplicationProvider.getApplicationContext()).siteUrl = url
        // The view model factory keeps the Application it was first made with in a static, and each
        // test has its own Application: forget it, so the app's view models read this test's setting.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    fun freePort(): Int = ServerSocket(0).use { it.localPort }
}
