/*
 * Builds and runs one HTTP request through Retrofit and OkHttp, carrying query parameters,
 * headers, form fields, files or a JSON body, and hands the stored result back to a listener. A
 * caller fills the request with the constructor, setRequestModel and the add methods, then either
 * calls send, which enqueues the call and reports on the main thread, or generateCall, which
 * returns a call it has not enqueued. generateRequest turns the shared maps into a GET, DELETE,
 * POST or PATCH call, choosing a JSON body or a multipart body whose file parts report upload
 * progress. When a call finishes, the status code, body text, cookies and any exception are stored
 * in fields, and the accessors read those fields to decide success, pick an error message or parse
 * the text with Gson. Two static executors are shared by every instance: one background
 * HandlerThread for Retrofit callbacks and one that posts to the main looper.
 */
package com.app.ui.main.payment.API;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.medy.retrofitwrapper.BaseModel;
import com.medy.retrofitwrapper.ConnectionDetector;
import com.medy.retrofitwrapper.ParamJSON;
import com.medy.retrofitwrapper.RequestJSON;
import com.medy.retrofitwrapper.WebRequestErrorDialog;
import com.medy.retrofitwrapper.WebRequestInterface;
import com.medy.retrofitwrapper.WebServiceBaseRequestModel;
import com.medy.retrofitwrapper.WebServiceBaseResponseModel;
import com.medy.retrofitwrapper.WebServiceException;
import com.medy.retrofitwrapper.WebServiceHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Sink;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebRequestFileUpload extends BaseModel {

    public static final String GET_REQ = "GET";
    public static final String POST_REQ = "POST";
    public static final String PATCH_REQ = "PATCH";
    public static final String DELETE_REQ = "DELETE";
    public static final String LINE_SEPARATOR = "\n";
    /**
     * Used by the shorter constructors; getOkHttpClient applies the timeout in milliseconds to
     * connect, read and write, so the default allows about 7.2 seconds for each.
     */
    public static final long DEFAULT_TIME_OUT = 7199;

    /**
     * Overwritten by send and generateCall from the app's BuildConfig.DEBUG flag; while it is
     * false, every print log method returns without output.
     */
    public boolean isDebug = false;
    /**
     * Held only for callers through the getter and setter; none of the parsing methods here writes
     * it.
     */
    Object responsePojo;
    JsonObject webServiceRequestBody;
    /**
     * The last generated call; cancel acts on it, and each send or generateCall replaces it.
     */
    Call<ResponseBody> call;
    /**
     * cookies holds the Set-Cookie values of the last response, or null when none arrived;
     * requestCookies are joined into the Cookie header by generateRequest.
     */
    HashSet<String> cookies, requestCookies;
    String password;
    String progressMessage = "";
    WebRequestErrorDialog webRequestErrorDialog;
    ProgressDialog progressDialog;
    /**
     * Stays -1 when no HTTP response was received, for example when offline or after a transport
     * failure.
     */
    int responseCode = -1;
    /**
     * Together with the response text, filled by onRequestCompleted and read by every success,
     * error and parsing accessor.
     */
    Exception webRequestException;
    String webRequestResponse;
    Context context;
    WebRequestInterface webRequestInterface;
    boolean isCancelled;
    Certificate certificate;
    Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * uploadedLength sums the file bytes written by all file parts of the multipart body;
     * totalLength is the full multipart length set in generateRequest, boundaries and text fields
     * included.
     */
    long uploadedLength, totalLength;
    /**
     * LinkedHashMap keeps insertion order, so form parts, file parts and the logged query come out
     * in the order they were added; adding a name again replaces its earlier value.
     */
    final HashMap<String, String> webRequestParams = new LinkedHashMap<>();
    final HashMap<String, String> webRequestHeaders = new LinkedHashMap<>();
    final HashMap<String, String> webRequestQuery = new LinkedHashMap<>();
    final HashMap<String, File> webRequestFiles = new LinkedHashMap<>();
    final HashMap<String, Object> extraDataMap = new LinkedHashMap<>();
    /**
     * Used in log tags and log text to tell requests apart.
     */
    final int webRequestId;
    final String webRequestMethod;
    final String webRequestUrl;
    final long timeout;
    String username;
    /**
     * Static and created by the first instance constructed, so every request shares the same
     * main-thread and background executors.
     */
    static MainThreadExecutor mainThreadExecutor;
    static BackGroundThreadExecutor backGroundThreadExecutor;
    private ConnectionDetector cd;


    public WebRequestFileUpload(int webRequestId, String webRequestUrl) {
        this(webRequestId, webRequestUrl, GET_REQ);
    }

    public WebRequestFileUpload(int webRequestId, String webRequestUrl, String webRequestMethod) {
        this(webRequestId, webRequestUrl, webRequestMethod, DEFAULT_TIME_OUT);
    }

    public WebRequestFileUpload(int webRequestId, String webRequestUrl, String webRequestMethod, long timeout) {
        this.webRequestId = webRequestId;
        this.webRequestMethod = webRequestMethod;
        this.timeout = timeout;
        String query = "";

        Uri webRequestUri = Uri.parse(webRequestUrl);
        parseQueryParams(webRequestUri);

        // getPort returns -1 when the URL names no port, so the colon and number are added only
        // for an explicit port; the local named query holds just this port suffix.
        if (webRequestUri.getPort() != -1) {
            query += ":" + webRequestUri.getPort();
        }

        String webRequestUrlWithoutQuery = webRequestUri.getScheme() + "://" + webRequestUri.getHost() + query + webRequestUri.getPath();
        this.webRequestUrl = webRequestUrlWithoutQuery;

        // Only the first instance builds each executor; BackGroundThreadExecutor starts its
        // HandlerThread in its own constructor, and the empty task posted afterwards does nothing.
        if (backGroundThreadExecutor == null) {
            backGroundThreadExecutor = new BackGroundThreadExecutor();
            backGroundThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        if (mainThreadExecutor == null) {
            mainThreadExecutor = new MainThreadExecutor();
            mainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    public Object getResponsePojo() {
        return this.responsePojo;
    }

    public void setResponsePojo(Object responsePojo) {
        this.responsePojo = responsePojo;
    }

    /**
     * Meaningful once a multipart request has been generated; for JSON, GET or DELETE requests
     * both stay 0.
     */
    public long getTotalLength() {
        return totalLength;
    }

    public long getUploadedLength() {
        return uploadedLength;
    }

    public static BackGroundThreadExecutor getBackGroundThreadExecutor() {
        return backGroundThreadExecutor;
    }

    public static MainThreadExecutor getMainThreadExecutor() {
        return mainThreadExecutor;
    }


    /**
     * This method will parse the query from url.
     *
     * @param webRequestUri request url
     */
    private void parseQueryParams(Uri webRequestUri) {
        // Called from the constructor, so the map ends up holding only what the URL carries.
        webRequestQuery.clear();

        // If this is opaque, no query params.
        if (webRequestUri.isOpaque()) {
            return;
        }
        String query = webRequestUri.getEncodedQuery();
        // If no query, return an empty map.
        if (query == null) {
            return;
        }
        // Walks the encoded query one &-separated pair at a time; a pair without '=' gets an empty
        // value, and only the first '=' splits, so a=1&b&c=x=y yields a to 1, b to empty and c to
        // x=y. Names and values are decoded after splitting, so an encoded & or = inside them
        // cannot split a pair. A repeated name keeps its last value, and an empty query string
        // still runs the body once and stores an empty name.
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;
            int separator = query.indexOf('=', start);
            // A first '=' beyond the end of this pair belongs to a later pair, so this pair has no
            // value.
            if (separator > end || separator == -1) {
                separator = end;
            }
            String name = query.substring(start, separator);
            String value = (separator < end) ? query.substring(separator + 1, end) : "";
            String decodeName = Uri.decode(name);
            String decodeValue = Uri.decode(value);
            webRequestQuery.put(decodeName, decodeValue);
            // Move start to end of name.
            start = end + 1;
        } while (start < query.length());
    }

    /**
     * This method will set requestObject
     *
     * @param requestObject for set parameter
     */
    public void setRequestModel(WebServiceBaseRequestModel requestObject) {
        // Clears headers, params, files and the JSON body, so it must run before addHeader,
        // addParam or addFile, or their values are lost; query params are kept. A null model
        // leaves the request with nothing but its query.
        webRequestHeaders.clear();
        webRequestParams.clear();
        webRequestFiles.clear();
        webServiceRequestBody = null;

        if (requestObject == null) {
            return;
        }
        //get field list
        //map value to fields
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        Gson gson = builder.create();
        Field fields[];
        // If class is annotated with @RequestJSON then convert it to json
        if (requestObject.getClass().isAnnotationPresent(RequestJSON.class)) {
            String json = gson.toJson(requestObject);
            JsonParser jsonParser = new JsonParser();
            webServiceRequestBody = jsonParser.parse(json).getAsJsonObject();
            return;
        }
        // getFields returns only public fields, inherited ones included; each non-null field
        // becomes a header, form field or file part, and null fields are left out.
        fields = requestObject.getClass().getFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                String fieldName = field.getName();
                if (fieldName.equals("serialVersionUID")) {
                    continue;
                }
                Object value = field.get(requestObject);
                boolean isHeader = field.isAnnotationPresent(WebServiceHeader.class);
                if (value != null) {
                    if (isHeader) {
                        // Header fields must hold a String; any other type throws
                        // ClassCastException, which escapes this method because only
                        // IllegalAccessException is caught.
                        addHeader(fieldName, (String) value);
                    } else {
                        boolean isParamJson = field.isAnnotationPresent(ParamJSON.class);
                        // The type test is exact, so a field declared as ArrayList or another List
                        // subtype goes to the final branch and is sent as its String.valueOf text.
                        if (field.getType() == List.class) {
                            //list
                            List list = (List) value;
                            if (!isParamJson) {
                                //add each item as an indexed parameter
                                int i = 0;
                                for (Object item : list) {
                                    String fileName = fieldName + "[" + i + "]";
                                    if (item instanceof File) {
                                        File file = (File) item;
                                        addFile(fileName, file);
                                    } else {
                                        String itemString = String.valueOf(item);
                                        addParam(fileName, itemString);
                                    }
                                    i++;
                                }
                            } else {
                                //field with @ParamJSON annotation
                                String json = gson.toJson(list);
                                addParam(fieldName, json);
                            }
                        } else if (field.getType() == Object.class) {
                            if (value instanceof File) {
                                File file = (File) value;
                                addFile(fieldName, file);
                            } else {
                                String valueString = String.valueOf(value);
                                addParam(fieldName, valueString);
                            }
                        } else if (field.getType() == File.class) {
                            File file = (File) value;
                            addFile(fieldName, file);
                        } else {
                            if (!isParamJson) {
                                String valueString = String.valueOf(value);
                                addParam(fieldName, valueString);
                            } else {
                                //field with @ParamJSON annotation
                                String valueString = gson.toJson(value);
                                addParam(fieldName, valueString);
                            }
                        }
                    }


                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void printLog(String msg) {
        if (isDebug) {
            // The tag is the simple class name plus the id, e.g. WebRequestFileUpload7 for id 7;
            // every debug message goes out at error level.
            String tag = getClass().getSimpleName() + webRequestId;
            Log.e(tag, msg);
        }
    }

    /**
     * Reads the BuildConfig class of the package named by the manifest meta-data manifest_pkg,
     * falling back to the app's package name, and returns its DEBUG flag by reflection. Any
     * failure, such as a missing class or field, ends in false, which keeps logging off.
     */
    private boolean isDebugBuild(Context context) {
        try {
            String ns = context.getPackageName();
            ApplicationInfo appInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            String pkg = ns;
            if (bundle != null) {
                pkg = bundle.getString("manifest_pkg", null);
                if (pkg == null) {
                    pkg = ns;
                }
            }
            final Class<?> buildConfig = Class.forName(pkg + ".BuildConfig");
            final Field debug = buildConfig.getField("DEBUG");
            debug.setAccessible(true);
            return debug.getBoolean(null);
        } catch (Throwable t) {
            String message = t.getMessage();
            if (message != null && message.contains("BuildConfig")) {
                return false;
            }
            return false;
        }
    }

    /**
     * This method will return webServiceId
     *
     * @return webServiceId
     */
    public int getWebRequestId() {
        return webRequestId;
    }

    /**
     * @return Whether request is cancelled or not
     */
    public boolean isCancelled() {
        return isCancelled;
    }

    /**
     * Cancel current request
     */
    public void cancel() {
        // Cancels only a generated call that is still live; isCancelled is not set here but
        // refreshed from the call when a callback runs, and a cancelled enqueued call ends in
        // onFailure.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * Method will call when request execution complete or interrupt
     *
     * @param ex            exception which occur when calling webServiceRequest
     * @param responseModel contains response data
     */
    private void onRequestCompleted(Exception ex, Response<ResponseBody> responseModel) {
        // Reduces the Retrofit response to plain values: status code, Set-Cookie headers, and
        // trimmed body text read from body() on success and errorBody() otherwise. Reading a body
        // consumes it, so this can run only once per response. An IOException while reading
        // becomes the recorded exception only when no exception was passed in. With a null
        // response the code stays -1 and text and cookies stay null.
        int resCode = -1;
        HashSet<String> receivedCookies = null;
        String resPonse = null;
        if (responseModel != null) {
            resCode = responseModel.code();
            okhttp3.Response row = responseModel.raw();
            if (!row.headers("Set-Cookie").isEmpty()) {
                receivedCookies = new HashSet<>();
                for (String header : row.headers("Set-Cookie")) {
                    receivedCookies.add(header);
                }
            }
            try {
                if (responseModel.isSuccessful() && responseModel.body() != null) {
                    resPonse = responseModel.body().string().trim();
                } else if (responseModel.errorBody() != null) {
                    resPonse = responseModel.errorBody().string().trim();
                }
            } catch (IOException e) {

                e.printStackTrace();
                if (ex == null) {
                    ex = e;
                }
            }
        }
        onRequestCompleted(ex, resCode, resPonse, receivedCookies);
    }

    /**
     * Method will call when request execution complete or interrupt
     *
     * @param webRequestException exception which occur when calling webServiceRequest
     * @param responseCode        response's status code
     * @param response            response recevied from server
     * @param receivedCookies     cookies recevied from server
     */
    public void onRequestCompleted(Exception webRequestException, int responseCode, String response, HashSet<String> receivedCookies) {
        // Stores the outcome that every accessor reads; each call overwrites all four fields, so a
        // null cookie set also replaces cookies from an earlier response.
        this.webRequestException = webRequestException;
        this.responseCode = responseCode;
        this.cookies = receivedCookies;
        this.webRequestResponse = response;
    }

    /**
     * Set username and password to webRequest
     *
     * @param username username
     * @param password password
     */
    public void setBasicAuth(String username, String password) {
        // Kept apart from the headers; generateRequest turns them into the Authorization header
        // only when both are non-null.
        this.username = username;
        this.password = password;
    }

    /**
     * Add parameter to webRequest
     *
     * @param name  parameter name
     * @param value parameter value
     */
    public void addParam(String name, String value) {
        webRequestParams.put(name, value);
    }

    /**
     * Add Header to webRequest
     *
     * @param name  header name
     * @param value header value
     */
    public void addHeader(String name, String value) {
        webRequestHeaders.put(name, value);
    }

    /**
     * Add query param to webRequest
     *
     * @param name  query param name
     * @param value query param valiue
     */
    public void addQuery(String name, String value) {
        webRequestQuery.put(name, value);
    }

    /**
     * Remove all query params
     */
    public void clearQuery() {
        webRequestQuery.clear();
    }

    /**
     * Add File to webRequest
     *
     * @param name parameter name
     * @param file file to upload
     */
    public void addFile(String name, File file) {
        webRequestFiles.put(name, file);
    }

    /**
     * Add Extra object to webRequest
     *
     * @param key   key
     * @param value value
     */
    public void addExtra(String key, Object value) {
        extraDataMap.put(key, value);
    }

    /**
     * Get Extra object from webRequest
     *
     * @param key   key
     * @param <T>   Generic type
     * @return assigned value
     */
    public <T> T getExtraData(String key){
        // The cast is unchecked: a value of another type fails with ClassCastException where the
        // caller assigns it, and a missing key gives null.
        return (T) extraDataMap.get(key);
    }

    /**
     * This method will create Multipart class.
     *
     * @param partName Parameter name
     * @param filePath file path
     * @param mimeType MIME type
     * @return MultipartBody.Part
     */
    public static MultipartBody.Part createFilePart(String partName, String filePath, MediaType mimeType) {
        // A static helper that uses no instance state; the part carries the file's own name and
        // the given MIME type.
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(mimeType, file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Get certificate
     * @return Certificate or null
     */
    private Certificate getCertificate() {
        return certificate;
    }

    /**
     * Set certificate
     * @param certificate certificate
     */
    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    /**
     * Builds the Retrofit call from the current fields. Authorization and Cookie are written into
     * webRequestHeaders and stay there, so generating again overwrites the same keys. GET and
     * DELETE send only query and headers; POST and PATCH send the JSON body when setRequestModel
     * produced one, otherwise a multipart body. Any other method string leaves the result null.
     * The listener is used only for upload progress.
     */
    private Call<ResponseBody> generateRequest(Context context, final WebServiceResponseListenerFileUpload webServiceResponseListener) {
        Call<ResponseBody> call = null;
        String auth = getBasicAuth();
        if (auth != null) {
            addHeader("Authorization", auth);
        }

        if (requestCookies != null && !requestCookies.isEmpty()) {
            // Cookies are joined with "; ", so a set holding a=1 and b=2 gives a=1; b=2, in the
            // set's iteration order.
            addHeader("Cookie", TextUtils.join("; ", requestCookies));
        }
        // The Retrofit interface is built once per instance with the certificate known at that
        // moment; a later setCertificate does not change the cached one.
        WebRequestInterface webRequestInterface = getWebServiceInterface(getCertificate());

        if (webRequestMethod.equals(DELETE_REQ)) {
            call = webRequestInterface.callDeleteRequest(webRequestUrl, webRequestQuery, webRequestHeaders);
        } else if (webRequestMethod.equals(GET_REQ)) {
            call = webRequestInterface.callGetRequest(webRequestUrl, webRequestQuery, webRequestHeaders);
        } else if (webRequestMethod.equals(POST_REQ) || webRequestMethod.equals(PATCH_REQ)) {
            if (webServiceRequestBody != null) {
                // Content-Type becomes application/json and the method returns at once, so form
                // params and files are never sent alongside a JSON body.
                addHeader("Content-Type", "application/json");
                if (webRequestMethod.equals(POST_REQ)) {
                    call = webRequestInterface.callPostRequest(webRequestUrl, webRequestQuery, webRequestHeaders, webServiceRequestBody);
                } else if (webRequestMethod.equals(PATCH_REQ)) {
                    call = webRequestInterface.callPatchRequest(webRequestUrl, webRequestQuery, webRequestHeaders, webServiceRequestBody);
                }
                return call;
            }

            // Text fields are added before files, each group in insertion order; entries with a
            // null name or value are skipped.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            if (!webRequestParams.isEmpty()) {
                Set<String> paramSet = webRequestParams.keySet();
                for (String name : paramSet) {
                    if (name == null) {
                        continue;
                    }
                    String param = webRequestParams.get(name);
                    if (param == null) {
                        continue;
                    }
                    builder.addFormDataPart(name, param);
                }
            }


            if (!webRequestFiles.isEmpty()) {
                Set<String> fileSet = webRequestFiles.keySet();
                for (String name : fileSet) {
                    if (name == null) {
                        continue;
                    }
                    final File file = webRequestFiles.get(name);
                    if (file == null) {
                        continue;
                    }
                    // A file whose MIME type cannot be found, such as one with no extension, is
                    // left out of the body with no error.
                    final String mimeType = getMimeType(file.getAbsolutePath());
                    if (mimeType == null) {
                        continue;
                    }
                    // This body streams the file in 2048-byte chunks and counts progress; a
                    // 5000-byte file is read as 2048, 2048 and 904 bytes, giving three progress
                    // callbacks.
                    RequestBody body = new RequestBody() {
                        long written;

                        @Override
                        public MediaType contentType() {
                            return MediaType.parse(mimeType);
                        }

                        @Override
                        public long contentLength() {
                            return file.length();
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {
                            int bufferSize = 2048;
                            byte[] buffer = new byte[bufferSize];
                            FileInputStream fis = new FileInputStream(file);
                            int y;
                            // writeTo can run more than once for the same part, for instance when
                            // OkHttp retries; taking off what this part wrote last time keeps the
                            // shared uploadedLength from counting those bytes twice. If a first
                            // attempt stopped at 3000 bytes, the retry begins by subtracting 3000.
                            uploadedLength -= written;
                            written = 0;
                            try {
                                while ((y = fis.read(buffer)) != -1) {
                                    sink.write(buffer, 0, y);
                                    uploadedLength += y;
                                    written += y;
                                    // Only listeners implementing
                                    // WebServiceProgressResponseListenerFileUpload get progress,
                                    // and the callback runs on the thread writing the request
                                    // body, not the main thread; generateCall passes no listener,
                                    // so its calls report no progress.
                                    if (webServiceResponseListener != null && webServiceResponseListener instanceof WebServiceProgressResponseListenerFileUpload) {
                                        ((WebServiceProgressResponseListenerFileUpload) webServiceResponseListener).onWebRequestProgressChange(WebRequestFileUpload.this);
                                        printProgressResponseLog();
                                    }
                                }
                            } finally {
                                fis.close();
                            }
                        }
                    };
                    builder.addFormDataPart(name, file.getName(), body);
                }
            }
            MultipartBody requestBody = builder.build();
            try {
                // Both counters are reset before the call is built; contentLength can throw
                // IOException, in which case the method returns null.
                this.totalLength = requestBody.contentLength();
                this.uploadedLength = 0;
                // The header carries the same boundary the body was built with, so the receiver
                // can split the parts.
                addHeader("Content-Type", "multipart/form-data; boundary=" + requestBody.boundary());
                if (webRequestMethod.equals(POST_REQ)) {
                    call = webRequestInterface.callPostRequest(webRequestUrl, webRequestQuery, webRequestHeaders, requestBody);
                } else if (webRequestMethod.equals(PATCH_REQ)) {
                    call = webRequestInterface.callPatchRequest(webRequestUrl, webRequestQuery, webRequestHeaders, requestBody);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

        }
        return call;
    }

    /**
     * Joins username and password with a colon and Base64-encodes them without line breaks: ab and
     * cd give Basic YWI6Y2Q=. Returns null unless both are set.
     */
    private String getBasicAuth() {
        if (username != null && password != null) {
            String log = String.format("%s:%s", username, password);
            String auth = "Basic " + Base64.encodeToString(log.getBytes(), Base64.NO_WRAP);
            return auth;
        }
        return null;
    }

    /**
     * For a file path the type comes from the extension through MimeTypeMap, lower-cased first:
     * photo.JPG gives jpg and then image/jpeg. A path with no extension returns null, and an
     * extension MimeTypeMap does not know also yields null.
     */
    private String getMimeType(String fileUrl) {
        Uri selectedUri = Uri.fromFile(new File(fileUrl));
        String mimeType;
        if (selectedUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(selectedUri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(selectedUri.toString());
            if (fileExtension == null || fileExtension.trim().isEmpty()) {
                return null;
            }
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Rebuilds the base URL plus query for log output; names and values are appended as stored,
     * without re-encoding, so t=a b prints with its space.
     */
    private String getWebRequestFullUrl() {
        StringBuilder stringBuilder = new StringBuilder(webRequestUrl);
        if (!webRequestQuery.isEmpty()) {
            stringBuilder.append("?");
            Set<Map.Entry<String, String>> entries = webRequestQuery.entrySet();
            int i = 0;
            for (Map.Entry<String, String> entry : entries) {

                if (i > 0) {
                    stringBuilder.append("&");
                }
                stringBuilder.append(entry.getKey());
                stringBuilder.append("=");
                stringBuilder.append(entry.getValue());

                i++;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Print all parameters of webRequest on log
     */
    public void printRequestLog() {
        // The password and any Authorization header value appear as ****; parameters, cookies and
        // the JSON body are logged as they are.
        if (!isDebug) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("webRequestId:").append(webRequestId).append(LINE_SEPARATOR);
        String url = getWebRequestFullUrl();
        stringBuilder.append("webRequestUrl:").append(url).append(LINE_SEPARATOR);
        stringBuilder.append("webRequestMethod:").append(webRequestMethod).append(LINE_SEPARATOR);
        if (username != null && password != null) {
            stringBuilder.append("username:").append(username).append(LINE_SEPARATOR);
            stringBuilder.append("password:").append("****").append(LINE_SEPARATOR);
        }
        if (!webRequestHeaders.isEmpty()) {
            stringBuilder.append("Headers=>").append(LINE_SEPARATOR);
            Set<Map.Entry<String, String>> entries = webRequestHeaders.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // Credentials are masked in the log
                String value = "Authorization".equalsIgnoreCase(entry.getKey()) ? "****" : entry.getValue();
                stringBuilder.append(entry.getKey()).append(":").append(value).append(LINE_SEPARATOR);
            }
        }

        if (!webRequestParams.isEmpty()) {
            stringBuilder.append("Parameters=>").append(LINE_SEPARATOR);
            Set<Map.Entry<String, String>> entries = webRequestParams.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                stringBuilder.append(entry.getKey()).append(":").append(entry.getValue()).append(LINE_SEPARATOR);
            }
        }
        if (!webRequestFiles.isEmpty()) {
            stringBuilder.append("FileParameters=>").append(LINE_SEPARATOR);
            Set<Map.Entry<String, File>> entries = webRequestFiles.entrySet();
            for (Map.Entry<String, File> entry : entries) {
                // Looks up each file's MIME type again only for the log, so a file shown with MIME
                // null is one that generateRequest leaves out.
                stringBuilder.append(entry.getKey()).append(":").append(entry.getValue().getAbsolutePath()).append(", MIME:").append(getMimeType(entry.getValue().getAbsolutePath())).append(LINE_SEPARATOR);
            }
        }

        if (webServiceRequestBody != null) {
            stringBuilder.append("webServiceRequestBody=>").append(LINE_SEPARATOR);
            stringBuilder.append(webServiceRequestBody).append(LINE_SEPARATOR);
        }
        if (requestCookies != null) {
            stringBuilder.append("requestCookies=>").append(LINE_SEPARATOR);
            stringBuilder.append(requestCookies).append(LINE_SEPARATOR);
        }
        printLog(stringBuilder.toString());
    }


    /**
     * Print all response of webRequest on log
     */
    public void printResponseLog() {
        if (!isDebug) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("webRequestId:").append(webRequestId).append(LINE_SEPARATOR);
        final String url = getWebRequestFullUrl();
        stringBuilder.append("webRequestUrl:").append(url).append(LINE_SEPARATOR);
        stringBuilder.append("webRequestMethod:").append(webRequestMethod).append(LINE_SEPARATOR);
        if (username != null && password != null) {
            stringBuilder.append("username:").append(username).append(LINE_SEPARATOR);
            stringBuilder.append("password:").append("****").append(LINE_SEPARATOR);
        }
        if (webRequestException != null) {
            stringBuilder.append("webRequestException:").append(webRequestException.toString()).append(LINE_SEPARATOR);
        }
        // Code, body and cookies are logged only when body text exists; a failure with no response
        // logs just the exception.
        if (webRequestResponse != null) {
            String response = getResponseString();
            stringBuilder.append("responseCode:").append(responseCode).append(LINE_SEPARATOR);
            stringBuilder.append("result:").append(response).append(LINE_SEPARATOR);
            if (cookies != null) {
                stringBuilder.append("receivedCookies:").append(cookies).append(LINE_SEPARATOR);
            }
        }
        printLog(stringBuilder.toString());
    }
    public void printProgressResponseLog() {
        if (!isDebug) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("webRequestId:").append(webRequestId).append(LINE_SEPARATOR);
        final String url = getWebRequestFullUrl();
        stringBuilder.append("webRequestUrl:").append(url).append(LINE_SEPARATOR);
        stringBuilder.append("---------progress -----------").append(LINE_SEPARATOR);
        stringBuilder.append("uploadedLength:").append(uploadedLength).append(LINE_SEPARATOR);
        stringBuilder.append("totalLength:").append(totalLength).append(LINE_SEPARATOR);
        // Float division: 1024 of 4096 bytes logs 25.0, and a totalLength of 0 gives NaN or
        // Infinity instead of an exception.
        stringBuilder.append("percent:").append((float)uploadedLength/totalLength*100f).append(LINE_SEPARATOR);
        stringBuilder.append("-----------------------------").append(LINE_SEPARATOR);
        printLog(stringBuilder.toString());
    }

    /**
     * Set message to dialog will show when calling
     *
     * @param message message
     */
    public void setProgressMessage(String message) {
        this.progressMessage = message;
    }

    /**
     * Shows nothing without a dialog or with a blank message; progressMessage starts empty, so
     * setProgressMessage must be called for the dialog to appear.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            return;
        }

        if (progressMessage == null || progressMessage.trim().isEmpty()) {
            return;
        }
        progressDialog.setMessage(progressMessage);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Method will return response string for webRequest
     *
     * @return response as string
     */
    public String getResponseString() {
        // Never returns null, so a missing response reads as an empty string everywhere below.
        if (webRequestResponse != null) {
            return webRequestResponse;
        }
        return "";
    }

    /**
     * This method will return exception occured while webRequest call
     *
     * @return exception
     */
    public Exception getWebRequestException() {
        return webRequestException;
    }

    /**
     * This method will return default type WebServiceBaseResponseModel.
     *
     * @return A WebServiceBaseResponseModel
     * @throws JsonSyntaxException
     */
    public WebServiceBaseResponseModel getBaseResponsePojo() throws JsonSyntaxException {
        // Parses the body into the shared base model; a blank body gives null and malformed JSON
        // throws JsonSyntaxException to the caller.
        String response = getResponseString();
        if (response == null || response.trim().isEmpty()) {
            return null;
        }
        Gson g = new Gson();
        WebServiceBaseResponseModel webServiceBaseResponse = g.fromJson(response, WebServiceBaseResponseModel.class);
        return webServiceBaseResponse;
    }

    /**
     * This method will return the status of webRequest.
     *
     * @return true/false
     */
    public boolean isSuccess() {
        // True only with no recorded exception and a parsed body whose isError is false. Malformed
        // JSON, or an exception carrying a message, also opens the error dialog through
        // showInvalidResponse; a blank body returns false without a dialog.
        if (webRequestException == null) {
            try {
                WebServiceBaseResponseModel webServiceBaseResponse = getBaseResponsePojo();
                if (webServiceBaseResponse != null && !webServiceBaseResponse.isError()) {
                    return true;
                }
            } catch (JsonSyntaxException ex) {
                //show invalid response
                showInvalidResponse(getResponseString());
            }

        } else {
            //show exception while calling
            if (webRequestException.getMessage() != null) {
                showInvalidResponse(webRequestException.getMessage());
            }
        }
        return false;
    }


    /**
     * This method will return the status of webRequest.
     *
     * @return true/false
     */
    public boolean checkSuccess() {
        // The same test as isSuccess, but no dialog is shown in any case.
        if (webRequestException == null) {
            try {
                WebServiceBaseResponseModel webServiceBaseResponse = getBaseResponsePojo();
                if (webServiceBaseResponse != null && !webServiceBaseResponse.isError()) {
                    return true;
                }
            } catch (JsonSyntaxException ex) {

            }

        }
        return false;
    }

    /**
     * This method will return error message.
     * priority 1)will return error message from response
     * priority 2)then will return exception message
     * priority 3)an empty string ""
     *
     * @return error message as string
     */
    public String getErrorMessageFromResponse() {
        // Malformed JSON is ignored here and falls through to the exception message, then to the
        // empty string.
        try {
            WebServiceBaseResponseModel webServiceBaseResponse = getBaseResponsePojo();
            if (webServiceBaseResponse != null && webServiceBaseResponse.isError()) {
                return webServiceBaseResponse.getMessage();
            }

        } catch (JsonSyntaxException ex) {

        }

        if (webRequestException != null) {
            if (webRequestException.getMessage() != null) {
                return webRequestException.getMessage();
            }
        }

        return "";
    }

    /**
     * This method will received response pojo class.
     *
     * @param responsePojoClass pojo model class
     * @param <T>               generic model type
     * @return A generic model
     */
    public <T> T getResponsePojo(Class<T> responsePojoClass) {
        // A blank body gives null; malformed JSON opens the error dialog with the raw body and
        // returns null.
        String response = getResponseString();
        if (response == null || response.trim().isEmpty()) {
            return null;
        }

        T dataModel = null;
        try {
            Gson gson = new Gson();
            dataModel = gson.fromJson(response, responsePojoClass);
            return dataModel;
        } catch (JsonSyntaxException ex) {
            showInvalidResponse(response);
        }
        return null;
    }

    /**
     * This method will received response in generic List type.
     *
     * @param responseListPojoTypeToken model class
     * @param <T>                       list type
     * @return A generic list model
     */
    public <T> List<T> getResponsePojoList(TypeToken responseListPojoTypeToken) {
        // Same as getResponsePojo but parses into the token's type, for example a TypeToken of a
        // List of some model class.
        String response = getResponseString();
        if (response == null || response.trim().isEmpty()) {
            return null;
        }
        List<T> dataModel = null;
        try {
            Gson gson = new Gson();
            dataModel = gson.fromJson(response, responseListPojoTypeToken.getType());
            return dataModel;
        } catch (JsonSyntaxException ex) {
            showInvalidResponse(response);
        }
        return null;
    }

    /**
     * This method will received response pojo class.
     *
     * @param responsePojoClass pojo model class
     * @param <T>               generic model type
     * @return A generic model
     */
    public <T> T getResponsePojoSimple(Class<T> responsePojoClass) {
        // Same parsing as getResponsePojo without the dialog: malformed JSON just returns null.
        String response = getResponseString();
        if (response == null || response.trim().isEmpty()) {
            return null;
        }

        T dataModel = null;
        try {
            Gson gson = new Gson();
            dataModel = gson.fromJson(response, responsePojoClass);
            return dataModel;
        } catch (JsonSyntaxException ex) {
            return null;
        }
    }

    /**
     * This method will received response in generic List type.
     *
     * @param responseListPojoTypeToken model class
     * @param <T>                       list type
     * @return A generic list model
     */
    public <T> List<T> getResponsePojoSimpleList(TypeToken responseListPojoTypeToken) {
        // Same as getResponsePojoList without the dialog: malformed JSON just returns null.
        String response = getResponseString();
        if (response == null || response.trim().isEmpty()) {
            return null;
        }
        List<T> dataModel = null;
        try {
            Gson gson = new Gson();
            dataModel = gson.fromJson(response, responseListPojoTypeToken.getType());
            return dataModel;
        } catch (JsonSyntaxException ex) {
            return null;
        }
    }

    /**
     * This method will return response code.
     *
     * @return response code
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * This method will return cookies parsed from received cookies.
     *
     * @return Received cookie list
     */
    public HashSet<String> getCookies() {
        // Null when the last response carried no Set-Cookie header or when no response arrived.
        return cookies;
    }

    /**
     * This method will set cookies to request.
     *
     * @param requestCookies Original cookie list
     */
    public void setRequestCookies(HashSet<String> requestCookies) {
        // Read in generateRequest, so it must be set before send or generateCall.
        this.requestCookies = requestCookies;
    }

    /**
     * This method will show response when parsing invalid format.
     * @param message Received message from server
     */
    public void showInvalidResponse(String message) {
        // Needs a context stored by send or generateCall; a dialog already showing is dismissed
        // first, and a new one appears only for an Activity context, so other contexts end with no
        // dialog.
        if (context == null) {
            return;
        }

        if (webRequestErrorDialog != null && webRequestErrorDialog.isShowing()) {
            webRequestErrorDialog.dismiss();
        }

        if (context instanceof Activity) {
            webRequestErrorDialog = new WebRequestErrorDialog(context, message);
            webRequestErrorDialog.show();
        }

    }

    /**
     * Show toast
     * @param message message to show
     */
    public void showToast(String message) {
        // Blank messages are skipped, and nothing is shown before send or generateCall has stored
        // a context.
        if (context == null) {
            return;
        }

        if (message == null || message.trim().isEmpty()) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * This method will generate call for webRequest.
     * @param context provider context for requesting
     * @return Generated Call
     * @throws WebServiceException
     */
    public Call<ResponseBody> generateCall(final Context context) throws WebServiceException {
        // The progress dialog is created here, or by send() when given an Activity context.
        this.isDebug = isDebugBuild(context);
        // A ProgressDialog is created for any context here, unlike in send; this method never
        // shows it.
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setCancelable(false);
        this.context = context;
        if (cd == null) {
            cd = new ConnectionDetector(context);
        }
        // No listener is passed, so file parts report no progress; a null call, for example from
        // an unsupported method string, throws code 121.
        call = generateRequest(context, null);
        if (call == null) {
            throw new WebServiceException("Exception in call webRequest", 121);
        }
        isCancelled = call.isCanceled();
        printRequestLog();

        // When offline, the error is recorded and logged before throwing, so
        // getErrorMessageFromResponse returns the same message after the caller catches code 122.
        if (!cd.isConnectingToInternet()) {
            WebServiceException webServiceException = new WebServiceException("Please check your internet connection.", 122);
            onRequestCompleted(webServiceException, null);
            printResponseLog();
            throw webServiceException;
        }
        return call;
    }

    /**
     * Execute current request.
     * @param context is WebServiceResponseListener
     */
    public void send(Context context) {
        // The one-argument form needs the context itself to be the listener; otherwise it throws
        // before any work is done.
        if (!(context instanceof WebServiceResponseListenerFileUpload)) {
            throw new IllegalArgumentException("context should be implement WebServiceResponseListener");
        }
        final WebServiceResponseListenerFileUpload webServiceResponseListener = (WebServiceResponseListenerFileUpload) context;
        send(context, webServiceResponseListener);
    }

    /**
     * Execute current request.
     * @param context context Any valid provider context for requesting
     * @param webServiceResponseListener WebServiceResponseListener which handle response
     */
    public void send(Context context, final WebServiceResponseListenerFileUpload webServiceResponseListener) {
        // Runs the request asynchronously; the success, failure, offline and build-error paths
        // each end by posting onWebRequestResponse to the main thread.
        this.isDebug = isDebugBuild(context);
        // A dialog is made only for an Activity context, and only if an earlier generateCall has
        // not already made one.
        if (progressDialog == null && context instanceof Activity) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
        }
        this.context = context;
        if (cd == null) {
            cd = new ConnectionDetector(context);
        }

        try {
            // onWebRequestCall runs before the request is built, so the listener can still add
            // params, headers or files there.
            webServiceResponseListener.onWebRequestCall(this);
            call = generateRequest(context, webServiceResponseListener);
            // A null call from generateRequest throws NullPointerException here, which the outer
            // catch turns into a code 121 result.
            isCancelled = call.isCanceled();
            printRequestLog();

            // When offline, the error is recorded and the listener is told on the main thread
            // without enqueueing; the dialog has not been shown yet.
            if (!cd.isConnectingToInternet()) {
                WebServiceException webServiceException = new WebServiceException("Please check your internet connection.", 122);
                onRequestCompleted(webServiceException, null);
                printResponseLog();
                mainThreadExecutor.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        webServiceResponseListener.onWebRequestResponse(WebRequestFileUpload.this);
                    }
                });
                return;
            }
            showProgressDialog();
            try {
                // Retrofit runs these callbacks on backGroundThreadExecutor, so result fields are
                // stored and onWebRequestPreResponse runs on that thread; only hiding the dialog
                // and onWebRequestResponse are posted to the main thread.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        isCancelled = call.isCanceled();
                        onRequestCompleted(null, response);
                        printResponseLog();
                        webServiceResponseListener.onWebRequestPreResponse(WebRequestFileUpload.this);
                        mainThreadExecutor.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                webServiceResponseListener.onWebRequestResponse(WebRequestFileUpload.this);
                            }
                        });

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        isCancelled = call.isCanceled();
                        // Transport errors and cancellations arrive here; the throwable's message
                        // is wrapped in an IllegalStateException, and responseCode stays -1.
                        String errMsg = t != null ? t.getMessage() : "";
                        onRequestCompleted(new IllegalStateException(errMsg), null);
                        printResponseLog();
                        webServiceResponseListener.onWebRequestPreResponse(WebRequestFileUpload.this);
                        mainThreadExecutor.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                webServiceResponseListener.onWebRequestResponse(WebRequestFileUpload.this);
                            }
                        });
                    }
                });
            } catch (Exception ex) {
                // If enqueue itself throws, the message becomes a code 121 result that is
                // delivered like a normal completion.
                String errorMsg = ex.getMessage();

                if (errorMsg == null) {
                    errorMsg = "Exception in call webRequest";
                }
                onRequestCompleted(new WebServiceException(errorMsg, 121), null);
                printResponseLog();
                mainThreadExecutor.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        webServiceResponseListener.onWebRequestResponse(WebRequestFileUpload.this);
                    }
                });
            }
        } catch (Exception ex) {
            // Exceptions from onWebRequestCall or from building the call end the same way, as a
            // code 121 result posted to the main thread.
            String errorMsg = ex.getMessage();
            if (errorMsg == null) {
                errorMsg = "Exception in call webRequest";
            }
            onRequestCompleted(new WebServiceException(errorMsg, 121), null);
            printResponseLog();
            mainThreadExecutor.handler.post(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                    webServiceResponseListener.onWebRequestResponse(WebRequestFileUpload.this);
                }
            });
        }

    }

    /**
     * Retrofit requires a base URL when built, and each call made here is given the full
     * webRequestUrl. Callbacks run on the shared background executor, and Gson converts JSON
     * request bodies.
     */
    private WebRequestInterface getWebServiceInterface(Certificate certificate) {
        if (webRequestInterface == null) {
            OkHttpClient client = getOkHttpClient(certificate);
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

    /**
     * Set webRequestInterface
     * @param webRequestInterface webRequestInterface
     */
    public void setWebRequestInterface(WebRequestInterface webRequestInterface) {
        this.webRequestInterface = webRequestInterface;
    }

    /**
     * This method will return OkHttpClient.
     * @param certificate Certificate file.
     * @return A Configured OkHttpClient
     */
    public OkHttpClient getOkHttpClient(Certificate certificate) {
        // With a certificate, the client's TLS trusts that certificate through getSSLConfig; any
        // setup exception is only printed, and the client keeps OkHttp's default TLS setup. The
        // one timeout, in milliseconds, applies to connect, read and write alike.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (certificate != null) {
            try {
                SSLContext sslContext = getSSLConfig(certificate);
                SSLSocketFactory sf = sslContext.getSocketFactory();
                if (sf != null) {
                    clientBuilder.sslSocketFactory(sf);
                }
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        }
        clientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        return clientBuilder.build();
    }

    /**
     * This method will return a Configured SSLContext.
     * @param certificate Certificate file
     * @return SSLContext
     * @throws CertificateException
     * @throws IOException
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws KeyManagementException
     */
    private SSLContext getSSLConfig(Certificate certificate) throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        // Builds a TLS context whose trust store holds only the given certificate under the alias
        // ca, so a server is accepted only when its chain leads to that certificate. A null
        // certificate returns null.
        if (certificate == null) {
            return null;
        }
        CertificateFactory.getInstance("X.509");

        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", certificate);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

        // Create an SSLContext that uses our TrustManager
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), new SecureRandom());
        return context;
    }

    // Create a trust manager that does not validate certificate chains
    final TrustManager[] trustAllCerts = new TrustManager[]{
            new X509TrustManager() {
                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return new java.security.cert.X509Certificate[]{};
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }
            }
    };

    /**
     * This a BackGroundThreadExecutor
     */
    static class BackGroundThreadExecutor implements Executor {

        private Handler mHandler = null;
        private HandlerThread mHandlerThread = null;

        public BackGroundThreadExecutor() {
            HandlerThread handlerThread = new HandlerThread("BackGroundThreadExecutor");
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }

        @Override
        public void execute(Runnable command) {
            mHandler.post(command);
        }
    }

    /**
     * This a MainThreadExecutor
     */
    static class MainThreadExecutor implements Executor {
        /**
         * send posts to this handler directly, and execute does the same through the Executor
         * interface.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    }

    /**
     * This a CountingSink
     */
    final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;
        private long contentLength = 0;

        CountingSink(Sink delegate, long contentLength) {
            super(delegate);
            this.contentLength = contentLength;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
        }

        public long getContentLength() {
            return contentLength;
        }

        public long getBytesWritten() {
            return bytesWritten;
        }
    }
}
