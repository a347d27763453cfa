package jp.co.solnonor.mydroom;

import org.junit.rules.ExternalResource;

import tenantapi.TenantApiServer;

/** Runs the tenant API stand-in around each test and points both of the app's API base URLs at it. */
public class TenantApi extends ExternalResource {
    private TenantApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new TenantApiServer(0);
        System.setProperty("mydroom.api.url", usersApi());
        System.setProperty("mydroom.license.api.url", server.url() + "web-app/api/");
    }

    @Override
    protected void after() {
        System.clearProperty("mydroom.api.url");
        System.clearProperty("mydroom.license.api.url");
        server.stop();
    }

    public String usersApi() {
        return server.url() + "users/api/";
    }
}
