/*
 * Starts a JDK HttpServer on a free loopback port before each test and points ApiClient at it
 * through the BASE_URL_PROPERTY system property, which is cleared afterwards. Each test registers
 * canned JSON answers per path with answer, then calls the real ApiService. One test checks that a
 * feed body fills the model through its snake_case keys. The other checks how ApiCallback sorts a
 * status "0" reply from an HTTP 500.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvefen.model.ApiCommonResponse;
import com.fenvefen.model.feedListResponse.FeedListResponse;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** ApiClient and ApiCallback against a small HTTP server started here. */
public class ApiClientTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the operating system pick a free port, which is read back below to build the
        // base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        // The base URL ends with a slash so that the service's relative paths resolve beneath it.
        System.setProperty(ApiClient.BASE_URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    private void answer(String path, int code, String json) {
        // Each path answers every request with the same status code and JSON body, sending the
        // exact body length. A path can hold only one context, which is why the test removes the
        // old one before registering a new answer.
        server.createContext(path, exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Test
    public void feedAnswerFillsTheModelThroughItsJsonKeys() throws Exception {
        answer("/getAllFeeds/12/1/3", 200, "{\"status\":\"1\",\"message\":\"ok\",\"payload\":{\"nextPage\":4,"
                + "\"rowsFeeds\":[{\"id\":7,\"caption\":\"Sea\",\"profile_image\":\"http://x/p.jpg\",\"like\":5,"
                + "\"is_user_like\":1,\"media\":[{\"id\":70,\"media_url\":\"http://x/7.jpg\",\"media_type\":1}]}]}}");

        // execute runs the call on this thread, so the body is ready for the assertions without
        // waiting.
        FeedListResponse feed = ApiClient.getService().allFeeds(12, 1, 3).execute().body();

        assertEquals("1", feed.getStatus());
        assertEquals(4, feed.getPayload().getNextPage());
        RowsFeedsItem item = feed.getPayload().getRowsFeeds().get(0);
        assertEquals(7, item.getId());
        assertEquals("http://x/p.jpg", item.getProfileImage());
        assertEquals(1, item.getIsUserLike());
        assertEquals("http://x/7.jpg", item.getMedia().get(0).getMediaUrl());
    }

    /** Waits for one of the callback's outcomes and records which. */
    private static class Recorder extends ApiCallback<ApiCommonResponse> {
        /**
         * A latch of one lets the test wait for whichever callback fires first on another thread.
         */
        final CountDownLatch done = new CountDownLatch(1);
        ApiCommonResponse success;
        Error error;

        @Override
        public void onSuccess(ApiCommonResponse response) {
            success = response;
            done.countDown();
        }

        @Override
        public void onFailure(Error error) {
            this.error = error;
            done.countDown();
        }
    }

    @Test
    public void statusZeroReachesOnSuccessAndServerErrorReachesOnError() throws Exception {
        answer("/removestory", 200, "{\"status\":\"0\",\"message\":\"Story not found\"}");
        Recorder refused = new Recorder();
        ApiClient.getService().delete_story(3, "9").enqueue(refused);
        assertTrue(refused.done.await(10, TimeUnit.SECONDS));
        // A refusal with status "0" but HTTP 200 still arrives through onSuccess, with its message
        // in the response rather than an error.
        assertEquals("0", refused.success.getStatus());
        assertEquals("Story not found", refused.success.getMessage());
        assertNull(refused.error);

        server.removeContext("/removestory");
        answer("/removestory", 500, "{\"status\":\"0\",\"message\":\"Database down\"}");
        Recorder failed = new Recorder();
        ApiClient.getService().delete_story(3, "9").enqueue(failed);
        assertTrue(failed.done.await(10, TimeUnit.SECONDS));
        assertNull(failed.success);
        // An HTTP 500 reaches onFailure, and the Error's message is taken from the body's message
        // field.
        assertEquals("Database down", failed.error.getMessage());
    }
}
