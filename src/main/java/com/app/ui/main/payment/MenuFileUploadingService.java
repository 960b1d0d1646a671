/*
 * Uploads the menu file of each cart item as a foreground service, one upload at a time. A start
 * command reads the cart from the application singleton, wraps each item in its own thread,
 * appends them to a FIFO queue, replaces the application's cart with an empty one and starts the
 * first thread if none is running. Each thread builds a request and hands it to the web request
 * helper; on a missing file, a response or an exception, the code calls manageQueue, which starts
 * the next thread. Per-item failures and the final completion are broadcast to
 * FileProgressReceiver. onStartCommand and manageQueue are synchronized on the service, since both
 * change the queue and the running thread.
 */
package com.app.ui.main.payment;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.R;
import com.app.appbase.AppBaseLocationService;
import com.app.fcm.AppNotificationMessagingService;
import com.app.model.CartModelLocal;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.UploadMenuFileRequest;
import com.app.model.webresponsemodel.UploadMenuFileResponse;
import com.app.ui.MyApplication;
import com.app.ui.main.payment.API.WebRequestFileUpload;
import com.app.ui.main.payment.API.WebServiceProgressResponseListenerFileUpload;
import com.app.ui.main.payment.receiver.FileProgressReceiver;
import com.syvador.chat.helper.TmHelper;
import com.utilities.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Foreground service that uploads the menu file of each cart item one at a time, reading the cart
 * model held by the application and clearing it once its items are queued.
 */
public class MenuFileUploadingService extends Service {
    private static final String TAG = MenuFileUploadingService.class.getSimpleName();
    public static final String DIRECT_UPLOAD = "direct_upload";
    /**
     * Set to the service itself in onCreate; uploadFile casts it back to this class to call
     * manageQueue.
     */
    Context context;
    /**
     * Pending upload threads in arrival order; created on the first start command that has items.
     */
    private Queue<MyImageUploadingThread> myQueue;
    /**
     * The upload currently running, or null when idle; onStartCommand uses it to decide whether to
     * start a thread.
     */
    private MyImageUploadingThread thread;
    /**
     * Passing the latest startId to stopSelf(int) keeps the service alive if a newer start command
     * has arrived since.
     */
    private int lastStartId;
    /**
     * Goes up once per item that has a file path and is sent as notificationId; after three such
     * items, the completion broadcast carries 3.
     */
    int notificationIdCount =0;

    @Override
    public void onCreate() {
        printLog("onCreate");
        super.onCreate();
        context = this;
        // Calls startForeground as soon as the service is created, before any upload work begins.
        generateForegroundNotification();
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;

        // Read before the intent check so that a valid start consumes the cart stored by the
        // caller.
        CartModelLocal cartModelLocal = MyApplication.getInstance().getCartModelLocalForMenuFileUpload();
        List<CartModelLocal.Item> menuList = new ArrayList<>();

        // The system restarts a sticky service with a null intent; with nothing running, the
        // service stops itself.
        if (intent == null) {
            Log.i(TAG, "Getting Intent null");
            if (thread == null) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }

        // A null cart is treated like an empty one.
        menuList = cartModelLocal != null ? cartModelLocal.getMenus() : null;
        Log.i(TAG, "POD_queue_size ::" + (menuList != null ? menuList.size() : 0));
        if (menuList != null && menuList.size() > 0) {

            if (myQueue == null) {
                myQueue = new LinkedList<>();
            }

            for (CartModelLocal.Item item : menuList) {
                // Each item gets a fresh thread, since a Thread can be started only once; all
                // share the same cart model for its branch, order and type ids.
                MyImageUploadingThread thread = new MyImageUploadingThread(item, cartModelLocal);
                myQueue.add(thread);
            }
            // Resetting the stored cart stops a later start command from queuing the same items
            // again; the caller must store new items before the next start.
            MyApplication.getInstance().setCartModelLocalForMenuFileUpload(new CartModelLocal());

            // If an upload is already running, the new entries are picked up later by manageQueue.
            if (thread == null) {
                thread = myQueue.poll();
                thread.start();
            }
        } else if (thread == null) {
            stopSelf(startId);
        }

        return START_STICKY;
    }

