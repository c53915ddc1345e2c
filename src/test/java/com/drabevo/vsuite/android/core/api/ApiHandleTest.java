/*
 * Runs the app's HTTP response handling against a loopback HttpServer that returns a fixed status
 * and JSON body for each path, so the real Retrofit client and converters parse real responses.
 * setUp registers every context before starting the server, then points a TestApi at the port the
 * server was given; tearDown stops the server after each test. The tests cover a parsed success
 * body, a 404 with and without Api.OPTION_THROW_ON_404, both error body layouts, the
 * locked-account outcome of login, and how a generic request encodes a relative URL.
 */
package com.drabevo.vsuite.android.core.api;

import com.drabevo.vsuite.android.core.api.dto.FutureKeyDto;
import com.drabevo.vsuite.android.core.exception.AccountLockedException;
import com.drabevo.vsuite.android.core.exception.ApiException;
import com.drabevo.vsuite.android.core.model.dao.DeviceDao;
import com.drabevo.vsuite.android.core.model.entity.Device;
import com.drabevo.vsuite.android.core.util.IocUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ApiHandleTest {

    private HttpServer server;
    private TestApi api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so parallel runs do not collide; backlog 0 uses
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Contexts must be registered before start(); each path maps to one canned status and
        // body.
        respond("ok", 200, "{\"index\":3,\"key\":\"ABCD\"}");
        respond("missing", 404, "");
        respond("declined", 500, "{\"errorCode\":\"E42\",\"description\":\"Limit exceeded\",\"errorDisplay\":\"Daily limit reached\"}");
        respond("legacy", 400, "{\"errorMessage\":\"Old description\",\"displayMessage\":\"Old display\"}");
        respond("token", 400, "{\"errorCode\":\"005\",\"description\":\"Account locked\",\"errorDisplay\":\"Invalid PIN\"}");
        server.start();
        // The URL is built from the port actually bound. Retrofit requires a base URL that ends in
        // "/", so "ok" resolves to /ok.
        api = new TestApi("http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void okGivesTheBodyAndNotFoundGivesNullUnlessAskedToThrow() {
        FutureKeyDto key = api.handle(api.contract.get("ok"), FutureKeyDto.class, 0);
        assertEquals(3, key.getIndex());
        assertEquals("ABCD", key.getKey());

        assertNull(api.handle(api.contract.get("missing"), FutureKeyDto.class, 0));
        try {
            api.handle(api.contract.get("missing"), FutureKeyDto.class, Api.OPTION_THROW_ON_404);
            fail("404 with OPTION_THROW_ON_404 must throw");
        } catch (ApiException e) {
            // The 404 is reported through the description, which must end with the status code.
            assertTrue(e.getDescription(), e.getDescription().endsWith(" 404"));
        }
    }

    @Test
    public void errorBodiesOfBothFormatsBecomeApiExceptions() {
        ApiException declined = handleExpectingError("declined");
        assertEquals(500, declined.getHttpErrorCode());
        assertEquals("E42", declined.getApiErrorCode());
        assertEquals("Limit exceeded", declined.getDescription());
        assertEquals("Daily limit reached", declined.getErrorDisplay());

        ApiException legacy = handleExpectingError("legacy");
        assertEquals(400, legacy.getHttpErrorCode());
        assertEquals("Old description", legacy.getDescription());
        assertEquals("Old display", legacy.getErrorDisplay());
    }

    @Test
    public void anInvalidPinOnALockedAccountReportsTheLock() {
        // An empty Device is stored first so login finds a device record.
        IocUtil.inject(DeviceDao.class).replace(new Device());
        AuthApiImpl.Contract contract = AuthApiImpl.contract;
        // The static contract is swapped for one built from the legacy builder and aimed at the
        // local server; the finally block restores it so later tests use the real contract.
        AuthApiImpl.contract = Api.legacyBuilder.build().newBuilder()
                .baseUrl("http://localhost:" + server.getAddress().getPort() + "/").build().create(AuthApiImpl.Contract.class);
        try {
            new AuthApiImpl().login("263771000002", "04AA1B2636C92C79");
            fail("a locked account must throw AccountLockedException");
        } catch (AccountLockedException expected) {
        } finally {
            AuthApiImpl.contract = contract;
        }
    }

    @Test
    public void aGenericRequestKeepsTheSlashesOfItsRelativeUrl() {
        Call<Object> call = GenericApiImpl.contract.sendTransaction("Bearer t", new LinkedHashMap<>(), "customer/cash/in");
        // The path argument "customer/cash/in" must come out as /customer/cash/in, with its
        // slashes kept and not encoded as %2F.
        assertEquals("/customer/cash/in", call.request().url().encodedPath());
    }

    /**
     * Returns the thrown ApiException for field checks. If no exception is thrown, it raises
     * AssertionError, so a missing error fails the test.
     */
    private ApiException handleExpectingError(String path) {
        try {
            api.handle(api.contract.get(path), FutureKeyDto.class, 0);
        } catch (ApiException e) {
            return e;
        }
        throw new AssertionError(path + " must throw ApiException");
    }

    private void respond(String path, int status, String body) {
        server.createContext("/" + path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // HttpServer treats a length of -1 as no body and 0 as chunked. An empty body such as
            // the one for "missing" is therefore sent as -1, and other bodies are sent with their
            // exact byte count.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /**
     * A single GET whose whole relative path is a parameter, so each test chooses the server
     * context by name.
     */
    interface Contract {
        @GET("{path}")
        Call<FutureKeyDto> get(@Path("path") String path);
    }

    /**
     * The app's own client and converters, pointed at the test server.
     */
    static class TestApi extends Api {
        final Contract contract;

        TestApi(String baseUrl) {
            contract = builder.build().newBuilder().baseUrl(baseUrl).build().create(Contract.class);
        }
    }
}
