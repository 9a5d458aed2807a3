package ApkManager.Notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class NotificationHelper {
    public static void showNotification(Context context) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // باز شدن لینک تلگرام بعد از کلیک " نوتیفیکشن "
        String telegramLink = "https://t.me/example_channel";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(telegramLink));
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses and updates one
        // PendingIntent. FLAG_IMMUTABLE is required when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // ایجاد کانال برای نوتفیکیشن


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "my_channel_id";
            String channelName = "My Notification Channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(channel);
        }




        // ایجاد نوتفیکیشن
        // Before Android 8.0 there are no channels, and no builder that takes one.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, "my_channel_id") : new Notification.Builder(context);
        Notification notification = builder
                // عنوان دلخواه برای اعلان
                .setContentTitle("سلام ! خوش آمدید😊")
                // متن دلخواه برای درون
                .setContentText("لطفا به کانال تلگرامی من Sample Channel 🤴 بپیوندید ")

                // آیکون دلخواه برای اعلان
                .setSmallIcon(android.R.drawable.ic_dialog_info)

                .setContentIntent(pendingIntent) // لینک تلگرام
                .setAutoCancel(true) // ناپدید شدن پیام بعد از کلیک
                .build();

        // نمایش نوتفیکیشن
        notificationManager.notify(1, notification);
    }
}