    class MyImageUploadingThread extends Thread {
        private CartModelLocal.Item item;
        private CartModelLocal cartModelLocal;

        public MyImageUploadingThread(CartModelLocal.Item item, CartModelLocal cartModelLocal) {
            this.item = item;
            this.cartModelLocal = cartModelLocal;
        }

        @Override
        public void run() {

            // An exception escaping the upload still advances the queue, so one item cannot stall
            // the rest.
            try {
                uploadFile(context, item, cartModelLocal);
            } catch (Exception e) {
                e.printStackTrace();
                manageQueue();
            }
        }
    }

    /**
     * Starts the next queued upload or, once the queue is empty, stops the service unless a newer
     * start command arrived, and broadcasts success. The success broadcast is sent whenever the queue
     * drains, whatever the per-item outcome.
     */
    public synchronized void manageQueue() {
        thread = myQueue.poll();
        if (thread != null) {
            thread.start();
        } else {
            Log.i(TAG, "Queue size is empty ::" + myQueue.size());
            stopSelf(lastStartId);
            onSuccess("Order files uploaded successfully.");
        }
    }

    /**
     * Fills the request from the shared cart and the item, attaches the file when its path is
     * non-empty and exists, then starts the upload asynchronously. When the path is empty or the
     * file is missing, it broadcasts an error and moves the queue on without uploading.
     */
    private void uploadFile(final Context context, CartModelLocal.Item item, CartModelLocal cartModelLocal) throws IOException {
        try {

            UploadMenuFileRequest request = new UploadMenuFileRequest();
            request.branch_id = cartModelLocal.getBranch_id();
            request.order_id = cartModelLocal.getOrder_id();
            request.restaurant_type = cartModelLocal.getRestaurant_type();
            request.item = item;

            if (TmHelper.isValidString(item.getMenu_file_path())) {
                Log.i(TAG, ""+item.getMenu_file_path());
                File file = new File(item.getMenu_file_path());
                // Counted before the existence check, so items whose file is missing also raise
                // the id.
                notificationIdCount ++;
                if (file.exists()) {
                    request.image = file;
                } else {
                    onError("File doesn't exist.");
                    ((MenuFileUploadingService) context).manageQueue();
                    return;
                }
            } else {
                onError("File not attached.");
                ((MenuFileUploadingService) context).manageQueue();
                return;
            }

            MyApplication.getInstance().getWebRequestHelper().uploadFileCustom(request, new WebServiceProgressResponseListenerFileUpload() {
                @Override
                public void onWebRequestProgressChange(WebRequestFileUpload webRequest) {
                    // Float division, e.g. 512 of 2048 bytes gives 25.0 and rounds to 25; a zero
                    // total yields NaN or infinity rather than an exception. The value is only
                    // logged here.
                    float progress = ((float) webRequest.getUploadedLength() / webRequest.getTotalLength() * 100);
                    int progressForNotification = Math.round(progress);
                    Log.i(TAG, "Progress in float: " + progress);
                    Log.i(TAG, "Progress in int: " + progressForNotification);
                }

                @Override
                public void onWebRequestCall(WebRequestFileUpload webRequest) {
                    // Runs before the request is sent; TOKEN is added only when a user model is
                    // present.
                    webRequest.addHeader("LANG", "1");
                    webRequest.addHeader("DEVICE-ID", MyApplication.getInstance().getDeviceId_2());
                    webRequest.addHeader("DEVICETYPE", "A");
                    webRequest.addHeader("DEVICEINFO", MyApplication.getInstance().getDeviceInfoModal().toString());
                    webRequest.addHeader("APPINFO", MyApplication.getInstance().getDeviceInfoModal().getAppInfo());
                    UserModel userInformation = MyApplication.getInstance().getUserModel();
                    if (userInformation != null)
                        webRequest.addHeader("TOKEN", userInformation.getSlug());
                    Log.i(TAG, "WebRequestCall: " + webRequest.toString());
                }

                @Override
                public void onWebRequestResponse(WebRequestFileUpload webRequest) {
                    // A 401 is reported without parsing the body; otherwise a null body, an error
                    // flag or missing data is reported with the server's message. A successful
                    // item sends no broadcast of its own.
                    if (webRequest.getResponseCode() == 401) {
                        onError("Response Code 401");
                    } else {
                        UploadMenuFileResponse response = webRequest.getResponsePojo(UploadMenuFileResponse.class);
                        if (response == null) {
                            onError("Response is Null");
                        } else if (response.isError() || response.getData() == null) {
                            onError(response.getMessage());
                        }
                    }
                    // Whatever the outcome, the queue then moves on to the next item.
                    Log.i(TAG, "Response: " + webRequest.toString());
                    ((MenuFileUploadingService) context).manageQueue();
                }

                @Override
                public void onWebRequestPreResponse(WebRequestFileUpload webRequest) {
                    Log.i(TAG, "PreResponse: " + webRequest.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ((MenuFileUploadingService) context).manageQueue();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.i("Upload service", "Task REmoved Method Called");
    }

    @Override
    public IBinder onBind(Intent intent) {
        printLog("onBind");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        printLog("onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        printLog("onDestroy");
        removeForegroundNotification();
        super.onDestroy();
    }

    /**
     * Removes the foreground notification shown while the service is running
     */
    public void removeForegroundNotification() {
        // remove Foreground Notification
        stopForeground(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Must match the id passed to startForeground so the same notification is cancelled.
        int notificationIdTigmooEats = 100002;
        notificationManager.cancel(notificationIdTigmooEats);
    }

    /**
     * Method for generate Foreground Notification this method can create and call when service class is created
     *
     * @return Foreground Notification
     */
    public Notification generateForegroundNotification() {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Uses the app's default channel, created at start.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, AppNotificationMessagingService.CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_notification)
                .setAutoCancel(true)
                .setSound(defaultSoundUri);

        notificationBuilder.setContentTitle("Order files uploading.");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        Notification notification = notificationBuilder.build();
        int notificationIdTigmooEats = 100002;
        // Uses the same id that removeForegroundNotification cancels.
        startForeground(notificationIdTigmooEats, notification);
        return notification;
    }

    // Method to print log
    protected void printLog(String strLog) {
        // Logs only in debug builds, at error level.
        if (Utils.isDebugBuild(this)) {
            Log.e(TAG, strLog);
        }
    }

    private void onSuccess(String message) {
        // An explicit intent to FileProgressReceiver; progress 100 and the title carry the
        // outcome, with an empty message.
        Intent intent = new Intent(MenuFileUploadingService.this, FileProgressReceiver.class);
        intent.setAction("com.tigmooeats.ACTION_UPLOADED");
        intent.putExtra("notificationId", notificationIdCount);
        intent.putExtra("progress", 100);
        intent.putExtra("title", message);
        intent.putExtra("message","");
        sendBroadcast(intent);
    }

    private void onError(String message){
        // Shares the action used by onSuccess; the receiver can tell the two apart by progress 0
        // and the error title resource.
        Intent intent = new Intent(MenuFileUploadingService.this, FileProgressReceiver.class);
        intent.setAction("com.tigmooeats.ACTION_UPLOADED");
        intent.putExtra("notificationId", notificationIdCount);
        intent.putExtra("progress", 0);
        intent.putExtra("title", getString(R.string.error_upload_failed));
        intent.putExtra("message", message);
        sendBroadcast(intent);
    }
}
