/*
 * Receives push messages and turns their data payload into system notifications that open
 * NotificationActivity when tapped. onMessageReceived passes any non-empty data map to
 * showNotification. showNotification reads the "title" and "message" keys and posts a big-text
 * notification on a high-importance channel that it creates on first use. showPictureNotification
 * posts a big-picture variant on a channel of its own, and the inner AsyncTask feeds it by
 * downloading an image first. apiLogout sends a logout request and clears the stored login flag on
 * success, using the PrefManager that showNotification assigns.
 */
package com.cynorix.dptracker.firebase;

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
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.activities.common.NotificationActivity;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.utilities.PrefManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFireBaseMessagingSer";
    /**
     * Fetched lazily inside showNotification and then reused for later messages handled by the
     * same service instance.
     */
    NotificationManager notifManager;
    /**
     * The channel name, id and description below belong to the text notifications; the picture
     * channel reuses only the description.
     */
    String name = "my_package_channel"; // Channel name
    String id = "my_package_channel_id"; // Channel ID
    String description = "my_package_channel_desc"; // Channel description

    /**
     * Assigned on each showNotification call and read by apiLogout, so it stays null until at
     * least one data message has been shown.
     */
    private PrefManager prefManager;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "onMessageReceived From : " + remoteMessage.getFrom());


        // Messages whose data map is empty are only logged, so a payload must carry data keys to
        // produce a notification.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            showNotification(remoteMessage.getData());
        }

    }

    private void showNotification(Map<String, String> remoteMessage) {
        prefManager = new PrefManager(this.getApplicationContext());
        Log.d(TAG, "showNotification: " + remoteMessage);
        if (remoteMessage != null) {
            try {
                Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
                // NEW_TASK is required to start an activity from a service context, and CLEAR_TOP
                // reuses an existing NotificationActivity by clearing the activities stacked above
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A random request code keeps this PendingIntent separate from those of earlier
                // notifications instead of matching and reusing one of them.
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), generateRandom(), intent, 0);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); // Sound

                // Notification channels exist only from API 26, so only this branch creates one;
                // the else branch builds the same notification without a channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        if (notifManager == null) {
                            notifManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        }

                        if (notifManager != null) {

                            // getNotificationChannel returns null until the channel is created, so
                            // the channel is built only once. Later calls keep its original
                            // settings, because an app cannot change a channel's importance or
                            // vibration after creation.
                            NotificationChannel mChannel = notifManager.getNotificationChannel(id);
                            if (mChannel == null) {
                                int importance = NotificationManager.IMPORTANCE_HIGH; // Importance
                                mChannel = new NotificationChannel(id, name, importance);
                                mChannel.setDescription(description);
                                mChannel.enableVibration(true);
                                // The pattern alternates off and on durations in milliseconds:
                                // wait 100, vibrate 200, pause 300, and so on.
                                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                notifManager.createNotificationChannel(mChannel);
                            }

                            // Defaults to an empty string when the key is absent, so bigText never
                            // receives null on this branch.
                            String message = "";
                            if (remoteMessage.containsKey("message")) {
                                message = remoteMessage.get("message");
                            }

                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(message);

                            // The title comes from the "title" key with "%20" turned into spaces,
                            // so "New%20Order" becomes "New Order". If the key is missing, get
                            // returns null, replace throws, and the catch below logs the error and
                            // nothing is posted.
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                    .setContentTitle(remoteMessage.get("title").replace("%20", " "))
                                    .setStyle(bigTextStyle)
                                    .setSmallIcon(R.mipmap.ic_launcher_round)
                                    .setDefaults(Notification.DEFAULT_ALL)     // requires VIBRATE permission
                                    .setAutoCancel(true)
                                    .setColor(Color.parseColor("#1565c0"))
                                    .setSound(defaultSoundUri)
                                    .setChannelId(id)
                                    .setContentIntent(contentIntent);


                            // A fresh random id gives each message its own notification instead of
                            // replacing the last one. Ids fall in 1000–9998 and can repeat, in
                            // which case the older notification is replaced.
                            notifManager.notify(generateRandom(), builder.build());
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "Exception is " + e.getMessage());
                    }

                } else {
                    try {
                        if (notifManager == null) {
                            notifManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        }

                        if (notifManager != null) {
                            // Unlike the API 26+ branch, a missing "message" key leaves the big
                            // text null here.
                            String message = remoteMessage.get("message");

                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(message);

                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                    .setContentTitle(remoteMessage.get("title").replace("%20", " "))
                                    .setStyle(bigTextStyle)
                                    .setSound(defaultSoundUri)
                                    .setSmallIcon(R.mipmap.ic_launcher_round)
                                    .setAutoCancel(true)
                                    .setChannelId(id)
                                    .setColorized(true)
                                    .setColor(Color.parseColor("#1565c0"))
                                    .setDefaults(Notification.DEFAULT_ALL)     // requires VIBRATE permission
                                    .setContentIntent(contentIntent);
                            notifManager.notify(generateRandom(), builder.build());
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "Exception is " + e.getMessage());
                    }
                }

            } catch (Exception e) {
                // Catches failures from building the intent or PendingIntent, which happen before
                // either branch runs.
                Log.d(TAG, "showNotification: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * nextInt(8999) yields 0–8998, so adding 1000 gives a value in 1000–9998. A new Random is made
     * on every call.
     */
    public int generateRandom() {
        Random random = new Random();
        return random.nextInt(9999 - 1000) + 1000;
    }

    /**
     * The bitmap becomes the expanded picture, title the expanded title and msg the summary line,
     * while the collapsed title is always "New Notification". A new NotificationManager is looked
     * up on every call.
     */
    public void showPictureNotification(Bitmap bitmap, String title, String msg) {
        Intent notificationIntent = new Intent(getApplicationContext(), NotificationActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), generateRandom(), notificationIntent, 0);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); // Sound

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // This separate channel id keeps the picture notifications' channel settings
                // independent of the text channel.
                NotificationChannel mchannel = notificationManager.getNotificationChannel("AutoResQ");
                if (mchannel == null) {
                    mchannel = new NotificationChannel("AutoResQ", "AutoResQ", NotificationManager.IMPORTANCE_HIGH);
                    // Configure the notification channel.
                    mchannel.setDescription(description);
                    mchannel.enableVibration(true);
                    mchannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationManager.createNotificationChannel(mchannel);
                }

                //Bitmap Icon
                Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_duke_logo);

                Notification n = null;

                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                        .setContentTitle("New Notification")
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap).setBigContentTitle(title).setSummaryText(msg))
                        .setSmallIcon(R.drawable.ic_duke_logo)
                        .setSmallIcon(R.drawable.ic_duke_logo)
                        .setLargeIcon(icon)
                        .setDefaults(Notification.DEFAULT_ALL)     // requires VIBRATE permission
                        .setAutoCancel(true)
                        .setColor(Color.parseColor("#1565c0"))
                        .setSound(sound)
                        .setChannelId("AutoResQ")
                        .setContentIntent(contentIntent);

                if (notificationManager != null) {
                    n = builder.build();
                    notificationManager.notify(generateRandom(), n);
                }


            } catch (Exception e) {
                Log.d(TAG, "exeption is " + e.getMessage());
            }
        } else {
            try {
                Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_duke_logo);

                Notification n = null;
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                        .setContentTitle("New Notification")
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap).setBigContentTitle(title).setSummaryText(msg))
                        .setSound(sound)
                        .setSmallIcon(R.drawable.ic_duke_logo)
                        .setLargeIcon(icon)
                        .setAutoCancel(true)
                        .setChannelId("AutoResQ")
                        .setColorized(true)
                        .setColor(Color.parseColor("#1565c0"))
                        .setDefaults(Notification.DEFAULT_ALL)     // requires VIBRATE permission
                        .setContentIntent(contentIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (notificationManager != null) {
                    n = builder.build();
                    notificationManager.notify(generateRandom(), n);
                }

            } catch (Exception e) {
                Log.d(TAG, "exeption is " + e.getMessage());
            }
        }
    }


    /**
     * Downloads imageUrl off the main thread, then posts a picture notification on the main
     * thread. Arguments passed to execute are ignored, because the URL comes from the constructor.
     * Being an inner class, it calls the enclosing service's showPictureNotification.
     */
    public class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private Context mContext;
        private String title, message, imageUrl;


        public generatePictureStyleNotification(Context context, String title, String message, String imageUrl) {
            super();
            this.mContext = context;
            this.title = title;
            this.message = message;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            InputStream in = null;
            HttpURLConnection connection = null;
            try {

                URL url = new URL(this.imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(in);
                return myBitmap;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the stream and drops the connection whether or not
                // decoding succeeded.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bigpic) {
            super.onPostExecute(bigpic);
            // A null download falls back to the app logo, so a notification is still posted with
            // the same title and message.
            if (bigpic != null) {
                showPictureNotification(bigpic, title, message);
            } else {
                Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_duke_logo);
                showPictureNotification(icon, title, message);
            }
        }
    }

    /**
     * Builds a Retrofit client for a fixed base URL and enqueues an asynchronous logout call with
     * the user id and login token. The result arrives in the callback below, not on the calling
     * thread.
     */
    private void apiLogout(String userId, String loginToken) {

        String baseUrl = "https://203.0.113.10/TrackerService/MaterialTrackerAPI/";

        Retrofit retrofit = APIClient.getClient(baseUrl);
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        Call<ResponseBody> call = apiInterface.logout(userId, loginToken);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("TAG", "onResponse: Skip Reason List Response Code --> " + response.code());
                // Only HTTP 200 is acted on. Every other status code, and any transport failure,
                // leaves the login flag unchanged.
                switch (response.code()) {

                    case 200:
                        try {
                            if (response.body() != null) {
                                // string() consumes the response body, so it can be read only
                                // once.
                                String responseJSONData = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseJSONData);

                                // The JSON "status" field is a string. Only "200" clears the login
                                // by storing "False". A missing field makes getString throw
                                // JSONException, which the catch below handles.
                                String status = jsonObject.getString("status");
                                switch (status) {
                                    case "200":
                                        prefManager.setLogin("False");
                                        break;
                                    case "209":
                                        break;
                                    case "201":
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 400:
                        break;
                    case 401:
                        break;
                    case 404:
                        break;
                    case 500:
                        break;
                    default:
                        break;
                }
            }

            // Network failures are ignored, so the stored login state stays as it was.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
