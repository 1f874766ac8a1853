package com.pelbetra.base.dm

import androidx.test.core.app.ApplicationProvider
import com.pelbetra.base.TestSupport
import com.pelbetra.base.app.PotatoApplication
import com.pelbetra.stubserver.StubServer
import org.junit.After
import org.junit.Before

/** A test against the stand-in server, fresh for each test (the app signs in as Ada). */
abstract class ServerTest {

    lateinit var server: StubServer
    val app: PotatoApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        server = TestSupport.startServer()
    }

    @After
    fun stopServer() {
        server.stop()
    }
}
