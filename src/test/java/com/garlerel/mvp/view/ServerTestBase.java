package com.garlerel.mvp.view;

import com.garlerel.stubs.server.SchoolServer;

import org.junit.After;
import org.junit.Before;

/** Starts the server stand-in before each test; after it closes the screens the test opened and stops the server. */
public abstract class ServerTestBase {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start(0);
    }

    @After
    public void stopServer() {
        AccountFlow.closeAll();
        server.stop();
    }
}
