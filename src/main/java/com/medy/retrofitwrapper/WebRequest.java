/*
 * Builds one HTTP call from a URL, a method and a request model, sends it through Retrofit, and
 * stores the status code, body text and exception for the listener to read. The constructor moves
 * the URL's query into webRequestQuery, and setRequestModel fills the parameters, headers or JSON
 * body. send then lets the listener's onWebRequestCall add more, builds the call with
 * generateRequest and enqueues it. With the default interface, results arrive on a shared
 * background HandlerThread, where onRequestCompleted records them and onWebRequestPreResponse
 * runs. postResponse then hands the request to onWebRequestResponse on the main thread.
 */
package com.medy.retrofitwrapper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One request: its id, url, method, parameters, headers, query and extras, and after completion its
 * status code, body and exception. The file-upload copy is
 * com.app.ui.main.payment.API.WebRequestFileUpload.
 */
public class WebRequest extends BaseModel {

    public static final String GET_REQ = "GET";
    public static final String POST_REQ = "POST";
    public static final String PATCH_REQ = "PATCH";
    public static final String DELETE_REQ = "DELETE";
    /**
     * Milliseconds for connect, read and write on the default client; 7199 ms is just over seven
     * seconds.
     */
    public static final long DEFAULT_TIME_OUT = 7199;

    /**
     * Static and shared by every request, so all final callbacks are queued on one main-thread
     * handler.
     */
    static final MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
    /**
     * Started once when the class initializes; every request built with the default interface
     * queues its callbacks on this single thread, so results are handled one after another.
     */
    static final BackGroundThreadExecutor backGroundThreadExecutor = new BackGroundThreadExecutor();

    Object responsePojo;
    JsonObject webServiceRequestBody;
    Call<ResponseBody> call;
    WebRequestErrorDialog webRequestErrorDialog;
    /**
     * Stays -1 until an HTTP response with a status code is recorded.
     */
    int responseCode = -1;
    Exception webRequestException;
    String webRequestResponse;
    Context context;
    WebRequestInterface webRequestInterface;
    /**
     * LinkedHashMap keeps insertion order, so parameters, headers and query pairs go out in the
     * order they were added.
     */
    final HashMap<String, String> webRequestParams = new LinkedHashMap<>();
    final HashMap<String, String> webRequestHeaders = new LinkedHashMap<>();
    final HashMap<String, String> webRequestQuery = new LinkedHashMap<>();
    final HashMap<String, Object> extraDataMap = new LinkedHashMap<>();
    final int webRequestId;
    /**
     * Compared by exact string with the four constants in generateRequest; for example "post"
     * matches none, so send reports a code 121 exception.
     */
    final String webRequestMethod;
    final String webRequestUrl;
    /**
     * Created on the first send and reused if the same request is sent again.
     */
    private ConnectionDetector cd;

    /**
     * The query of the url goes into the query map; the url is kept without it. A null url (a path
     * the host does not know) is kept as null: sending it answers with a code 121 exception.
     */
    public WebRequest(int webRequestId, String webRequestUrl, String webRequestMethod) {
        this.webRequestId = webRequestId;
        this.webRequestMethod = webRequestMethod;
        if (webRequestUrl == null) {
            this.webRequestUrl = null;
            return;
        }
        // Example: a url ending "/items?page=2&size=10" keeps ".../items", and the query map gets
        // page=2 and size=10.
        Uri webRequestUri = Uri.parse(webRequestUrl);
        // getQueryParameterNames throws for opaque URIs, so those are kept whole with their query
        // untouched.
        if (webRequestUri.isHierarchical()) {
            // A repeated name keeps one entry holding the first value, because getQueryParameter
            // returns the first.
            for (String name : webRequestUri.getQueryParameterNames()) {
                webRequestQuery.put(name, webRequestUri.getQueryParameter(name));
            }
            webRequestUri = webRequestUri.buildUpon().clearQuery().build();
        }
        this.webRequestUrl = webRequestUri.toString();
    }

