/*
 * Runs the SDK client against an in-process HttpServer on a free loopback port, named in the
 * selmelia.api.baseUrl system property before the client is built. One context answers listing
 * requests with the status given as the last path segment, or stalls for "slow". Another records
 * each search body and answers with an empty result. The tests check which exception each status
 * gives and which reach the unhandled-error handler. They also check that a stopped server and a
 * stall both give NetworkException, told apart by isTimeout, and what JSON a built Query is sent
 * as.
 */
package com.selmelia.regional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selmelia.regional.http.Conflict;
import com.selmelia.regional.http.InternalException;
import com.selmelia.regional.http.NetworkException;
import com.selmelia.regional.http.NotFound;
import com.selmelia.regional.http.ServerException;
import com.selmelia.regional.http.Unauthorized;
import com.selmelia.regional.search.Search;
import com.selmelia.regional.search.query.Channel;
import com.selmelia.regional.search.query.FloorZone;
import com.selmelia.regional.search.query.Query;
import com.selmelia.regional.search.query.Range;
import com.selmelia.regional.search.query.SortOrder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's rules against a local server: the status of a failed request becomes its exception,
 * failed sockets become NetworkException, and a Query becomes the search body.
 */
public class ApiClientTest {

    private HttpServer server;
    /**
     * Search request bodies in the order they arrive. theSearchBodyCarriesTheQuery reads the
     * first.
     */
    private final List<String> bodies = new ArrayList<>();
    /**
     * Every error handed to the client's unhandled-error handler. Counted by the status test.
     */
    private final List<Throwable> unhandled = new ArrayList<>();
    private ApiClient client;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A listing id is the status to answer with; "slow" never answers in time.
        server.createContext("/prod/listing/v1/listings/", exchange -> {
            // The greedy regex drops everything up to the last slash, so
            // /prod/listing/v1/listings/404 gives "404".
            String id = exchange.getRequestURI().getPath().replaceAll(".*/", "");
            if (id.equals("slow")) {
                try {
                    // Stalls 31 seconds before answering. The timeout test expects the client to
                    // give up before then with a timeout.
                    Thread.sleep(31000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // A length of -1 sends the status with no body. "slow" would answer 200 if the client
            // were still waiting.
            exchange.sendResponseHeaders(Integer.parseInt(id.equals("slow") ? "200" : id), -1);
            exchange.close();
        });
        server.createContext("/prod/search/v1/search", exchange -> {
            bodies.add(read(exchange.getRequestBody()));
            byte[] answer = "{\"items\":[],\"totalCount\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Uses the port actually bound, since port 0 was requested.
        System.setProperty("selmelia.api.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
        client = new ApiClient.Builder().setApiKey("key").setLogLevel(LogLevel.NONE).build();
        client.setUnhandledErrorHandler(unhandled::add);
    }

    @After
    public void tearDown() {
        // Cleared so later tests in the same JVM do not inherit this server's address.
        System.clearProperty("selmelia.api.baseUrl");
        client.close();
        server.stop(0);
    }

    @Test
    public void failedStatusesBecomeTheirExceptions() {
        // 401, 404 and 409 must not reach the unhandled-error handler. 400 and 503 must each reach
        // it once, which brings the running count to 2.
        assertFails("401", Unauthorized.class);
        assertFails("404", NotFound.class);
        assertFails("409", Conflict.class);
        assertEquals(0, unhandled.size());

        assertFails("400", InternalException.class);
        assertFails("503", ServerException.class);
        assertEquals(2, unhandled.size());
    }

    @Test
    public void aClosedPortIsANetworkFailureAndNotATimeout() throws Exception {
        // Stopping the server first leaves the port refusing connections. That must be a
        // NetworkException whose isTimeout(true) is false.
        server.stop(0);
        Throwable thrown = fetch("200");
        assertTrue(thrown instanceof NetworkException);
        assertFalse(((NetworkException) thrown).isTimeout(true));
    }

    @Test
    public void aServerThatDoesNotAnswerIsATimeout() {
        Throwable thrown = fetch("slow");
        assertTrue(thrown instanceof NetworkException);
        assertTrue(((NetworkException) thrown).isTimeout(true));
    }

    @Test
    public void theSearchBodyCarriesTheQuery() {
        Query query = new Query.Builder()
                .addPlaceId("place-mont-kiara")
                .setChannels(Channel.SALE, Channel.NEW)
                .setPrice(Range.create("100000", "900000"))
                .setBedroom(Range.create("3", null))
                .setFloorZone(FloorZone.HIGH)
                .setSortAscending(SortOrder.PRICE)
                .build();
        // execute() is expected to have sent the request before returning, since the first
        // recorded body is read straight afterwards.
        Search.searchApi.search(client, query, null).execute();

        JsonObject body = new JsonParser().parse(bodies.get(0)).getAsJsonObject();
        assertEquals("place-mont-kiara", body.getAsJsonArray("placeIds").get(0).getAsString());
        // The channels go out lower-case and in the order given to setChannels.
        assertEquals("[\"sale\",\"new\"]", body.getAsJsonArray("channels").toString());
        assertEquals("price-asc", body.get("sortBy").getAsString());
        JsonObject filters = body.getAsJsonObject("filters");
        assertEquals("100000", filters.getAsJsonObject("priceRange").get("min").getAsString());
        assertEquals("900000", filters.getAsJsonObject("priceRange").get("max").getAsString());
        // Range.create with a null maximum still sends the minimum. The bathroom range was never
        // set, so it has no key.
        assertEquals("3", filters.getAsJsonObject("bedroomRange").get("min").getAsString());
        assertFalse(filters.has("bathroomRange"));
        // The query never sets isSold, yet the body must carry it as false.
        assertEquals("1", filters.get("floorZone").getAsString());
        assertFalse(filters.get("isSold").getAsBoolean());
    }

    private void assertFails(String status, Class<? extends Throwable> expected) {
        // The status string is the assertion message, so a failure names the status that gave the
        // wrong exception.
        assertEquals(status, expected, fetch(status).getClass());
    }

    private Throwable fetch(String id) {
        try {
            Search.searchApi.getProperty(client, id).execute();
        } catch (Exception e) {
            return e;
        }
        // Reached only when execute returned normally. fail throws, so the null is never returned.
        fail("no exception for " + id);
        return null;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, which ends the loop. With a 4096-byte buffer it never
        // returns 0 while data remains.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // The bytes are decoded as UTF-8, which matches how the SDK's JSON is parsed here.
        return out.toString("UTF-8");
    }
}
