package com.braravex.footballbaby.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.suarez.MainActivity;
import com.braravex.footballbaby.utils.PersonCache;

/**
 * A push message from the push service: its payload ("custom_content", a PushBean as JSON) is kept
 * for the main shell, the unread count rises and the shell's badge is told (action.updateUI),
 * and a notification whose tap opens the shell on the payload's screen is shown ("content").
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PersonCache.setPushContent(intent.getStringExtra("custom_content"));
        PersonCache.setUnReadPoint(PersonCache.getUnReadPoint() + 1);
        context.sendBroadcast(new Intent(MainActivity.ACTION_UPDATEUI));
        Intent open = new Intent(context, MainActivity.class).setAction("com.braravex.footballbaby.notify");
        PendingIntent tap = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.main_add_bg)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra("content"))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
    }
}