    public Object getResponsePojo() {
        return this.responsePojo;
    }

    public void setResponsePojo(Object responsePojo) {
        this.responsePojo = responsePojo;
    }

    public static Executor getBackGroundThreadExecutor() {
        return backGroundThreadExecutor;
    }

    /**
     * Public fields of the model become parameters (a List one indexed parameter per item, a
     * @ParamJSON field its JSON) and @WebServiceHeader fields headers; a @RequestJSON model is sent
     * whole as the JSON body. Null fields are not sent.
     */
    public void setRequestModel(WebServiceBaseRequestModel requestObject) {
        // Each call replaces the headers, parameters and body set earlier, while the query and
        // extras stay. Call it before addParam or addHeader, or their entries are wiped.
        webRequestHeaders.clear();
        webRequestParams.clear();
        webServiceRequestBody = null;

        if (requestObject == null) {
            return;
        }
        // serializeNulls keeps null fields as JSON nulls in a @RequestJSON body; the field loop
        // skips nulls before gson is used.
        Gson gson = new GsonBuilder().serializeNulls().create();
        if (requestObject.getClass().isAnnotationPresent(RequestJSON.class)) {
            webServiceRequestBody = gson.toJsonTree(requestObject).getAsJsonObject();
            return;
        }
        // getFields returns public fields, inherited ones included, so private fields are never
        // sent.
        for (Field field : requestObject.getClass().getFields()) {
            try {
                String fieldName = field.getName();
                Object value = field.get(requestObject);
                // A public serialVersionUID constant is never sent as a parameter.
                if (value == null || fieldName.equals("serialVersionUID")) {
                    continue;
                }
                boolean isParamJson = field.isAnnotationPresent(ParamJSON.class);
                if (field.isAnnotationPresent(WebServiceHeader.class)) {
                    // A header field whose value is not a String throws ClassCastException. Only
                    // IllegalAccessException is caught, so that exception reaches the caller.
                    addHeader(fieldName, (String) value);
                } else if (isParamJson) {
                    addParam(fieldName, gson.toJson(value));
                } else if (field.getType() == List.class) {
                    int i = 0;
                    for (Object item : (List) value) {
                        addParam(fieldName + "[" + i + "]", String.valueOf(item));
                        i++;
                    }
                } else {
                    // Other values use their text form, e.g. 3 gives "3" and true gives "true".
                    addParam(fieldName, String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public int getWebRequestId() {
        return webRequestId;
    }

    /**
     * Reads the text from body() on a 2xx response and from errorBody() otherwise, so an error
     * reply's text is still available. A response body can be read only once, so this must run
     * only once per response. With no response, the code stays -1 and the text stays null.
     */
    private void onRequestCompleted(Exception ex, Response<ResponseBody> responseModel) {
        int resCode = -1;
        String response = null;
        if (responseModel != null) {
            resCode = responseModel.code();
            try {
                ResponseBody body = responseModel.isSuccessful() ? responseModel.body() : responseModel.errorBody();
                if (body != null) {
                    response = body.string().trim();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure becomes the request's exception only when no exception was passed
                // in.
                if (ex == null) {
                    ex = e;
                }
            }
        }
        this.webRequestException = ex;
        this.responseCode = resCode;
        this.webRequestResponse = response;
    }

    public void addParam(String name, String value) {
        webRequestParams.put(name, value);
    }

    public void addHeader(String name, String value) {
        webRequestHeaders.put(name, value);
    }

    public void addExtra(String key, Object value) {
        extraDataMap.put(key, value);
    }

    public <T> T getExtraData(String key) {
        return (T) extraDataMap.get(key);
    }

    /**
     * GET and DELETE send the query and headers only. POST and PATCH send the JSON body when the
     * model was @RequestJSON, else the parameters as multipart/form-data. Any other method gives
     * no call.
     */
    private Call<ResponseBody> generateRequest() {
        // Fetched here, after onWebRequestCall has run in send, so an interface the listener set
        // is the one used.
        WebRequestInterface webRequestInterface = getWebServiceInterface();
        if (webRequestMethod.equals(DELETE_REQ)) {
            return webRequestInterface.callDeleteRequest(webRequestUrl, webRequestQuery, webRequestHeaders);
        } else if (webRequestMethod.equals(GET_REQ)) {
            return webRequestInterface.callGetRequest(webRequestUrl, webRequestQuery, webRequestHeaders);
        } else if (webRequestMethod.equals(POST_REQ) || webRequestMethod.equals(PATCH_REQ)) {
            boolean isPost = webRequestMethod.equals(POST_REQ);
            if (webServiceRequestBody != null) {
                // Goes into the shared header map, so it is still there if the same request is
                // sent again.
                addHeader("Content-Type", "application/json");
                return isPost ? webRequestInterface.callPostRequest(webRequestUrl, webRequestQuery, webRequestHeaders, webServiceRequestBody)
                        : webRequestInterface.callPatchRequest(webRequestUrl, webRequestQuery, webRequestHeaders, webServiceRequestBody);
            }
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // MultipartBody.Builder.build throws when no part was added. Tracking this lets a
            // request with no usable parameters send an empty JSON object instead.
            boolean hasPart = false;
            for (Map.Entry<String, String> param : webRequestParams.entrySet()) {
                // addParam accepts null names and values; entries with either are left out of the
                // form.
                if (param.getKey() != null && param.getValue() != null) {
                    builder.addFormDataPart(param.getKey(), param.getValue());
                    hasPart = true;
                }
            }
            if (!hasPart) {
                JsonObject emptyBody = new JsonObject();
                return isPost ? webRequestInterface.callPostRequest(webRequestUrl, webRequestQuery, webRequestHeaders, emptyBody)
                        : webRequestInterface.callPatchRequest(webRequestUrl, webRequestQuery, webRequestHeaders, emptyBody);
            }
            MultipartBody requestBody = builder.build();
            return isPost ? webRequestInterface.callPostRequest(webRequestUrl, webRequestQuery, webRequestHeaders, requestBody)
                    : webRequestInterface.callPatchRequest(webRequestUrl, webRequestQuery, webRequestHeaders, requestBody);
        }
        // send turns this null into a code 121 exception.
        return null;
    }

    public String getResponseString() {
        // Never returns null, so callers can test isEmpty.
        if (webRequestResponse != null) {
            return webRequestResponse;
        }
        return "";
    }

    public Exception getWebRequestException() {
        return webRequestException;
    }

    /**
     * A body that does not parse shows the error dialog (activities only) and gives null.
     */
    public <T> T getResponsePojo(Class<T> responsePojoClass) {
        String response = getResponseString();
        // An empty body gives null without showing the dialog.
        if (response.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(response, responsePojoClass);
        } catch (JsonSyntaxException ex) {
            // The raw body text becomes the dialog's message.
            showInvalidResponse(response);
        }
        return null;
    }

    /**
     * As getResponsePojo, but a parse failure gives null without a dialog.
     */
    public <T> T getResponsePojoSimple(Class<T> responsePojoClass) {
        String response = getResponseString();
        if (response.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(response, responsePojoClass);
        } catch (JsonSyntaxException ex) {
            return null;
        }
    }

    /**
     * -1 when there was no HTTP response: offline, a failed call or an exception.
     */
    public int getResponseCode() {
        return responseCode;
    }

    public void showInvalidResponse(String message) {
        // A dialog needs an activity context. This is the context from the latest send, so nothing
        // is shown before any send.
        if (!(context instanceof Activity)) {
            return;
        }
        // Keeps at most one dialog per request by dismissing a visible one before showing the new
        // one.
        if (webRequestErrorDialog != null && webRequestErrorDialog.isShowing()) {
            webRequestErrorDialog.dismiss();
        }
        webRequestErrorDialog = new WebRequestErrorDialog(context, message);
        webRequestErrorDialog.show();
    }

    /**
     * onWebRequestCall runs first, so what the listener adds is part of the request. Offline the
     * listener gets onWebRequestResponse with a code 122 exception, and 121 when the call cannot be
     * made. Otherwise onWebRequestPreResponse runs on the background thread and then
     * onWebRequestResponse on the main thread.
     */
    public void send(Context context, final WebServiceResponseListener webServiceResponseListener) {
        // Kept for showInvalidResponse.
        this.context = context;
        if (cd == null) {
            cd = new ConnectionDetector(context);
        }
        try {
            // Runs before the call is built, so parameters, headers or an interface the listener
            // sets here are part of the request.
            webServiceResponseListener.onWebRequestCall(this);
            call = generateRequest();
            // The throw lands in the catch below, so an unsupported method is reported with code
            // 121.
            if (call == null) {
                throw new IllegalStateException("Unsupported method " + webRequestMethod);
            }
            // Connectivity is checked after the call is built, so an unsupported method sent while
            // offline reports 121, not 122.
            if (!cd.isConnectingToInternet()) {
                // The offline path skips onWebRequestPreResponse and goes straight to the main
                // thread.
                onRequestCompleted(new WebServiceException("Please check your internet connection.", 122), null);
                postResponse(webServiceResponseListener);
                return;
            }
            // With the default interface, both callbacks run on the shared background thread
            // because of the callbackExecutor set in getWebServiceInterface.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Every HTTP status arrives here with no exception, 4xx and 5xx included, so
                    // listeners must check getResponseCode.
                    onRequestCompleted(null, response);
                    webServiceResponseListener.onWebRequestPreResponse(WebRequest.this);
                    postResponse(webServiceResponseListener);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure is rewrapped with only its message, and the code stays
                    // -1.
                    onRequestCompleted(new IllegalStateException(t != null ? t.getMessage() : ""), null);
                    webServiceResponseListener.onWebRequestPreResponse(WebRequest.this);
                    postResponse(webServiceResponseListener);
                }
            });
        } catch (Exception ex) {
            String errorMsg = ex.getMessage();
            if (errorMsg == null) {
                errorMsg = "Exception in call webRequest";
            }
            onRequestCompleted(new WebServiceException(errorMsg, 121), null);
            postResponse(webServiceResponseListener);
        }
    }

    private void postResponse(final WebServiceResponseListener webServiceResponseListener) {
        // Posting instead of calling directly means onWebRequestResponse runs on a later
        // main-looper turn, even when send was called on the main thread.
        mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                webServiceResponseListener.onWebRequestResponse(WebRequest.this);
            }
        });
    }

    /**
     * Used when the listener set none in onWebRequestCall.
     */
    private WebRequestInterface getWebServiceInterface() {
        // Built once per WebRequest and cached in the field, so a second send reuses the same
        // client.
        if (webRequestInterface == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
                    .build();
            // Every call passes its own @Url: an absolute one replaces this base URL, and a
            // relative one is resolved against it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://www.test.com/")
                    .client(client)
                    .callbackExecutor(backGroundThreadExecutor)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            webRequestInterface = retrofit.create(WebRequestInterface.class);
        }
        return webRequestInterface;
    }

    public void setWebRequestInterface(WebRequestInterface webRequestInterface) {
        this.webRequestInterface = webRequestInterface;
    }

    static class BackGroundThreadExecutor implements Executor {
        private final Handler handler;

        BackGroundThreadExecutor() {
            // Started before getLooper, which waits until the new thread's looper is ready.
            HandlerThread handlerThread = new HandlerThread("BackGroundThreadExecutor");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        @Override
        public void execute(Runnable command) {
            // Commands run one at a time, in the order they were posted.
            handler.post(command);
        }
    }

    static class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper, so it can be built and used from any thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    }
}
