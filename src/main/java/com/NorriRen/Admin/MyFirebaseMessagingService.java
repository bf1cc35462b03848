/*
 * Turns incoming push messages into system notifications. onMessageReceived wakes the screen
 * briefly and hands the message to sendNotification, which reads title, body, imgurl and soundtype
 * from the data payload. On Android 8 and later it registers four channels, each given its sound
 * by GetPushSound, fetches the optional picture through LoadBitmap and posts on the channel picked
 * by soundtype; older versions use NotificationCompat with a per-package accent color from
 * GetPackageColor. Every notification is posted with id 1 and opens CustomUnityPlayerActivity when
 * tapped.
 */
package com.NorriRen.Admin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.annotation.StringDef;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralmefen.mingplay.resources.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMsgService";

    /**
     * Source-only string constants that lint checks wherever the annotation is applied;
     * sendNotification creates and posts to only the four MESSAGE channels.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Channel.MESSAGE_0,
            Channel.MESSAGE_1,
            Channel.MESSAGE_2,
            Channel.MESSAGE_3,
            Channel.NOTICE,
            Channel.COMMENT})
    public @interface Channel {
        String MESSAGE_0 = "message_0";
        String MESSAGE_1 = "message_1";
        String MESSAGE_2 = "message_2";
        String MESSAGE_3 = "message_3";
        String NOTICE = "notice";
        String COMMENT = "comment";
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time, and the 3000 ms timeout on
        // the next line releases the lock automatically, so no release call is needed.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        wakeLock.acquire(3000);

        sendNotification(remoteMessage);
        Log.d(TAG, "onMessageReceived");
    }

    /**
     * 推播聲音與頻道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createChannel(Context context, String channelId) {

        // Every channel gets the display name "message". Once a channel id exists the system keeps
        // its original sound and vibration, so later changes here reach only channels not yet
        // created on the device.
        NotificationChannel channel = new NotificationChannel(channelId, "message", NotificationManager.IMPORTANCE_HIGH);

        // Configure the notification channel.
        channel.setDescription("Receive notification about new message.");

        channel.setLightColor(Color.WHITE);

        channel.enableLights(true);

        channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // The pattern is off for 100 ms, then vibrate for 400 ms.
        channel.setVibrationPattern(new long[]{100, 400});

        channel.enableVibration(true);

        // MESSAGE_1 to MESSAGE_3 get bundled raw sounds; any other id falls back to the default
        // notification tone.
        Uri soundUri = GetPushSound(context, channelId);

        channel.setSound(soundUri, null);

        getManager(context).createNotificationChannel(channel);
    }

    /**
     * 發出通知
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        // get returns null for a missing title or body key; imgurl and soundtype instead keep
        // their initial values when their keys are absent.
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");
        String imgurl = "";
        String soundtype = "";

        if (remoteMessage.getData().containsKey("imgurl")) {
            imgurl = remoteMessage.getData().get("imgurl");
        }

        if (remoteMessage.getData().containsKey("soundtype")) {
            soundtype = remoteMessage.getData().get("soundtype");
        }

        Log.d("sendNotification", "In sendNotification!");

        Intent i = new Intent(this, CustomUnityPlayerActivity.class);
        // CLEAR_TOP closes any activities stacked above an existing CustomUnityPlayerActivity in
        // the task.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this pending intent be sent only once, so a tap launches the activity
        // a single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                i,
                PendingIntent.FLAG_ONE_SHOT);

        // Stays null on the pre-Android 8 path and whenever LoadBitmap returns null, which selects
        // the text style below.
        Bitmap bmp = null;

        // Android 8 and later path: channels are registered on every message, and creating an id
        // that already exists does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android8版以上的新頻道
            createChannel(this, Channel.MESSAGE_0);
            createChannel(this, Channel.MESSAGE_1);
            createChannel(this, Channel.MESSAGE_2);
            createChannel(this, Channel.MESSAGE_3);

            // 載入圖片
            bmp = LoadBitmap(imgurl);

            // 建立推播
            Notification.Builder notificationBuilder = null;
            // soundtype "1", "2" or "3" selects the channel with that number, e.g. "2" posts on
            // MESSAGE_2 and plays push_2; any other value, or a missing key, uses MESSAGE_0 with
            // the default tone.
            switch (soundtype) {
                case "1":
                    notificationBuilder =
                            new Notification.Builder(this, Channel.MESSAGE_1)
                                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon))
                                    .setSmallIcon(R.drawable.ic_stat_name)
                                    .setContentTitle(title)
                                    .setContentText(body)
                                    .setAutoCancel(true)
                                    .setContentIntent(pendingIntent);
                    break;
                case "2":
                    notificationBuilder =
                            new Notification.Builder(this, Channel.MESSAGE_2)
                                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon))
                                    .setSmallIcon(R.drawable.ic_stat_name)
                                    .setContentTitle(title)
                                    .setContentText(body)
                                    .setAutoCancel(true)
                                    .setContentIntent(pendingIntent);
                    break;
                case "3":
                    notificationBuilder =
                            new Notification.Builder(this, Channel.MESSAGE_3)
                                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon))
                                    .setSmallIcon(R.drawable.ic_stat_name)
                                    .setContentTitle(title)
                                    .setContentText(body)
                                    .setAutoCancel(true)
                                    .setContentIntent(pendingIntent);
                    break;
                default:
                    notificationBuilder =
                            new Notification.Builder(this, Channel.MESSAGE_0)
                                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon))
                                    .setSmallIcon(R.drawable.ic_stat_name)
                                    .setContentTitle(title)
                                    .setContentText(body)
                                    .setAutoCancel(true)
                                    .setContentIntent(pendingIntent);
                    break;
            }

            // 有圖片就秀出來，沒圖片秀文字訊息
            if (bmp != null) {
                // In the expanded picture view the body text becomes the title above the image.
                notificationBuilder.setStyle(new Notification.BigPictureStyle()
                        .setBigContentTitle(body)
                        .bigPicture(bmp));
            } else {
                notificationBuilder.setStyle(new Notification.BigTextStyle().bigText(body));
            }

            // Id 1 is reused for each message, so a new notification replaces the one still
            // showing instead of stacking.
            getManager(this).notify(1, notificationBuilder.build());
        } else {
            // Before Android 8 there are no channels, so the "default" id has no effect and sound,
            // vibration and priority are set on each notification.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "default")
                            .setColor(GetPackageColor(getPackageName()))
                            .setContentTitle(title)
                            .setContentText(body)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setPriority(5)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setVibrate(new long[]{1000, 1000})
                            .setVisibility(Notification.VISIBILITY_PUBLIC);

            // From Lollipop on, the separate status-bar icon is used with the app icon as the
            // large icon; older versions show the app icon as the small icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon));
                notificationBuilder.setSmallIcon(R.drawable.ic_stat_name);
                getManager(this).notify(1, notificationBuilder.build());
            } else {
                notificationBuilder.setSmallIcon(R.drawable.app_icon);
                getManager(this).notify(1, notificationBuilder.build());
            }
        }
    }
    /**
     * 利用 url 下載圖檔
     */
    protected Bitmap LoadBitmap(String url) {
        // Downloads on the calling thread, so the notification is not built until the image has
        // been fetched or has failed.
        Bitmap bmp = null;

        try {
            URL imageUrl = null;

            // The connection class is picked by whether the text contains "https" anywhere; the
            // two branches otherwise read the response the same way.
            if (url.contains("https")) {
                imageUrl = new URL(url);
                HttpsURLConnection conn = (HttpsURLConnection) imageUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                // decodeStream yields null when the response cannot be decoded as an image.
                bmp = BitmapFactory.decodeStream(is);
            } else {
                imageUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                bmp = BitmapFactory.decodeStream(is);
            }

            return bmp;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A malformed URL or a failed connection or read lands here, so callers get null rather
        // than an exception.
        return null;
    }
    /**
     * 取得對應的推播音效
     */
    protected static Uri GetPushSound(Context context, String channelId) {
        Uri soundUri = null;

        if (channelId.equals(Channel.MESSAGE_1)) {
            // android.resource URIs name a raw resource by package and resource id, letting the
            // channel play a sound bundled in the app.
            soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push_1);
        } else if (channelId.equals(Channel.MESSAGE_2)) {
            soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push_2);
        } else if (channelId.equals(Channel.MESSAGE_3)) {
            soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push_3);
        } else {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        return soundUri;
    }
    /**
     * 取得通知管理員
     */
    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
    }
    /**
     * 取得對應的推播顏色
     */
    private static int GetPackageColor(String packageName) {
        // Known package names map to fixed ARGB values and anything else gets the final fallback;
        // the result is used only as the accent color on the pre-Android 8 path.
        int colorNumber = 0;

        if (packageName.equals("com.MangoSoft.Domino99")) {
            colorNumber = 0x0F005BB4;
        } else if (packageName.equals("com.MangoSoft.Holdem")) {
            colorNumber = 0x0F005BB4;
        } else if (packageName.equals("com.NorriRen.Domino")) {
            colorNumber = 0xFFD01A0F;
        } else if (packageName.equals("com.NorriRen.Tienlen")) {
            colorNumber = 0xFFD01A0F;
        } else if (packageName.equals("com.bobpul.Domino")) {
            colorNumber = 0xFF000000;
        } else if (packageName.equals("com.bobpul.len89")) {
            colorNumber = 0xFF000000;
        } else if (packageName.equals("com.bobpul.Paikaeng")) {
            colorNumber = 0x0F005BB4;
        } else {
            colorNumber = 0xF005BB4F;
        }

        return colorNumber;
    }
    /**
     * 返回小圖示
     */
    private static int getSmallIcon() {
        // Returns a platform stock chat icon rather than an app resource.
        return android.R.drawable.stat_notify_chat;
    }
}
