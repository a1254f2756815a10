/*
 * Turns incoming Firebase Cloud Messaging data messages into Android system notifications that
 * open the splash screen with the message payload attached. onMessageReceived filters the
 * messages. handleDataMessage may log an analytics event, then rewrites the data map into a JSON
 * string in which every expected key is present. generateNotification parses that string back and
 * works out the notification id, title and text. It then either hands image messages to
 * Generate_Custom_Notification_Async or builds and posts a plain text notification itself, with
 * these values passed between steps through instance fields that each message overwrites.
 */
package com.mirevex.premium.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.mirevex.premium.Activity.ApplicationController;
import com.mirevex.premium.Activity.splesh_Activity;
import com.mirevex.premium.Api_Call.Generate_Custom_Notification_Async;
import com.mirevex.premium.R;
import com.mirevex.premium.Responce.Login_Responce.UserDetails;
import com.mirevex.premium.SharedPreferences.Data_Secure;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The messaging library creates this service and calls onMessageReceived once for each incoming
 * message.
 */
public class Firebase_Notification_Service extends FirebaseMessagingService {

    /**
     * Working values for one message: each generateNotification call sets image, title, message,
     * mType and isForce before reading them, and sets contenttext only on the plain text path, so
     * between calls they hold the previous message's values.
     */
    private String image = "", message = "", title = "", mType = "", isForce = "", contenttext = "";
    private JSONObject jsonObject;
    /**
     * True only when the payload's isForceClick is exactly "1"; the same value feeds both
     * setAutoCancel and setOngoing on the built notification.
     */
    boolean isForceClose;
    /**
     * Used both as the id passed to notify and as the PendingIntent request code; 123 holds only
     * until a message sets it, and the previous message's id is reused if reading Notification_Id
     * throws a JSONException.
     */
    private int notificationid = 123;
    private Notification notification = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Wraps the data map only so the "custom" key can be checked; messages carrying that key
        // are dropped here, as are empty data maps, so only non-empty data payloads without
        // "custom" reach handleDataMessage.
        JSONObject jsonObject = new JSONObject(remoteMessage.getData());
        if (!jsonObject.has("custom")) {
            if (remoteMessage.getData().size() > 0) {
                handleDataMessage(remoteMessage.getData());
            }
        }
    }


    private void handleDataMessage(Map<String, String> data) {
        // Keys absent from the data map come back as null here; every one of them is turned into
        // an empty string further down.
        String description = data.get("description");
        String title = data.get("title");
        String image = data.get("image");
        String screenNo = data.get("screenNo");
        String matchId = data.get("matchId");
        String icon = data.get("icon");
        String isAutoClear = data.get("isAutoclear");
        String type = data.get("type");
        String url = data.get("url");
        String offerId = data.get("offerId");
        String taskId = data.get("taskId");
        String btnName = data.get("btnName");
        String btnColor = data.get("btnColor");
        String points = data.get("points");
        String isForceClick = data.get("isForceClick");
        String notificationId = data.get("Notification_Id");
        String isTriggerFirebaseEvent = data.get("isTriggerFirebaseEvent");
        String isTriggerFirebaseEventEverytime = data.get("isTriggerFirebaseEventEverytime");
        String eventName = data.get("eventName");


        // Nothing is logged unless isTriggerFirebaseEvent is "1". With
        // isTriggerFirebaseEventEverytime also "1", the event is logged on every message;
        // otherwise it is logged only while the stored Data_Secure flag is false. The flag is a
        // single boolean, not keyed by eventName, so once it is set, later messages without the
        // every-time flag log nothing whatever their eventName.
        if (!new IPO_Url_Controller(ApplicationController.context).isStringNullOrEmpty(isTriggerFirebaseEvent)) {
            if (isTriggerFirebaseEvent.equals("1")) {
                if (!new IPO_Url_Controller(ApplicationController.context).isStringNullOrEmpty(isTriggerFirebaseEventEverytime)) {
                    if (isTriggerFirebaseEventEverytime.equals("1")) {
                        new IPO_Url_Controller(ApplicationController.context).
                                logFirebaseEvent(ApplicationController.context,
                                        "FeatureUsabilityItemId",
                                        "FeatureUsabilityEvent",
                                        eventName,
                                        eventName);
                        // The every-time path also sets the shared flag, so a later message that
                        // lacks isTriggerFirebaseEventEverytime=1 will not log after this one.
                        new Data_Secure(ApplicationController.context).setEventName(true);
                    } else {
                        if (!new Data_Secure(ApplicationController.context).getEventName()) {
                            new IPO_Url_Controller(ApplicationController.context).
                                    logFirebaseEvent(ApplicationController.context,
                                            "FeatureUsabilityItemId",
                                            "FeatureUsabilityEvent",
                                            eventName,
                                            eventName);
                            new Data_Secure(ApplicationController.context).setEventName(true);
                        }
                    }
                } else {
                    if (!new Data_Secure(ApplicationController.context).getEventName()) {
                        new IPO_Url_Controller(ApplicationController.context).
                                logFirebaseEvent(ApplicationController.context,
                                        "FeatureUsabilityItemId",
                                        "FeatureUsabilityEvent",
                                        eventName,
                                        eventName);
                        new Data_Secure(ApplicationController.context).setEventName(true);
                    }
                }
            }
        }


        try {
            // Rebuilds the payload under fixed key names, with each null value stored as "", so
            // the getString calls in generateNotification find a value instead of throwing for
            // data the sender left out.
            jsonObject = new JSONObject();

            if (image != null)
                jsonObject.put("image", image);
            else
                jsonObject.put("image", "");

            if (icon != null)
                jsonObject.put("icon", icon);
            else
                jsonObject.put("icon", "");

            if (points != null)
                jsonObject.put("points", points);
            else
                jsonObject.put("points", "");

            if (btnName != null)
                jsonObject.put("btnName", btnName);
            else
                jsonObject.put("btnName", "");

            if (btnColor != null)
                jsonObject.put("btnColor", btnColor);
            else
                jsonObject.put("btnColor", "");

            // isAutoclear is not read by generateNotification; it reaches splesh_Activity only
            // inside the payload string attached to the tap intent.
            if (isAutoClear != null)
                jsonObject.put("isAutoclear", isAutoClear);
            else
                jsonObject.put("isAutoclear", "");

            if (type != null)
                jsonObject.put("type", type);
            else
                jsonObject.put("type", "");

            if (taskId != null)
                jsonObject.put("taskId", taskId);
            else
                jsonObject.put("taskId", "");

            if (btnName != null)
                jsonObject.put("btnName", btnName);
            else
                jsonObject.put("btnName", "");
            if (isForceClick != null)
                jsonObject.put("isForceClick", isForceClick);
            else
                jsonObject.put("isForceClick", "");

            if (offerId != null)
                jsonObject.put("offerId", offerId);
            else
                jsonObject.put("offerId", "");

            if (title != null)
                jsonObject.put("title", title);
            else
                jsonObject.put("title", "");

            if (matchId != null)
                jsonObject.put("matchId", matchId);
            else
                jsonObject.put("matchId", "");

            if (url != null)
                jsonObject.put("url", url);
            else
                jsonObject.put("url", "");

            if (screenNo != null)
                jsonObject.put("screenNo", screenNo);
            else
                jsonObject.put("screenNo", "");


            if (description != null)
                jsonObject.put("description", description);
            else
                jsonObject.put("description", "");

            if (notificationId != null)
                jsonObject.put("Notification_Id", notificationId);
            else
                jsonObject.put("Notification_Id", "");

            // Passes the payload as a string; generateNotification parses it again and also
            // forwards this exact string as the activity extra.
            generateNotification(ApplicationController.context, jsonObject.toString());
        } catch (Exception e) {
            // Any exception while building the payload is printed, and the message then produces
            // no notification.
            e.printStackTrace();
        }
    }


    /**
     * Expects the JSON string built by handleDataMessage; it posts nothing itself when the payload
     * carries an image.
     */
    private void generateNotification(Context context, String payloadJson) {
        try {
            PendingIntent pendingIntent = null;
            JSONObject object = new JSONObject(payloadJson);
            // A tap starts splesh_Activity with the whole payload string under the "bundle" extra;
            // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK
            // discards the existing task so the splash screen starts fresh.
            Intent notificationIntent = new Intent(context, splesh_Activity.class);
            notificationIntent.putExtra("bundle", payloadJson);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                object.getString("Notification_Id");
                // A non-blank Notification_Id is parsed as an int, e.g. "42" gives id 42, so
                // messages sharing an id replace one another; a blank one gives a random id from 0
                // to 499. A non-numeric value such as "abc" throws NumberFormatException, which
                // this JSONException handler does not catch, so the outer handler ends the method
                // and nothing is posted.
                if (object.getString("Notification_Id").trim().length() > 0) {
                    notificationid = Integer.parseInt(object.getString("Notification_Id"));
                } else {
                    notificationid = new Random().nextInt(500);
                }
                // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request
                // code, so a tap carries this message's payload rather than an older one's;
                // FLAG_IMMUTABLE stops the receiving side from altering the intent.
                pendingIntent = PendingIntent.getActivity(context, notificationid, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            } catch (JSONException e) {
                // If this block fails, pendingIntent stays null and the plain notification is
                // built with no tap action.
                e.printStackTrace();
            }

            try {
                // handleDataMessage always writes these keys, so getString returns "" for data the
                // sender omitted rather than throwing.
                image = object.getString("image").trim();
                title = object.getString("title").trim();
                message = object.getString("description").trim();
                mType = object.getString("type").trim();
                isForce = object.getString("isForceClick").trim();

                // A blank title falls back to the app name string resource.
                if (title.trim().length() == 0) {
                    title = context.getString(R.string.app_name);
                }

                // matches treats its argument as a regex, so only the exact string "1" sets the
                // flag; "true", "01" or " 1" leave it false.
                if (isForce.matches("1")) {
                    isForceClose = true;
                } else {
                    isForceClose = false;
                }

                Data_Secure securePrefManager = new Data_Secure(ApplicationController.context);
                // Stored user details are parsed with Gson; if the result is null, each {name}
                // placeholder becomes an empty string, e.g. "Hi {name}!" becomes "Hi !".
                UserDetails userDetails = new Gson().fromJson(securePrefManager.getUserDetails(), UserDetails.class);


                if (title.contains("{name}")) {
                    title = title.replace("{name}", userDetails == null ? "" : userDetails.getFirstName());
                }
                if (message.contains("{name}")) {
                    message = message.replace("{name}", userDetails == null ? "" : userDetails.getFirstName());
                }

                // Any image value other than "" or "0" sends the message to
                // Generate_Custom_Notification_Async with the resolved title and message, the
                // force flag and the raw payload; the id and PendingIntent computed above are not
                // passed to it.
                if (!image.trim().equalsIgnoreCase("0") && !image.trim().equalsIgnoreCase("")) {
                    new Generate_Custom_Notification_Async(context, mType, title, message, image, isForceClose, payloadJson).execute();
                } else {


                    // Collapsed text is capped at 250 characters, e.g. a 300-character message
                    // shows its first 250, while BigTextStyle below still shows the full message
                    // when expanded.
                    if (message.trim().length() > 250) {
                        contenttext = message.substring(0, 250);
                    } else {
                        contenttext = message;
                    }
                    // The launcher icon is the default for both the large and the small icon; the
                    // chain below swaps in a bundled drawable when icon equals one of ten exact,
                    // case-sensitive names, and any other value keeps the default.
                    Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher);
                    int app_icon = R.mipmap.ic_launcher;
                    int app_small_icon = R.mipmap.ic_launcher;

                    if (!new IPO_Url_Controller(ApplicationController.context).isStringNullOrEmpty(object.getString("icon"))
                            && object.getString("icon").equals("fire")) {
                        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.hot);
                        app_icon = R.drawable.hot;
                        app_small_icon = R.drawable.hot;
                    } else if (!new IPO_Url_Controller(ApplicationController.context).isStringNullOrEmpty(object.getString("icon"))
                            && object.getString("icon").equals("playtime")) {
                        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.playtime);
                        app_icon = R.drawable.playtime;
                        app_small_icon = R.drawable.playtime;
                    } else if (!new IPO_Url_Controller(ApplicationController.context).isStringNullOrEmpty(object.getString("icon"))
                            && object.getString("icon").equals("upi")) {
                        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.upi);
                        app_icon = R.drawable.upi;
                        app_small_icon = R.drawable.upi;
                    } else if (!new IPO_Url_Controller(ApplicationController.context).isStringNullOrEmpty(object.getString("icon"))
                            && object.getString("icon").equals("code")) {
                        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.g_play_redeem_code);
                        app_icon = R.drawable.g_play_redeem_code;
                        app_small_icon = R.drawable.g_play_redeem_code;
                    } else if (!new IPO_Url_Controller(ApplicationController.context).isStringNullOrEmpty(object.getString("icon"))
                            && object.getString("icon").equals("whatsapp")) {
                        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.whatsapp);
                        app_icon = R.drawable.whatsapp;
                        app_small_icon = R.drawable.whatsapp;
                    } else if (!new IPO_Url_Controller(ApplicationController.context).isStringNullOrEmpty(object.getString("icon"))
                            && object.getString("icon").equals("success")) {
                        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.donepayment);
                        app_icon = R.drawable.donepayment;
                        app_small_icon = R.drawable.donepayment;
                    } else if (!new IPO_Url_Controller(ApplicationController.context).isStringNullOrEmpty(object.getString("icon"))
                            && object.getString("icon").equals("free")) {
                        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.free);
                        app_icon = R.drawable.free;
                        app_small_icon = R.drawable.free;
                    } else if (!new IPO_Url_Controller(ApplicationController.context).isStringNullOrEmpty(object.getString("icon"))
                            && object.getString("icon").equals("fast_withdraw")) {
                        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.fast_withdraw);
                        app_icon = R.drawable.fast_withdraw;
                        app_small_icon = R.drawable.fast_withdraw;
                    } else if (!new IPO_Url_Controller(ApplicationController.context).isStringNullOrEmpty(object.getString("icon"))
                            && object.getString("icon").equals("instant_withdraw")) {
                        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.instant_withdraw);
                        app_icon = R.drawable.instant_withdraw;
                        app_small_icon = R.drawable.instant_withdraw;
                    } else if (!new IPO_Url_Controller(ApplicationController.context).isStringNullOrEmpty(object.getString("icon"))
                            && object.getString("icon").equals("loot_now")) {
                        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.loot_now);
                        app_icon = R.drawable.loot_now;
                        app_small_icon = R.drawable.loot_now;
                    }
                    // Uses the application context's NotificationManager; the null check before
                    // notify covers a lookup that returns null.
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                    // From Android 8.0 (API 26) a notification must name a channel, and sound,
                    // vibration, lights and importance come from that channel rather than from the
                    // notification.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The channel is recreated on every message; once "channel_01" exists the
                        // system keeps its existing settings, so edits here to sound, vibration or
                        // importance reach only devices where the channel has not yet been
                        // created.
                        NotificationChannel notificationChannel = new NotificationChannel("channel_01", "Playback Notification", NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.setSound(null, null);
                        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build();
                        notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
                        notificationChannel.enableVibration(true);
                        notificationChannel.enableLights(true);
                        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                        // The pattern lists off and on durations in milliseconds: wait 1 s,
                        // vibrate 1 s, pause 1 s, vibrate 1 s.
                        notificationChannel.setVibrationPattern(new long[]{1000, 1000, 1000, 1000});
                        notificationManager.createNotificationChannel(notificationChannel);
                        // With isForceClick "1" the notification is marked ongoing and
                        // auto-cancelled on tap; with any other value it is neither.
                        notification = new Notification.Builder(getApplicationContext())
                                .setSmallIcon(app_small_icon)
                                .setContentText(contenttext)
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(isForceClose)
                                .setOngoing(isForceClose)
                                .setLargeIcon(largeIcon)
                                .setBadgeIconType(Notification.BADGE_ICON_LARGE)
                                .setChannelId("channel_01")
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setStyle(new Notification.BigTextStyle().bigText(message))
                                .setContentTitle(title).build();

                    } else {
                        // Before Android 8.0 there are no channels, so vibration, red lights
                        // blinking 3 s on and 3 s off, high priority and sound are set on the
                        // notification itself.
                        notification = new Notification.Builder(getApplicationContext())
                                .setSmallIcon(app_small_icon)
                                .setContentText(contenttext)
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(isForceClose)
                                .setOngoing(isForceClose)
                                .setLargeIcon(largeIcon)
                                .setVibrate(new long[]{1000, 1000, 1000, 1000}).
                                        setLights(Color.RED, 3000, 3000)
                                .setPriority(Notification.PRIORITY_HIGH)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setStyle(new Notification.BigTextStyle().bigText(message))
                                .setContentTitle(title).build();
                    }

                    if (notificationManager != null) {
                        // Posting with an id already shown replaces that notification in place, so
                        // messages with the same Notification_Id show as one entry.
                        notificationManager.notify(notificationid, notification);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Catches everything the inner handlers miss, so a failing message is only printed and
            // no exception leaves onMessageReceived.
            e.printStackTrace();
        }
    }
}
