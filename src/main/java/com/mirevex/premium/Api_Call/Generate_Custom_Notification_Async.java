/*
 * Downloads an image from a URL on a background thread, then on the main thread builds and posts
 * one notification whose layout is chosen by the type string "1" to "6", and any other type posts
 * nothing. The bundle JSON string is parsed once in the constructor for the type-5 fields and
 * again after the download for the icon key and the notification id. The same bundle string is
 * attached to the tap intent that opens splesh_Activity. The bitmap returned by doInBackground is
 * the one handed to onPostExecute, and a failed download passes null, so the notification is still
 * built without the picture.
 */
package com.mirevex.premium.Api_Call;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.RemoteViews;

import com.mirevex.premium.Activity.ApplicationController;
import com.mirevex.premium.Activity.splesh_Activity;
import com.mirevex.premium.R;
import com.mirevex.premium.Utils.IPO_Url_Controller;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONObject;

/**
 * The String varargs passed to execute are never read; the URL comes from the imageUrl field, and
 * the Bitmap result type is what flows into onPostExecute.
 */
public class Generate_Custom_Notification_Async extends AsyncTask<String, Void, Bitmap> {
    private Context context;
    /**
     * Title and message fill the standard fields or the custom layouts, and imageUrl is the only
     * input of the download.
     */
    private String title, message, imageUrl;
    /**
     * Reassigned by whichever type branch runs, then posted right away, so it holds only the
     * latest notification built by this task.
     */
    private Notification notif = null;
    /**
     * Kept as the raw JSON text rather than a parsed object, because it is both re-parsed in
     * onPostExecute and forwarded unchanged as an intent extra.
     */
    private final String bundle;
    /**
     * Passed to both setAutoCancel and setOngoing, so true makes the notification ongoing and also
     * cancelled on tap, while false leaves it swipeable and still shown after a tap.
     */
    private boolean mCloseForce;
    /**
     * Compared with String.matches, which tests the whole string against a pattern; the patterns
     * "1" to "6" are plain digits, so this works as an exact equality check.
     */
    private String mType;
    /**
     * Read only by the type "5" branch; each one stays null when its key is missing or parsing
     * fails.
     */
    private String points, btnName, btnColor;
    public Generate_Custom_Notification_Async(Context context, String mType, String title, String message, String imageUrl, boolean mCloseForce, String bundle) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.bundle = bundle;
        this.mType = mType;
        this.mCloseForce = mCloseForce;

