/*
 * Sends one push request as an HTTPS POST off the main thread and reports the outcome as text. The
 * constructor captures the title, message, data type, target token and listener. doInBackground
 * puts the first four into a "data" object, wraps it with the token, "high" priority and a click
 * action, and posts it with a key-based authorization header. It returns the response body on HTTP
 * 200, the status text on any other code, or an error string on failure. onPostExecute then passes
 * that string to the listener on the main thread.
 */
package com.branenor.inc.trackyourphone.utility;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class SendNotification extends AsyncTask<Void, Void, String> {

    public static final String  FCM_KEY_TITLE   = "title";
    public static final String  FCM_KEY_MESSAGE = "message";
    private static final String FCM_SERVER_KEY  = "YOUR_FCM_SERVER_KEY";
    private static final String FCM_BASE_URL    = "https://functions.example/notifyUser";

    private static final String FCM_AUTHORIZATION = "authorization";
    private static final String FCM_KEY           = "key";
    private static final String FCM_KEY_TO        = "to";
    private static final String FCM_PRIORITY      = "priority";
    private static final String FCM_KEY_CLICK_ACTION = "click_action";
    private static final String FCM_KEY_DATA      = "data";
    private static final String FCM_KEY_DATA_TYPE = "data_type";
    private static final String FCM_KEY_DEV_TOKEN = "device_token";

    private final String                   title;
    private final String                   message;
    private final String                   token;
    private final String data_type;
    /**
     * Must not be null: onPostExecute calls it directly once the request finishes.
     */
    private final NotificationJobListener  notificationJobListener;

    public SendNotification(String title, String message , String data_type, String token, NotificationJobListener listener) {
        this.title    = title;
        this.message  = message;
        this.token    = token;
        this.data_type = data_type;

        this.notificationJobListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection mHttpURLConnection = null;

        String response = "";
        try {

            final URL url = new URL(FCM_BASE_URL);
            mHttpURLConnection = (HttpURLConnection) url.openConnection();
            mHttpURLConnection.setDoOutput(true);
            mHttpURLConnection.setDoInput(true);
            // Redirects are not followed, so a 3xx reply falls into the non-200 branch and yields
            // only its status text.
            mHttpURLConnection.setInstanceFollowRedirects(false);
            mHttpURLConnection.setRequestMethod("POST");
            mHttpURLConnection.setRequestProperty("Content-Type", "application/json");
            mHttpURLConnection.setRequestProperty("charset", "utf-8");
            mHttpURLConnection.setRequestProperty("Accept", "application/json");
            // Header value is "key=" followed by the server key; all headers must be set before
            // getOutputStream opens the connection.
            mHttpURLConnection.setRequestProperty(FCM_AUTHORIZATION, FCM_KEY + "=" + FCM_SERVER_KEY);
            mHttpURLConnection.setUseCaches(false);

            final DataOutputStream writer = new DataOutputStream(mHttpURLConnection.getOutputStream());

            final JSONObject data    = new JSONObject();
            final JSONObject payload = new JSONObject();

            data.put(FCM_KEY_TITLE, title);
            data.put(FCM_KEY_MESSAGE, message);
            data.put(FCM_KEY_DATA_TYPE, data_type);
            data.put(FCM_KEY_DEV_TOKEN, token);
            payload.put(FCM_KEY_DATA, data);
            // The token goes in twice: as the top-level "to" target and inside "data" as
            // "device_token".
            payload.put(FCM_KEY_TO, token);
            payload.put(FCM_PRIORITY, "high");
            payload.put(FCM_KEY_CLICK_ACTION, ".activity.MainActivity");
            // The JSON text is encoded explicitly as UTF-8 to match the charset header.
            writer.write(payload.toString().getBytes(StandardCharsets.UTF_8));
            writer.flush();
            // Closing the writer finishes the request body before the response code is read.
            writer.close();

            // Blocks until the server answers; a slow reply can end in the SocketTimeoutException
            // handled below.
            int responseCode = mHttpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {

                InputStream is          = mHttpURLConnection.getInputStream();
                BufferedReader reader   = new BufferedReader(new InputStreamReader(is));
                StringBuilder  builder_ = new StringBuilder();
                try {
                    String line;

                    while ((line = reader.readLine()) != null) {
                        // Each line gets a trailing newline, so a body of "ok" comes back as
                        // "ok\n".
                        builder_.append(line).append("\n");
                    }
                } catch (IOException e) {
                    Log.i("doInBackground: ", e.getMessage());
                    e.printStackTrace();

                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.i("doInBackground: ", e.getMessage());
                        e.printStackTrace();
                    }
                }
                // If reading failed partway, whatever lines were read before the error are still
                // returned.
                response = builder_.toString();
            } else {
                // For any code other than 200, only the status text is returned, e.g. "Not Found"
                // for 404, and no body is read.
                response = mHttpURLConnection.getResponseMessage();
            }
        } catch (SocketTimeoutException e) {
            Log.i("doInBackground: ", e.getMessage());
            response = "Connection Timeout";
        } catch (Exception e) {
            Log.i("doInBackground: ", e.getMessage());
            response = "Error : " + e.getMessage();
        } finally {
            // Runs on every path, including after exceptions, so the connection is released.
            if (mHttpURLConnection != null) mHttpURLConnection.disconnect();
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        notificationJobListener.onComplete(result);
    }

    public interface NotificationJobListener {

        void onComplete(String result);
    }

}
