/*
 * Starts MainActivity against a StubServer started beforehand, then checks that Sentry is enabled
 * and that its scope carries the community id, the community ancestry and the user id. It also
 * checks that no URL connection asked for a route to a host containing "sentry". A JVM-wide
 * ProxySelector, installed before the server starts, records every URI it is asked about. It
 * delegates to the previous selector and is put back after the class runs.
 */
package com.pelbetra.base.app

import androidx.test.core.app.ActivityScenario
import com.pelbetra.base.TestSupport
import com.pelbetra.base.activities.MainActivity
import com.pelbetra.stubserver.StubServer
import io.sentry.Sentry
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.Collections

/**
 * Once the app has started as a user starts it (the server up before the app), Sentry's
 * scope holds the community and the user; nothing was sent to Sentry on the way.
 */
@RunWith(RobolectricTestRunner::class)
class SentryScopeTest {

    companion object {
        private var server: StubServer? = null
        private var original: ProxySelector? = null
        /** Every address the JVM's URL connections (Sentry's transport) asked a route for. */
        private val asked: MutableList<URI> = Collections.synchronizedList(mutableListOf())

        @BeforeClass
        @JvmStatic
        fun startServer() {
            original = ProxySelector.getDefault()
            // Installed before anything starts, so every connection attempt during the class is
            // recorded. When there was no previous selector, select falls back to a direct route.
            ProxySelector.setDefault(object : ProxySelector() {
                override fun select(uri: URI): List<Proxy> {
                    asked.add(uri)
                    return original?.select(uri) ?: listOf(Proxy.NO_PROXY)
                }

                override fun connectFailed(uri: URI, sa: SocketAddress, e: IOException) = Unit
            })
            server = TestSupport.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.stop()
            // Restoring a null original removes the JVM-wide selector again.
            ProxySelector.setDefault(original)
        }
    }

    @Test
    fun scopeHoldsCommunityAndUser() {
        ActivityScenario.launch(MainActivity::class.java).use {
            TestSupport.settle(1000)
            assertTrue(Sentry.isEnabled())
            Sentry.configureScope { scope ->
                assertEquals(mapOf("value" to "c-7"), scope.contexts["community_id"])
                assertEquals(mapOf("value" to "c-1/c-3"), scope.contexts["community_ancestry"])
                assertEquals("u-ada", scope.user?.id)
            }
        }
        // The flush makes anything queued for Sentry try to connect, and so ask the selector,
        // before the list is checked. orEmpty covers URIs that have no host.
        Sentry.flush(1000)
        assertEquals(emptyList<URI>(), asked.filter { it.host.orEmpty().contains("sentry") })
    }
}
