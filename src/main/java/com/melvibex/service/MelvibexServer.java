/*
 * Loader that posts a JSON object to a given URL over HTTPS on a background thread and delivers
 * the reply parsed as a JSON object. loadInBackground runs connectToUrl, readResponse and closeAll
 * in that order, and these share the connection, stream and reader fields. When the request or the
 * parse fails, it returns a fallback object.
 */
package com.melvibex.service;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class MelvibexServer extends AsyncTaskLoader<JSONObject> {
    private OutputStreamWriter os;
    private HttpsURLConnection connection = null;
    private InputStream inputStream = null;
    private BufferedReader bufferedReader = null;
    private JSONObject data;
    private String url ;


    /**
     * The url and body are fixed for the loader's life, so every load posts the same data to the
     * same url.
     */
    public MelvibexServer(Context context , String url , JSONObject data) {
        super(context);
        this.data = data ;
        this.url = url ;
    }

    @Override
    public JSONObject loadInBackground() {
        JSONObject jo = new JSONObject();
        try {
            // Fallback result: on IOException or JSONException the caller gets only status -1, and
            // callers tell failure apart by that field.
            jo.put("status" , "-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            connectToUrl(url);
            // The reply is assigned before closeAll, so an error while closing still returns the
            // parsed reply. A reply that is a JSON array rather than an object throws here and
            // leaves the fallback.
            jo = new JSONObject(readResponse().toString());
            closeAll();
        } catch (IOException e) {
        } catch (JSONException e) {
        }
        return jo;
    }

    // Open an HTTPS connection to the url and post the JSON data to it .
    private void connectToUrl(String url_str) throws IOException {
        URL url = new URL(url_str);
        connection = (HttpsURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.connect();


        os = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
        os.write(data.toString());
        os.flush();
        os.close();
    }

    // Close all instances and conection and stream .
    private void closeAll() throws IOException {

        if (connection != null) {
            connection.disconnect();

            bufferedReader.close();
            inputStream.close();
            connection = null;
        }
    }

    // Read the connection's response body into a StringBuffer
    private StringBuffer readResponse() throws IOException {
        inputStream = connection.getInputStream();
        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        String response_str;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(bufferedReader.readLine() + "\n");
        while ((response_str = bufferedReader.readLine()) != null) {
            stringBuffer.append(response_str + "\n");
        }
        return stringBuffer;
    }

}
