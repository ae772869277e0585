package cn.evlador.zibtype

import androidx.test.core.app.ApplicationProvider
import java.net.ServerSocket
import stubs.site.SiteStub

/** The site stand-in that the tests run the app against, and the setting that points the app at it. */
object TestSite {
    fun start(port: Int = 0): SiteStub = SiteStub().start(port).also { it.trustIt() }

    fun pointAppAt(url: String) {
        SiteStore(ApplicationProvider.getApplicationContext()).siteUrl = url
    }

    fun freePort(): Int = ServerSocket(0).use { it.localPort }
}
