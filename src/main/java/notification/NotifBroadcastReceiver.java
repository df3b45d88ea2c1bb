/*
 * Handles a broadcast by posting one reminder notification. It reads the notifikacijaTip value
 * from the app's playerprefs SharedPreferences file, picks a random message from that type's range
 * in the notifications string array along with an icon suffix, and builds a tap action that
 * reopens UnityPlayerActivity with the chosen index. One of three builder methods, chosen by
 * getNotifType, creates the notification and the gc_channel channel on Android O and later if it
 * is missing. It is posted under BuildConfig.Notif_ID, so each new notification replaces the last
 * one.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.BuildConfig;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Random;

public class NotifBroadcastReceiver extends BroadcastReceiver {
    /**
     * Set on each onReceive and used by the builder methods for resources and layouts, so those
     * methods only work once onReceive has set it.
     */
    private Context mContext;
    /**
     * Fetched once per receiver instance; the builders create channels through it, so it must be
     * set before any builder runs.
     */
    private NotificationManager notifManager;

    /**
     * Message text for the current broadcast, reset to empty at the start of each onReceive.
     */
    String notify;

    /**
     * Value read from SharedPreferences that selects the message range and the icon.
     */
    String notifikacijaTip;


    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("notifikacijaTip3", "onReceive: ");

        final int notifID = intent.getIntExtra("notifID", 0);

        mContext = context;

        // The type ranges below reach index 14, so this array needs at least 15 entries or the
        // matching case throws.
        String[] notif = mContext.getResources().getStringArray(R.array.notifications);

        notify = "";

        Log.e("ALARMNotifReceiver", "notify start: " + notify);

        Random rn = new Random();
        Log.e("rn redni broj##", "rn redni broj!! : " + rn.nextInt(3));

        //notifikaciju SharedPreference
        SharedPreferences sp = mContext.getSharedPreferences(mContext.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
        // A missing key gives the empty string, which matches no case and falls through to
        // default.
        notifikacijaTip = sp.getString("notifikacijaTip", "");

        Log.e("notifikacijaTip3", "notifikacijaTip!: " + notifikacijaTip);

        // Stays -1 only for novcici, which picks no message; it is passed to the activity as
        // not_id.
        int no = -1;
        // suffix of the drawable used as the notification icon
        int iconNo = 3;

        // Each type takes one of three consecutive messages: rn.nextInt(3) yields 0 to 2, which is
        // added to the type's base, so eat with a draw of 1 gives index 6 + 1 = 7; sleep and
        // wakeup share indices 12 to 14.
        switch (notifikacijaTip) {
            case "opste":
                no = rn.nextInt(3);

                notify = notif[no];

                Log.e("notifikacijaTip", "notifikacijaTip redni broj rn1 !! : " + notifikacijaTip);

                Log.e("ALARMNotifReceiver rn1:", "rn1: " + no);

                iconNo = 0;

                break;
            case "play":

                no = rn.nextInt(3) + 3;
                notify = notif[no];

                Log.e("notifikacijaTip", "notifikacijaTip PLAY!! : " + notifikacijaTip + "  notify: " + notify);

                iconNo = 1;

                break;
            case "eat":

                no = rn.nextInt(3) + 6;
                notify = notif[no];

                Log.e("notifikacijaTip", "notifikacijaTip eat!! : " + notifikacijaTip + "  notify: " + notify);

                iconNo = 2;

                break;
            // wc sets no iconNo, so it keeps the initial 3 and the icon name becomes _3.
            case "wc":

                no = rn.nextInt(3) + 9;
                notify = notif[no];

                Log.e("notifikacijaTip", "notifikacijaTip wc!! : " + notifikacijaTip + "  notify: " + notify);

                break;
            case "sleep":
                no = rn.nextInt(3) + 12;
                notify = notif[no];

                Log.e("notifikacijaTip", "notifikacijaTip sleep!! : " + notifikacijaTip + "  notify: " + notify);

                iconNo = 4;

                break;
            case "wakeup":
                no = rn.nextInt(3) + 12;
                notify = notif[no];

                Log.e("notifikacijaTip", "notifikacijaTip wakeup!! : " + notifikacijaTip);

                iconNo = 4;

                break;
            // novcici leaves notify empty and no at -1, so the notification carries no message
            // text.
            case "novcici":

                Log.e("notifikacijaTip", "notifikacijaTip novcici!! : " + notifikacijaTip);

                iconNo = 0;

                break;
            // Covers unknown types and the empty default, always using message 1 and icon _0.
            default:
                notify = notif[1];
                Log.e("ALARMNotifRec default:", "default notif: " + notify);
                iconNo = 0;
                no = 1;
        }

        // SINGLE_TOP with CLEAR_TOP brings forward a running UnityPlayerActivity instead of
        // stacking a new one, and hands it not_id.
        Intent newIntent = new Intent(mContext, UnityPlayerActivity.class);
        newIntent.putExtra("not_id", no);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced by the latest not_id; FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
                newIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


        // Set here, before any builder call, because the builders use it to look up and create the
        // channel.
        if (notifManager == null) {
            notifManager = (NotificationManager)
                    mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Because the id is fixed, each new notification replaces the one already shown instead of
        // adding another.
        int id = BuildConfig.Notif_ID;

        //predefined Remote View

        final RemoteViews bigView = new RemoteViews(mContext.getPackageName(), R.layout.view_expanded_notification);

        String formatedDate = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
        bigView.setTextViewText(R.id.timestamp, formatedDate);

        final RemoteViews collapsedView = new RemoteViews(mContext.getPackageName(), R.layout.view_collapsed_notification);
        collapsedView.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));


        // getNotifType returns 1, so getNotification2 builds the notification; cases 0 and 2 run
        // only if that return value changes.
        int layout_number = getNotifType();
        NotificationCompat.Builder notifBuilder = null;

        try {

            switch (layout_number) {
                case 0:
                    // The icon name is an underscore plus iconNo, so eat gives _2; the builder
                    // resolves it as a drawable by name.
                    notifBuilder = getNotification(mContext, "gc_channel",
                            notify, "GC channel", "_" + iconNo, pendingIntent);
                    break;
                case 1:
                    notifBuilder = getNotification2(mContext, "gc_channel",
                            notify, "GC channel", "_" + iconNo, pendingIntent);
                    break;
                case 2:
                    notifBuilder = getNotification3(mContext, "gc_channel",
                            notify, "GC channel", pendingIntent);
                    break;
                default:
                    return;
            }


        } catch (Throwable throwable) {
            return;
        }

        // The default notification sound is set after the builder returns, so it applies whichever
        // layout was chosen; on O and later the channel's own sound setting governs instead.
        notifBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Notification notification = notifBuilder.build();
        notifManager.notify(id, notification);

    }


    /**
     * Builds a notification whose collapsed view shows the app name and text and whose expanded
     * view shows the text and the icon named iconname; channelGroup is the channel id and convID
     * is its display name.
     */
    public NotificationCompat.Builder getNotification(Context context,
                                                      String channelGroup,
                                                      String notificationText,
                                                      String convID,
                                                      String iconname,
                                                      PendingIntent pendingIntent) {

        NotificationCompat.Builder notificationBuilder = null;

        RemoteViews prelView = new RemoteViews(mContext.getPackageName(), R.layout.view_collapsed_notification);
        prelView.setTextViewText(R.id.content_text, notificationText);
        String appName = mContext.getResources().getString(R.string.app_name);
        prelView.setTextViewText(R.id.content_title, appName);

        // getIdentifier returns 0 when no drawable has that name.
        int resID = mContext.getResources().getIdentifier(iconname, "drawable", mContext.getPackageName());

        //predefined Remote View
        final RemoteViews bigView = new RemoteViews(mContext.getPackageName(), R.layout.view_expanded_notification);
        bigView.setTextViewText(R.id.content_text, notificationText);
        bigView.setImageViewResource(R.id.big_icon, resID);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


            // Creates the channel only when none exists with this id; because later calls skip
            // creation, the channel's name and importance stay as first set.
            NotificationChannel notificationChannel = notifManager.getNotificationChannel(channelGroup);
            if (notificationChannel == null) {
// Create the notification channel.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                notificationChannel = new NotificationChannel(
                        channelGroup, convID, importance);
                notificationChannel.enableVibration(true);
                notifManager.createNotificationChannel(notificationChannel);
            }

            notificationBuilder = new NotificationCompat.Builder(
                    context, channelGroup).setChannelId(channelGroup)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.iconotif)  // can use any
                    .setTicker(notificationText)
                    .setCustomContentView(prelView)
                    .setCustomBigContentView(bigView)
                    .setColor(ContextCompat.getColor(context, R.color.notif_color))
                    .setContentText(notificationText)
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{100, 100, 100, 200, 100, 500})
                    .setLights(Color.RED, 500, 500);
        } else {
            // Below O the builder ignores the channel id, so no channel setup is needed.
            notificationBuilder = new NotificationCompat.Builder(
                    context, channelGroup)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.iconotif)  // can use any
                    .setTicker(notificationText)
                    .setCustomContentView(prelView)
                    .setCustomBigContentView(bigView)
                    .setColor(ContextCompat.getColor(context, R.color.notif_color))
                    .setContentText(notificationText)
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{100, 100, 100, 200, 100, 500})
                    .setLights(Color.RED, 500, 500);
        }
        return notificationBuilder;


    }


    /**
     * Works like getNotification but uses the second collapsed and expanded layouts, both showing
     * text and icon, with no title in the collapsed view; the app name is set as content title
     * only on O and later.
     */
    public NotificationCompat.Builder getNotification2(Context context,
                                                       String channelGroup,
                                                       String notificationText,
                                                       String convID,
                                                       String iconname,
                                                       PendingIntent pendingIntent) {

        NotificationCompat.Builder notificationBuilder = null;

        int resID = mContext.getResources().getIdentifier(iconname, "drawable", mContext.getPackageName());

        //predefined Remote View
        final RemoteViews bigView = new RemoteViews(mContext.getPackageName(), R.layout.view_expanded_notification2);
        bigView.setTextViewText(R.id.content_text, notificationText);
        bigView.setImageViewResource(R.id.big_icon, resID);

        final RemoteViews collapsedView = new RemoteViews(mContext.getPackageName(), R.layout.view_collapsed_notification2);
        collapsedView.setTextViewText(R.id.content_text, notificationText);
        collapsedView.setImageViewResource(R.id.big_icon, resID);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


            NotificationChannel notificationChannel = notifManager.getNotificationChannel(channelGroup);
            if (notificationChannel == null) {
// Create the notification channel.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                notificationChannel = new NotificationChannel(
                        channelGroup, convID, importance);
                notificationChannel.enableVibration(true);
                notifManager.createNotificationChannel(notificationChannel);
            }


            notificationBuilder = new NotificationCompat.Builder(
                    context, channelGroup).setChannelId(channelGroup)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.iconotif)  // can use any
                    .setTicker(notificationText)
                    .setCustomBigContentView(bigView)
                    .setCustomContentView(collapsedView)
                    .setColor(ContextCompat.getColor(context, R.color.notif_color))
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(notificationText)
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{100, 100, 100, 200, 100, 500})
                    .setLights(Color.RED, 500, 500);
        } else {
            notificationBuilder = new NotificationCompat.Builder(
                    context, channelGroup)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.iconotif)  // can use any
                    .setTicker(notificationText)
                    .setCustomBigContentView(bigView)
                    .setCustomContentView(collapsedView)
                    .setColor(ContextCompat.getColor(context, R.color.notif_color))
                    .setContentText(notificationText)
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{100, 100, 100, 200, 100, 500})
                    .setLights(Color.RED, 500, 500);
        }
        return notificationBuilder;


    }


    /**
     * Builds a collapsed-only notification with the app name and text, with no icon or expanded
     * view, which is why it takes no icon name.
     */
    public NotificationCompat.Builder getNotification3(Context context,
                                                       String channelGroup,
                                                       String notificationText,
                                                       String convID,
                                                       PendingIntent pendingIntent) {

        NotificationCompat.Builder notificationBuilder = null;

        RemoteViews prelView = new RemoteViews(mContext.getPackageName(), R.layout.view_collapsed_notification);
        prelView.setTextViewText(R.id.content_text, notificationText);
        String appName = mContext.getResources().getString(R.string.app_name);
        prelView.setTextViewText(R.id.content_title, appName);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = notifManager.getNotificationChannel(channelGroup);
            if (notificationChannel == null) {
// Create the notification channel.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                notificationChannel = new NotificationChannel(
                        channelGroup, convID, importance);
                notificationChannel.enableVibration(true);
                notifManager.createNotificationChannel(notificationChannel);
            }


            notificationBuilder = new NotificationCompat.Builder(
                    context, channelGroup).setChannelId(channelGroup)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.iconotif)  // can use any
                    .setTicker(notificationText)
                    .setCustomContentView(prelView)
                    .setColor(ContextCompat.getColor(context, R.color.notif_color))
                    .setContentText(notificationText)
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{100, 100, 100, 200, 100, 500})
                    .setLights(Color.RED, 500, 500);
        } else {
            notificationBuilder = new NotificationCompat.Builder(
                    context, channelGroup)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.iconotif)  // can use any
                    .setTicker(notificationText)
                    .setCustomContentView(prelView)
                    .setColor(ContextCompat.getColor(context, R.color.notif_color))
                    .setContentText(notificationText)
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{100, 100, 100, 200, 100, 500})
                    .setLights(Color.RED, 500, 500);
        }
        return notificationBuilder;


    }

    /**
     * Chooses the builder used in onReceive: 0 for getNotification, 1 for getNotification2, 2 for
     * getNotification3, and any other value posts nothing; it returns the constant 1.
     */
    private int getNotifType() {

        return 1;

    }
}