        // All three reads share one try, so the first missing key stops the rest: for
        // {"btnName":"Go"} the "points" lookup throws first and btnName stays null even though it
        // is present.
        try {
            points = new JSONObject(bundle).getString("points");
            btnName = new JSONObject(bundle).getString("btnName");
            btnColor = new JSONObject(bundle).getString("btnColor");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            // 5 * 60 * 1000 = 300000 ms, a five-minute limit on connecting only; no read timeout
            // is set here.
            connection.setConnectTimeout(5 * 60 * 1000);
            connection.connect();
            InputStream input = connection.getInputStream();
            // BitmapFactory returns null when the bytes are not a decodable image, and the
            // notification is then built without a picture.
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        try {
            JSONObject post = new JSONObject(bundle);
            Bitmap largeicon = null;
            // The launcher icon is the fallback for both the small and large icon when the "icon"
            // value is empty or not one of the names below.
            int smallicon = R.mipmap.ic_launcher;

            largeicon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);


            // post.getString throws when the "icon" key is absent, which jumps to the outer catch
            // and posts nothing; the key must exist even when its value is empty.
            if (!new IPO_Url_Controller(ApplicationController.context).isStringNullOrEmpty(post.getString("icon"))) {
                // Each recognised name sets the same drawable as both the small icon and the
                // decoded large icon; an unrecognised name keeps the launcher defaults.
                if (post.getString("icon").equals("fire")) {
                    largeicon = BitmapFactory.decodeResource(context.getResources(), R.drawable.hot);
                    smallicon = R.drawable.hot;
                } else if (post.getString("icon").equals("playtime")) {
                    largeicon = BitmapFactory.decodeResource(context.getResources(), R.drawable.playtime);
                    smallicon = R.drawable.playtime;
                } else if (post.getString("icon").equals("upi")) {
                    largeicon = BitmapFactory.decodeResource(context.getResources(), R.drawable.upi);
                    smallicon = R.drawable.upi;
                } else if (post.getString("icon").equals("code")) {
                    largeicon = BitmapFactory.decodeResource(context.getResources(), R.drawable.g_play_redeem_code);
                    smallicon = R.drawable.g_play_redeem_code;
                } else if (post.getString("icon").equals("whatsapp")) {
                    largeicon = BitmapFactory.decodeResource(context.getResources(), R.drawable.whatsapp);
                    smallicon = R.drawable.whatsapp;
                } else if (post.getString("icon").equals("success")) {
                    largeicon = BitmapFactory.decodeResource(context.getResources(), R.drawable.donepayment);
                    smallicon = R.drawable.donepayment;
                } else if (post.getString("icon").equals("free")) {
                    largeicon = BitmapFactory.decodeResource(context.getResources(), R.drawable.free);
                    smallicon = R.drawable.free;
                } else if (post.getString("icon").equals("fast_withdraw")) {
                    largeicon = BitmapFactory.decodeResource(context.getResources(), R.drawable.fast_withdraw);
                    smallicon = R.drawable.fast_withdraw;
                } else if (post.getString("icon").equals("instant_withdraw")) {
                    largeicon = BitmapFactory.decodeResource(context.getResources(), R.drawable.instant_withdraw);
                    smallicon = R.drawable.instant_withdraw;
                } else if (post.getString("icon").equals("loot_now")) {
                    largeicon = BitmapFactory.decodeResource(context.getResources(), R.drawable.loot_now);
                    smallicon = R.drawable.loot_now;
                }
            }

            // The raw bundle string rides along as the "bundle" extra so the opened activity can
            // read the same payload.
            Intent intent = new Intent(context, splesh_Activity.class);
            intent.putExtra("bundle", bundle);
            // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the activity and removes
            // any activities stacked above it instead of opening a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);


            // The id keys both the posted notification and the PendingIntent, so a repeated id
            // replaces the earlier notification.
            int id = 0;
            // A missing "Notification_Id" key makes getString throw to the outer catch; an empty
            // or blank value falls to a random id from 0 to 499.
            if (new JSONObject(bundle).getString("Notification_Id") != null && new JSONObject(bundle).getString("Notification_Id").trim().length() > 0) {
                // "42" gives id 42, but a value with surrounding spaces such as " 42 " passes the
                // trimmed-length check and then fails parseInt, which lands in the outer catch and
                // posts nothing.
                id = Integer.parseInt(new JSONObject(bundle).getString("Notification_Id"));
            } else
                id = new Random().nextInt(500);


            // The request code is the notification id, so with FLAG_UPDATE_CURRENT two
            // notifications with different ids keep their own bundle extras, while a repeated id
            // overwrites the earlier extras; FLAG_IMMUTABLE states the mutability that Android 12
            // and later require.
            PendingIntent pIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Build notification
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Type "1" uses the system big-picture style rather than a custom layout.
            if (mType.matches("1")) {
                Notification.BigPictureStyle bigStyle;


                // Android 8 and later reject notifications without a channel, so "channel_01" is
                // created each time with the current title as its visible name; recreating an
                // existing channel can change its name but not its importance.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    String channelID = "channel_01";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel channel = new NotificationChannel(channelID, title, importance);
                    // With the channel sound cleared, Android 8 and later play no sound for this
                    // channel even though DEFAULT_SOUND is added to the notification below.
                    channel.setSound(null, null); // Remove customize sound here
                    notificationManager.createNotificationChannel(channel);
                    // On Android 8 and later the message appears both as the content text and as
                    // the big-picture summary.
                    notif = new Notification.Builder(context)
                            .setContentTitle(title).setContentText(message)
                            .setSmallIcon(smallicon)
                            .setContentIntent(pIntent)
                            .setLargeIcon(largeicon)
                            .setAutoCancel(mCloseForce)
                            .setOngoing(mCloseForce)
                            .setChannelId(channelID)
                            .setStyle(new Notification.BigPictureStyle()
                                    .bigPicture(bitmap)
                                    .setSummaryText(message))
                            .build();
                } else {
                    // Below Android 8 no content text is set, so the message shows only as the
                    // big-picture summary.
                    bigStyle = new Notification.BigPictureStyle().bigPicture(bitmap).setSummaryText(message);
                    notif = new Notification.Builder(context)
                            .setContentTitle(title)
                            .setSmallIcon(smallicon)
                            .setContentIntent(pIntent)
                            .setLargeIcon(largeicon)
                            .setAutoCancel(mCloseForce)
                            .setOngoing(mCloseForce)
                            .setStyle(bigStyle)
                            .build();
                }

                // Adds system vibration and sound to whatever defaults the builder set; on Android
                // 8 and later the channel settings govern this instead.
                notif.defaults |= Notification.DEFAULT_VIBRATE;
                notif.defaults |= Notification.DEFAULT_SOUND;
                notificationManager.notify(id, notif);
            } else if (mType.matches("2")) {
                // Type "2" pairs a title, text and image collapsed layout with the
                // notification_top_big expanded layout.
                RemoteViews collapsedView = new RemoteViews(context.getPackageName(), R.layout.notification);
                collapsedView.setTextViewText(R.id.txtNotiTitle, title);
                collapsedView.setTextViewText(R.id.txtNotiDesc, message);
                collapsedView.setImageViewBitmap(R.id.ivNotiImageBig, bitmap);


                // Only the Android 8 and later branch attaches this expanded view; older versions
                // show the collapsed layout with the large icon.
                RemoteViews Top = new RemoteViews(context.getPackageName(), R.layout.notification_top_big);
                Top.setTextViewText(R.id.txtNotiTitleBig, title);
                Top.setTextViewText(R.id.txtNotiDescBig, message);
                Top.setImageViewBitmap(R.id.ivNotiImageBig, bitmap);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    String channelID = "channel_01";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel channel = new NotificationChannel(channelID, title, importance);
                    channel.setSound(null, null); // Remove customize sound here
                    notificationManager.createNotificationChannel(channel);
                    // The custom-layout branches on Android 8 and later set no large icon, so the
                    // chosen icon drawable appears only as the small icon there.
                    notif = new Notification.Builder(context)
                            .setContentTitle(title)
                            .setContent(collapsedView)
                            .setCustomBigContentView(Top)
                            .setSmallIcon(smallicon)
                            .setContentIntent(pIntent)
                            .setAutoCancel(mCloseForce)
                            .setOngoing(mCloseForce)
                            .setChannelId(channelID)
                            .build();
                } else {
                    notif = new Notification.Builder(context)
                            .setContentTitle(title)
                            .setContent(collapsedView)
                            .setSmallIcon(smallicon)
                            .setContentIntent(pIntent)
                            .setLargeIcon(largeicon)
                            .setAutoCancel(mCloseForce)
                            .setOngoing(mCloseForce)
                            .build();
                }
                notif.defaults |= Notification.DEFAULT_VIBRATE;
                notif.defaults |= Notification.DEFAULT_SOUND;
                notificationManager.notify(id, notif);
            } else if (mType.matches("3")) {
                // Type "3" matches type "2" except that the expanded view uses the
                // notification_btm_big layout.
                RemoteViews collapsedView = new RemoteViews(context.getPackageName(), R.layout.notification);

                collapsedView.setTextViewText(R.id.txtNotiTitle, title);
                collapsedView.setTextViewText(R.id.txtNotiDesc, message);

                collapsedView.setImageViewBitmap(R.id.ivNotiImageBig, bitmap);

                RemoteViews Btm = new RemoteViews(context.getPackageName(), R.layout.notification_btm_big);
                Btm.setTextViewText(R.id.txtNotiTitleBig, title);
                Btm.setTextViewText(R.id.txtNotiDescBig, message);
                Btm.setImageViewBitmap(R.id.ivNotiImageBig, bitmap);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    String channelID = "channel_01";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel channel = new NotificationChannel(channelID, title, importance);
                    channel.setSound(null, null); // Remove customize sound here
                    notificationManager.createNotificationChannel(channel);

                    notif = new Notification.Builder(context)
                            .setContentTitle(title)
                            .setContent(collapsedView)
                            .setCustomBigContentView(Btm)
                            .setSmallIcon(smallicon)
                            .setContentIntent(pIntent)
                            .setAutoCancel(mCloseForce)
                            .setOngoing(mCloseForce)
                            .setChannelId(channelID)
                            .build();

                } else {
                    notif = new Notification.Builder(context)
                            .setContentTitle(title)
                            .setContent(collapsedView)
                            .setSmallIcon(smallicon)
                            .setContentIntent(pIntent)
                            .setLargeIcon(largeicon)
                            .setAutoCancel(mCloseForce)
                            .setOngoing(mCloseForce)
                            .build();
                }
                notif.defaults |= Notification.DEFAULT_VIBRATE;
                notif.defaults |= Notification.DEFAULT_SOUND;
                notificationManager.notify(id, notif);
            } else if (mType.matches("4")) {
                // Type "4" collapses to an image-only layout and expands to the same
                // notification_btm_big layout as type "3".
                RemoteViews collapsedView = new RemoteViews(context.getPackageName(), R.layout.notification_only_image);

                collapsedView.setImageViewBitmap(R.id.ivSmallImage, bitmap);

                RemoteViews Btm = new RemoteViews(context.getPackageName(), R.layout.notification_btm_big);
                Btm.setTextViewText(R.id.txtNotiTitleBig, title);
                Btm.setTextViewText(R.id.txtNotiDescBig, message);
                Btm.setImageViewBitmap(R.id.ivNotiImageBig, bitmap);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    String channelID = "channel_01";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel channel = new NotificationChannel(channelID, title, importance);
                    channel.setSound(null, null); // Remove customize sound here
                    notificationManager.createNotificationChannel(channel);

                    notif = new Notification.Builder(context)
                            .setContentTitle(title)
                            .setContent(collapsedView)
                            .setCustomBigContentView(Btm)
                            .setSmallIcon(smallicon)
                            .setContentIntent(pIntent)
                            .setAutoCancel(mCloseForce)
                            .setOngoing(mCloseForce)
                            .setChannelId(channelID)
                            .build();
                } else {
                    notif = new Notification.Builder(context)
                            .setContentTitle(title)
                            .setContent(collapsedView)
                            .setSmallIcon(smallicon)
                            .setContentIntent(pIntent)
                            .setLargeIcon(largeicon)
                            .setAutoCancel(mCloseForce)
                            .setOngoing(mCloseForce)
                            .build();
                }
                notif.defaults |= Notification.DEFAULT_VIBRATE;
                notif.defaults |= Notification.DEFAULT_SOUND;
                notificationManager.notify(id, notif);
            } else if (mType.matches("5")) {
                // Type "5" uses one notification_task layout for both the collapsed and the
                // expanded view.
                RemoteViews Btm = new RemoteViews(context.getPackageName(), R.layout.notification_task);
                Btm.setTextViewText(R.id.txtNotiTitleBig, title);
                Btm.setTextViewText(R.id.txtNotiDescBig, message);

                // These fields come from the constructor; when one is empty the layout keeps its
                // own default text or colour.
                if (!new IPO_Url_Controller(ApplicationController.context).isStringNullOrEmpty(points)) {
                    Btm.setTextViewText(R.id.txtPoint, points);
                }

                if (!new IPO_Url_Controller(ApplicationController.context).isStringNullOrEmpty(btnName)) {
                    Btm.setTextViewText(R.id.txtInstall, btnName);
                }

                if (!new IPO_Url_Controller(ApplicationController.context).isStringNullOrEmpty(btnColor)) {
                    // "#" is prefixed, so "FF5722" becomes "#FF5722"; a value Color.parseColor
                    // cannot read throws IllegalArgumentException, which reaches the outer catch
                    // and posts nothing.
                    Btm.setInt(R.id.txtInstall, "setBackgroundColor", Color.parseColor("#" + btnColor));
                }

                Btm.setImageViewBitmap(R.id.ivNotiImageBig, bitmap);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    String channelID = "channel_01";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel channel = new NotificationChannel(channelID, title, importance);
                    channel.setSound(null, null); // Remove customize sound here
                    notificationManager.createNotificationChannel(channel);

                    notif = new Notification.Builder(context)
                            .setContentTitle(title)
                            .setContent(Btm)
                            .setCustomBigContentView(Btm)
                            .setSmallIcon(smallicon)
                            .setContentIntent(pIntent)
                            .setAutoCancel(mCloseForce)
                            .setOngoing(mCloseForce)
                            .setChannelId(channelID)
                            .build();
                } else {
                    notif = new Notification.Builder(context)
                            .setContentTitle(title)
                            .setContent(Btm)
                            .setSmallIcon(smallicon)
                            .setContentIntent(pIntent)
                            .setLargeIcon(largeicon)
                            .setAutoCancel(mCloseForce)
                            .setOngoing(mCloseForce)
                            .build();
                }
                notif.defaults |= Notification.DEFAULT_VIBRATE;
                notif.defaults |= Notification.DEFAULT_SOUND;
                notificationManager.notify(id, notif);
            } else if (mType.matches("6")) {
                // Type "6" has only a collapsed custom view and no expanded layout.
                RemoteViews collapsedView = new RemoteViews(context.getPackageName(), R.layout.notification);
                collapsedView.setTextViewText(R.id.txtNotiTitle, title);
                collapsedView.setTextViewText(R.id.txtNotiDesc, message);

                collapsedView.setImageViewBitmap(R.id.ivNotiImageBig, bitmap);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    String channelID = "channel_01";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel channel = new NotificationChannel(channelID, title, importance);
                    channel.setSound(null, null); // Remove customize sound here
                    notificationManager.createNotificationChannel(channel);
                    notif = new Notification.Builder(context)
                            .setContentTitle(title)
                            .setContent(collapsedView)
                            .setSmallIcon(smallicon)
                            .setContentIntent(pIntent)
                            .setAutoCancel(mCloseForce)
                            .setOngoing(mCloseForce)
                            .setChannelId(channelID)
                            .build();
                } else {
                    notif = new Notification.Builder(context)
                            .setContentTitle(title)
                            .setContent(collapsedView)
                            .setSmallIcon(smallicon)
                            .setContentIntent(pIntent)
                            .setLargeIcon(largeicon)
                            .setAutoCancel(mCloseForce)
                            .setOngoing(mCloseForce)
                            .build();
                }
                notif.defaults |= Notification.DEFAULT_VIBRATE;
                notif.defaults |= Notification.DEFAULT_SOUND;
                notificationManager.notify(id, notif);

            }
        } catch (Exception e) {
            // Failures are only logged, so a malformed bundle or bad value ends the task silently
            // without a notification.
            e.printStackTrace();
        }
    }

}
