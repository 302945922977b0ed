/*
 * Receives push notifications through the OneSignal NotificationExtenderService and answers each
 * one by starting DownloadService with the subject-list operation. That operation refreshes the
 * subjects, the lookup tables and one subject. The private helpers parse a JSON array into rows,
 * insert rows, and update a table while posting a local notification.
 */
package com.melvibex.service;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.support.v4.app.NotificationCompat;

import com.melvibex.R;
import com.melvibex.database.MelvibexContract;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class Notifications extends NotificationExtenderService {
    String id ;
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        // Every received push starts the full sync, whatever its payload. Returning false lets
        // OneSignal display the notification as usual.
        Intent intent = new Intent(this , DownloadService.class);
        intent.putExtra(DownloadService.EXTRA_OPERATION , DownloadService.EXTRA_DOWNLOAD_SUBJECT_LIST);
        startService(intent);
        return false;
    }

    // Convert JSON stringBuffer to ContentValues .
    private ContentValues[] parsJSON(String jsonStr) throws JSONException {
        // Same conversion as the one-argument parsJSON in DownloadService: the input must be a
        // JSON array of objects, and each value is stored as a string through getString.
        JSONArray jsonArray = new JSONArray(jsonStr);

        ContentValues[] item = new ContentValues[jsonArray.length()];
        int i;
        for (i = 0; i < jsonArray.length(); i++) {
            Iterator<String> iterator;
            iterator = jsonArray.getJSONObject(i).keys();
            item[i] = new ContentValues();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonArray.getJSONObject(i).getString(key);
                item[i].put(key, value);
            }

        }
        return item;

    }

    private void insertData(ContentValues[] item, String table_name) {
        try {
            // An SQLException is swallowed and the insert count is dropped, so the caller learns
            // nothing of a failure.
            getContentResolver().bulkInsert(MelvibexContract.getTableUri(table_name), item);
        } catch (SQLException sqe) {
            return;
        }
    }

    private void updateData(ContentValues item, String table_name) {
        try {
            // A null selection applies item to every row of the table. The notification that
            // follows always uses id 1, so each one replaces the last one shown.
            getContentResolver().update(MelvibexContract.getTableUri(table_name), item , null ,null);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_cloud)
                            .setContentTitle("new Question")
                            .setContentText("Our database is getting bigger");
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(1 , mBuilder.build());
        } catch (SQLException sqe) {
            return;
        }
    }

    private void delete(ContentValues item, String table_name) {
        try {
            // Runs the same all-rows update and id 1 notification as updateData.
            getContentResolver().update(MelvibexContract.getTableUri(table_name), item , null ,null);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_cloud)
                            .setContentTitle("new Question")
                            .setContentText("Our database is getting bigger");
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(1 , mBuilder.build());
        } catch (SQLException sqe) {
            return;
        }
    }

}
