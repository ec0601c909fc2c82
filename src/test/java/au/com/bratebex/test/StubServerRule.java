package au.com.bratebex.test;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * Starts the stand-in API server on a free loopback port for one test and points the SDK at it.
 */
public class StubServerRule extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        System.setProperty("selmelia.api.baseUrl", server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("selmelia.api.baseUrl");
        server.stop();
    }

    public StubServer server() {
        return server;
    }
}
