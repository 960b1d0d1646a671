/*
 * Tests of the request wrapper against a MockWebServer bound to loopback. They check how a request
 * model's fields become multipart parts, indexed parts, JSON parts or headers. They check the
 * order and thread of the three listener callbacks, the parsing of success and error bodies, and
 * the error codes for offline, unbuildable and failed requests. A shared Listener records the
 * callbacks and pumps the main looper until the response arrives.
 */
package com.medy.retrofitwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.app.model.webrequestmodel.CheckUserRequestModel;
import com.app.model.webresponsemodel.CheckUserResponseModel;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The plain Application is used instead of the app's own application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebRequestTest {

    public static class FilterRequestModel extends WebServiceBaseRequestModel {
        public List<String> roles = Arrays.asList("a", "b");
        @ParamJSON
        public List<String> filter_by = Arrays.asList("x", "y");
        @WebServiceHeader
        public String token = "t-1";
    }

    /**
     * Records each callback by name and notes whether it ran on the main looper, so tests can
     * check both order and thread.
     */
    static class Listener implements WebServiceResponseListener {
        final List<String> calls = new ArrayList<>();
        boolean preResponseOnMain, responseOnMain;
        WebRequest response;

        @Override
        public void onWebRequestCall(WebRequest webRequest) {
            calls.add("call");
            // The LANG header added here appears on the recorded request, which shows this
            // callback runs before the request is sent.
            webRequest.addHeader("LANG", "1");
        }

        @Override
        public void onWebRequestPreResponse(WebRequest webRequest) {
            calls.add("pre");
            preResponseOnMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onWebRequestResponse(WebRequest webRequest) {
            calls.add("response");
            responseOnMain = Looper.myLooper() == Looper.getMainLooper();
            response = webRequest;
        }

        /**
         * The response is posted to the main looper, which Robolectric only runs when idled. This
         * loop idles it up to 500 times with a 10 ms sleep each, about five seconds, and then
         * fails if nothing arrived.
         */
        WebRequest await() throws InterruptedException {
            for (int i = 0; i < 500 && response == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("no response", response);
            return response;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void checkUserPostsItsModelAndHandsTheParsedResponseToTheMainThread() throws Exception {
        // An HTTP 200 whose body sets error to true: the wrapper must parse the body as it is and
        // leave the error flag for the caller.
        server.enqueue(new MockResponse().setResponseCode(200)
                .setBody("{\"error\":true,\"code\":1,\"message\":\"User not found\",\"data\":{\"otp\":\"1234\"}}"));
        CheckUserRequestModel model = new CheckUserRequestModel();
        model.username = "5550100";
        model.type = "M";
        Listener listener = new Listener();

        new WebRequestHelper(context, server.url("/api/").toString()).checkUser(model, listener);
        WebRequest done = listener.await();

        // Order and thread together: the pre-response step runs off the main thread and the
        // response on it.
        assertEquals(Arrays.asList("call", "pre", "response"), listener.calls);
        assertFalse(listener.preResponseOnMain);
        assertTrue(listener.responseOnMain);
        assertEquals(WebRequestConstants.ID_CHECK_USER, done.getWebRequestId());
        assertEquals(200, done.getResponseCode());
        CheckUserResponseModel response = done.getResponsePojo(CheckUserResponseModel.class);
        assertTrue(response.isError());
        assertEquals(1, response.getCode());
        assertEquals("User not found", response.getMessage());
        assertEquals("1234", response.getData().getOtp());
        // The helper keeps the request model with the request under DATA, so the caller gets it
        // back with the response.
        assertEquals(model, done.getExtraData(WebRequestConstants.DATA));

        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertTrue(sent.getPath(), sent.getPath().startsWith("/api/"));
        assertEquals("1", sent.getHeader("LANG"));
        assertTrue(sent.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = sent.getBody().readUtf8();
        // The Content-Length of 7 is the length of "5550100", and 1 is the length of "M".
        assertTrue(body, body.contains("name=\"username\"\r\nContent-Length: 7\r\n\r\n5550100"));
        assertTrue(body, body.contains("name=\"type\"\r\nContent-Length: 1\r\n\r\nM"));
    }

    @Test
    public void modelFieldsBecomeIndexedJsonAndHeaderValues() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        // A raw request with id 7 whose URL keeps its query string, which must reach the server
        // unchanged.
        WebRequest request = new WebRequest(7, server.url("/a?v=2").toString(), WebRequest.POST_REQ);
        request.setRequestModel(new FilterRequestModel());

        request.send(context, new Listener());

        // No await here: the bounded takeRequest is enough to wait for the request itself.
        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/a?v=2", sent.getPath());
        assertEquals("t-1", sent.getHeader("token"));
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("name=\"roles[1]\"\r\nContent-Length: 1\r\n\r\nb"));
        // The JSON text ["x","y"] is nine characters, which matches the Content-Length of 9.
        assertTrue(body, body.contains("name=\"filter_by\"\r\nContent-Length: 9\r\n\r\n[\"x\",\"y\"]"));
        assertFalse(body, body.contains("token"));
    }

    @Test
    public void errorStatusKeepsItsCodeAndBody() throws Exception {
        // An error status still carries a body, and that body must stay parseable.
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"error\":true,\"message\":\"Unauthorized\"}"));
        Listener listener = new Listener();

        new WebRequest(3, server.url("/api/profile").toString(), WebRequest.GET_REQ).send(context, listener);
        WebRequest done = listener.await();

        assertEquals(401, done.getResponseCode());
        assertEquals("Unauthorized", done.getResponsePojo(WebServiceBaseResponseModel.class).getMessage());
        assertEquals("GET", server.takeRequest().getMethod());
    }

    @Test
    public void offlineFailedAndUnbuildableRequestsReachTheListenerWithTheirCodes() throws Exception {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request is never sent. The listener gets code 122 and
        // response code -1, and it skips the pre-response step, so only call and response are
        // recorded.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        Listener offline = new Listener();
        new WebRequest(1, server.url("/a").toString(), WebRequest.GET_REQ).send(context, offline);
        assertEquals(122, ((WebServiceException) offline.await().getWebRequestException()).getCode());
        assertEquals(-1, offline.response.getResponseCode());
        assertEquals(Arrays.asList("call", "response"), offline.calls);
        assertEquals(0, server.getRequestCount());
        // Connectivity is restored as connected Wi-Fi so the next two cases get past the network
        // check.
        shadowOf(connectivityManager).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Listener unbuildable = new Listener();
        // The method string "PUT" is not one of the wrapper's constants, and such a request
        // reports code 121.
        new WebRequest(2, server.url("/a").toString(), "PUT").send(context, unbuildable);
        assertEquals(121, ((WebServiceException) unbuildable.await().getWebRequestException()).getCode());

        // The URL is taken before shutdown, so the request goes to a port where nothing listens.
        String deadUrl = server.url("/a").toString();
        server.shutdown();
        Listener failed = new Listener();
        new WebRequest(4, deadUrl, WebRequest.GET_REQ).send(context, failed);
        assertEquals(-1, failed.await().getResponseCode());
        assertNotNull(failed.response.getWebRequestException());
        // A failed connection leaves response code -1, an exception, and no body to parse.
        assertNull(failed.response.getResponsePojo(WebServiceBaseResponseModel.class));
    }
}
