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
        // AndroidViewModelFactory keeps the first Application it saw in a static field; Robolectric
        // makes a new Application for each test, so the view model would read an old test's settings.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    fun freePort(): Int = ServerSocket(0).use { it.localPort }
}
