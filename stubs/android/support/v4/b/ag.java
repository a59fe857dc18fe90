// Stand-in for the support library's NotificationCompat (obfuscated name android.support.v4.b.ag);
// its builder d_2 hands on to android.app.Notification.Builder, on a notification channel from API 26.
package android.support.v4.b;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class ag {

    /** The one channel the app's notifications use from API 26. */
    public static final String CHANNEL_ID = "savemms";

    public static class d_2 {

        private final Notification.Builder builder;

        public d_2(Context context) {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                    CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
                    manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name,
                            NotificationManager.IMPORTANCE_DEFAULT));
                }
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
        }

        /** Content title. */
        public d_2 a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Content text. */
        public d_2 b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Small icon. */
        public d_2 a(int iconRes) {
            builder.setSmallIcon(iconRes);
            return this;
        }

        /** Large icon. */
        public d_2 a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** Content intent. */
        public d_2 a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Ongoing. */
        public d_2 a(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** Auto-cancel. */
        public d_2 b(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }

        public Notification build() {
            return builder.build();
        }
    }
}
