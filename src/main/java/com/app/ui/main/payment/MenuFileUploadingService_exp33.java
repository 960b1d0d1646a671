/*
 * Uploads the menu file of each cart item one at a time, queuing one thread per item from the cart
 * held by the application singleton. Each upload's response or exception calls manageQueue, which
 * starts the next thread; when the queue is empty it sends a broadcast and stops the service.
 * While a file uploads, each progress change is broadcast to FileProgressReceiver with a rounded
 * percentage under one fixed notification id. onStartCommand and manageQueue are synchronized on
 * the service because both replace the running thread and touch the queue.
 */
package com.app.ui.main.payment;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.app.model.CartModelLocal;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.UploadMenuFileRequest;
import com.app.ui.MyApplication;
import com.app.ui.main.payment.API.WebRequestFileUpload;
import com.app.ui.main.payment.API.WebServiceProgressResponseListenerFileUpload;
import com.app.ui.main.payment.receiver.FileProgressReceiver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class MenuFileUploadingService_exp33 extends Service {
    private static final String TAG = MenuFileUploadingService_exp33.class.getSimpleName();
    /**
     * Sent with every progress broadcast, so all items report under the same notification id.
     */
    public static final int NOTIFICATION_ID = 2;
    public static final String DIRECT_UPLOAD = "direct_upload";
    /**
     * Set to the service in onCreate and cast back to call manageQueue from the upload callbacks.
     */
    Context context;
    private Queue<MyImageUplodingThread> myQueue;
    /**
     * Null when no upload is running; onStartCommand starts a thread only in that case.
     */
    private MyImageUplodingThread thread;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;


    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {

        CartModelLocal cartModelLocal = MyApplication.getInstance().getCartModelLocalForMenuFileUpload();
        List<CartModelLocal.Item> menuList = new ArrayList<>();

        // Returns without stopping the service or touching the queue.
        if (intent == null) {
            Log.i(TAG, "Getting Intent null");
            return START_NOT_STICKY;
        }

        menuList = cartModelLocal.getMenus();
        Log.i(TAG, "POD_queue_size ::" + (menuList != null ? menuList.size() : 0));
        // The stored cart is left unchanged here, so a later start command with the same cart
        // queues its items again.
        if (menuList != null && menuList.size() > 0) {

            if (myQueue == null) {
                myQueue = new LinkedList<>();
            }

            for (CartModelLocal.Item item : menuList) {
                // One fresh thread per item, since a Thread can be started only once.
                MyImageUplodingThread thread = new MyImageUplodingThread(item, cartModelLocal);
                myQueue.add(thread);
            }

            if (thread == null) {
                thread = myQueue.poll();
                thread.start();
            }
        }

        // The system may restart the service with a null intent, which the check above handles.
        return START_STICKY;
    }

    class MyImageUplodingThread extends Thread {
        /**
         * Created when the upload thread is constructed, so it uses the looper of the thread
         * running onStartCommand.
         */
        final Handler handler = new Handler();
        private CartModelLocal.Item item;
        private CartModelLocal cartModelLocal;

        public MyImageUplodingThread(CartModelLocal.Item item, CartModelLocal cartModelLocal) {
            this.item = item;
            this.cartModelLocal = cartModelLocal;
        }

        @Override
        public void run() {

            try {
                uploadFile(context, item, cartModelLocal);
            } catch (Exception e) {
                e.printStackTrace();
                // Advances the queue so one failed item does not block the rest.
                manageQueue();
            }
        }
    }

    public synchronized void manageQueue() {
        thread = myQueue.poll();
        if (thread != null) {
            thread.start();
        } else {
            Log.i(TAG, "Queue size is empty ::" + myQueue.size());
            sendPODUpdationBroadcast();
            // stopSelf() without an id stops the service even if newer start commands have
            // arrived.
            stopSelf();
        }
    }

    private void sendPODUpdationBroadcast() {
        // The intent carries no action, component or extras.
        Intent intent = new Intent();
        sendBroadcast(intent);
    }


    private void uploadFile(final Context context, CartModelLocal.Item item, CartModelLocal cartModelLocal) throws IOException {
        try {

            UploadMenuFileRequest request = new UploadMenuFileRequest();
            request.branch_id = cartModelLocal.getBranch_id();
            request.order_id = cartModelLocal.getOrder_id();
            request.restaurant_type = cartModelLocal.getRestaurant_type();
            request.item = item;


            Log.i(TAG, ""+item.getMenu_file_path());
            File file = new File(item.getMenu_file_path());
            request.image = file;

            MyApplication.getInstance().getWebRequestHelper().uploadFileCustom(request, new WebServiceProgressResponseListenerFileUpload() {
                @Override
                public void onWebRequestProgressChange(WebRequestFileUpload webRequest) {
                    // For example, 300 of 1200 bytes gives 25.0, which is rounded to 25 and
                    // broadcast on each progress change.
                    float progress = ((float) webRequest.getUploadedLength() / webRequest.getTotalLength() * 100);
                    int progressForNotification = Math.round(progress);
                    Log.i(TAG, "Progress: " + progress);
                    Log.i(TAG, "Progress: " + progressForNotification);
                    // notification showing code
                    Intent intent = new Intent(MenuFileUploadingService_exp33.this, FileProgressReceiver.class);
                    intent.setAction("com.wave.ACTION_PROGRESS_NOTIFICATION");
                    intent.putExtra("notificationId", NOTIFICATION_ID);
                    intent.putExtra("progress", progressForNotification);
                    sendBroadcast(intent);
                }

                @Override
                public void onWebRequestCall(WebRequestFileUpload webRequest) {
                    // Headers are set before the request goes out; TOKEN is added only when a user
                    // model exists.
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
                    // The response is only logged, and the queue advances whatever the response
                    // code.
                    Log.i(TAG, "Response: " + webRequest.toString());
                    ((MenuFileUploadingService_exp33) context).manageQueue();
                }

                @Override
                public void onWebRequestPreResponse(WebRequestFileUpload webRequest) {
                    Log.i(TAG, "PreResponse: " + webRequest.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ((MenuFileUploadingService_exp33) context).manageQueue();
        }
    }

    @Override
    public void onDestroy() {
        // Only logs; queued threads and any running upload are not touched.
        super.onDestroy();

        Log.i("Upload service", "Destroy Method Called");

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.i("Upload service", "Task REmoved Method Called");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
