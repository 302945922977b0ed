/*
 * Loader that sends a POST with no body to a URL, reads the whole response as text and parses it
 * into a JSONObject. connectToUrl, readResponse and closeAll share the connection and reader
 * fields, so they must run in that order. On an I/O or JSON failure the stack trace is printed and
 * an empty JSONObject is returned instead.
 */
package com.melvibex.util;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerTask extends AsyncTaskLoader<JSONObject> {

    private String url;
    private HttpsURLConnection connection;
    private InputStream inputStream;
    private BufferedReader bufferedReader;

    public ServerTask(Context context, String url) {
        super(context);
        this.url = url;
    }
    @Override
    public JSONObject loadInBackground() {
        // Starts empty so that any failure below still yields a non-null result.
        JSONObject result = new JSONObject();

        try
        {
            //connect to the server
            connectToUrl(url);

            //read the response from the server
            String json = readResponse().toString();

            result = new JSONObject(json);

            //no more connection needed, free up resources.
            closeAll();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        return result;
    }

    private void connectToUrl(String url) throws IOException {
        URL requestTo = new URL(url);
        // The cast requires an HTTPS URL.
        connection = (HttpsURLConnection) requestTo.openConnection();
        connection.setRequestMethod("POST");
        connection.connect();
        inputStream = connection.getInputStream();
        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
    }

    private void closeAll() throws IOException {

        if (connection != null){
            connection.disconnect();
            bufferedReader.close();
            inputStream.close();
            // Cleared so that a second closeAll call does nothing.
            connection = null;
        }
    }

    /**
     * Reads until the end of the stream and adds a newline back to each line; the extra whitespace
     * does not affect JSON parsing.
     */
    private StringBuffer readResponse() throws IOException {
        StringBuffer buffer = new StringBuffer();
        String line;
        while ((line = bufferedReader.readLine()) != null)
            buffer.append(line + "\n");
        return buffer;
    }

}
