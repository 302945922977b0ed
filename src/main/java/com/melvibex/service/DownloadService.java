/*
 * Runs on the IntentService worker thread and fills the local database from the server through the
 * content provider. onHandleIntent builds the auth-token JSON body, then picks one of three jobs
 * by the operation extra: the subject list with lookup tables (which then fetches one fixed
 * subject), one subject's tables, or one store item's questions and answers. Each request follows
 * the same steps: connectToUrl, readResponse, closeAll, then a parsJSON overload and insertData.
 * These steps share the connection, stream and reader fields. The subject and store-item jobs
 * report progress through one notification per id, held in mBuilder and mNotifyManager.
 */
package com.melvibex.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.melvibex.R;
import com.melvibex.activity.DownloadActivity;
import com.melvibex.database.MelvibexContract;
import com.melvibex.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1> DownloadService.</h1>
 * <p>
 * IntentService that downloads subjects, lookup tables and store items from the server
 * and stores them through the content provider.
 */
public class DownloadService extends IntentService {


    /**
     * Key of the extra that selects the job in onHandleIntent; its value is compared with the
     * operation constants below.
     */
    public static final String EXTRA_OPERATION = "OP";
    /**
     * Key for the store item id, which must be a decimal integer string because downloadStoreItem
     * parses it for the notification id and the delete filter.
     */
    public static final String EXTRA_STORE_ITEM_ID = "EXTRA_STORE_ITEM_ID";
    public static final String EXTRA_DOWNLOAD_STORE_ITEM = "EXTRA_DOWNLOAD_STORE_ITEM";
    public static final String EXTRA_DOWNLOAD_SUBJECT_LIST = "EXTRA_DOWNLOAD_SUBJECT_LIST";
    /**
     * Key for the subject id as a decimal integer string; downloadSubject parses it into the
     * notification id and uses the raw string in request paths, the delete filter and the
     * subject_id column.
     */
    public static final String EXTRA_SUBJECT_ID = "EXTRA_SUBJECT_ID";
    public static final String EXTRA_SUBJECT_NAME = "EXTRA_SUBJECT_NAME";
    public static final String EXTRA_DOWNLOAD_SUBJECT_QUESTIONS = "EXTRA_DOWNLOAD_SUBJECT_QUESTIONS";


    private static final String EXTRAS_URI = "URI_EXTRAS";

    private static final String ERROR_LOG_TAG = "ERROR";

    /**
     * Tables fetched by downloadSubject, in this order; each name is both the request path segment
     * and the provider table passed to getTableUri.
     */
    private static final String[] tabels = {"answers", "exams", "questions_types", "questions_exams",
            "lessons", "chapters", "questions", "sub_questions", "sub_answers"};

    /**
     * Notification texts shown while each table is stored, matched by index to tabels, so both
     * arrays must keep the same length and order.
     */
    private static final String[] tables_ar = { "الاجابات" ,
            "الامتحانات",
            "انواع الاسئلة" ,
            "التكرارات" ,
            "الدروس" ,
            "الابواب" ,
            "الاسئلة" ,
            "الاسئلة" ,
            "الاسئلة" };

    private static final String host = "https://melvibex.com/api/";
    /**
     * Connection state for the current request, shared by connectToUrl, readResponse and closeAll;
     * requests run one after another, so one set of fields is enough.
     */
    private OutputStreamWriter os;
    private HttpsURLConnection connection = null;
    private InputStream inputStream = null;
    private BufferedReader bufferedReader = null;
    /**
     * JSON body posted with every request, holding only the auth token; it is rebuilt at the start
     * of each onHandleIntent call, so connectToUrl relies on that call having run.
     */
    private JSONObject data;
    /**
     * Builder and manager of the running job's notification, reused across updates so each notify
     * call with the same id replaces the shown notification.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;


    public DownloadService() {
        super("DownloadService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        data = new JSONObject();
        try {
            // If the token can't be put, the body stays an empty object and the requests are still
            // sent.
            data.put("auth_token", Util.getAuthToken(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // DSS is true while a job runs and set back to false after whichever branch ran; the
        // branches catch their IO and JSON errors, so those errors don't skip the reset.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("DSS", true).apply();
        // The intent must carry EXTRA_OPERATION; any value other than the two compared here,
        // EXTRA_DOWNLOAD_STORE_ITEM included, runs downloadStoreItem.
        String code = intent.getExtras().getString(EXTRA_OPERATION);
        if (code.equals(EXTRA_DOWNLOAD_SUBJECT_QUESTIONS)) {

            downloadSubject(intent);

        } else if (code.equals(EXTRA_DOWNLOAD_SUBJECT_LIST)) {

            firstSync();

        } else {
            try {
                downloadStoreItem(intent);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("DSS", false).apply();
        // Subjects observers are told of a change after every job, whether or not it succeeded.
        getContentResolver().notifyChange(MelvibexContract.Subjects.CONTENT_URI, null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both flags are removed when the service is destroyed, with commit so the writes finish
        // before onDestroy returns.
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("DSS").commit();
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("DSSP").commit();

    }

    private void subjectsList() {

    }

    private void downloadImage(String image) {

    }

    // Download subject's data (Lessons , Chapters , questions , etc.. )
    private void downloadSubject(Intent intent) {
        mNotifyManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The subject id becomes the notification id, so different subjects get separate
        // notifications, while every later notify in this method updates this one.
        int id = Integer.parseInt(intent.getExtras().getString(EXTRA_SUBJECT_ID));
        //Prepare to open activity when clicking on Notification .
        Intent notificationIntent = new Intent(this , DownloadActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle("التحميل")
                .setContentText("جاري التحميل")
                .setSmallIcon(R.drawable.ic_cloud)
                .setContentIntent(contentIntent);

        // Indeterminate bar while tables load; it becomes a full 100 of 100 only after every table
        // is stored.
        mBuilder.setProgress(0, 0, true);
        mBuilder.setOngoing(true);

        mNotifyManager.notify(id, mBuilder.build());
        int i ;
        for (i = 0 ; i < tabels.length ; i++)
        {
            try {
                // Each pass sets the title to the subject name taken from the intent.
                mBuilder.setContentTitle(intent.getExtras().getString(EXTRA_SUBJECT_NAME));
                mNotifyManager.notify(id, mBuilder.build());
                // Posts to the table's path followed by the id, e.g. table lessons with id 12
                // gives lessons/12 under host. The body is the data field; the local named data
                // below is a different variable that holds the parsed rows.
                connectToUrl(host+tabels[i] + "/" + id);
                // readResponse sets the reader and stream fields that closeAll then closes, so
                // these calls must stay in this order.
                StringBuffer response = readResponse();
                closeAll();
                // The reply is parsed first, so a bad reply keeps the old rows. Existing rows of this
                // subject are then removed before the new rows are inserted, so each table is
                // replaced rather than merged.
                ContentValues[] data = parsJSON(response , intent , tabels[i]);
                // The filter matches subject_id against the raw extra string. parsJSON writes this
                // same value into the rows of every table in tabels except questions.
                getContentResolver().delete(MelvibexContract.getTableUri(tabels[i]) , "subject_id = '" +intent.getExtras().getString(EXTRA_SUBJECT_ID) +"'" , null);
                // Shows the label of the table being stored, taken from tables_ar at the same
                // index.
                mBuilder.setContentText(tables_ar[i]);
                mNotifyManager.notify(id, mBuilder.build());
                // A zero insert count of a non-empty table stops the remaining tables and leaves an
                // error notification, as a failed request or reply does below. insertData also
                // returns zero on SQLException. Tables already done keep their new rows.
                if(data.length > 0 && insertData(data, tabels[i] , intent) == 0)
                {
                    mBuilder.setOngoing(false);
                    mBuilder.setContentTitle("خطأ");
                    mBuilder.setContentText("حاول مجددا");
                    mNotifyManager.notify(id, mBuilder.build());
                    return ;
                }
            } catch (IOException | JSONException e) {
                // Reached on a failed request, on an HTTP error status that the connection reports
                // as IOException, or on a reply that isn't a JSON array of objects.
                e.printStackTrace();
                mBuilder.setOngoing(false);
                mBuilder.setContentTitle("خطأ");
                mBuilder.setContentText("حاول مجددا");
                mNotifyManager.notify(id, mBuilder.build());
                return ;
            }
        }
        mBuilder.setOngoing(false);
        mBuilder.setProgress(100 , 100 , false);
        mBuilder.setContentText("تم التحميل ");
        mNotifyManager.notify(id, mBuilder.build());
        // Questions observers are told only when every table succeeded, because both error paths
        // return before this line.
        getContentResolver().notifyChange(MelvibexContract.Questions.CONTENT_URI, null);

    }

    // Open an HTTPS connection to the url and post the JSON data to it .
    private void connectToUrl(String url_str) throws IOException {
        // Every request is a POST with the JSON data field as its body; readResponse reads the
        // reply afterwards.
        URL url = new URL(url_str);
        connection = (HttpsURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.connect();


        // The body is written as UTF-8 and the writer is closed, which closes the request stream
        // before the reply is read.
        os = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
        os.write(data.toString());
        os.flush();
        os.close();
    }

    // Close all instances and conection and stream .
    private void closeAll() throws IOException {

        // Guarded by connection, so a second call does nothing; the reader and stream must already
        // have been set by readResponse.
        if (connection != null) {
            connection.disconnect();

            bufferedReader.close();
            inputStream.close();
            connection = null;
        }
    }

    // Read the connection's response body into a StringBuffer
    private StringBuffer readResponse() throws IOException {
        // getInputStream throws IOException when the server answers with an error status, and the
        // callers treat that as a failed request.
        inputStream = connection.getInputStream();
        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

        String response_str;
        StringBuffer stringBuffer = new StringBuffer();
        // Each line gets a trailing newline, so a one-line reply [] becomes [] plus a newline;
        // JSON parsing ignores that trailing whitespace.
        stringBuffer.append(bufferedReader.readLine() + "\n");
        while ((response_str = bufferedReader.readLine()) != null) {
            stringBuffer.append(response_str + "\n");
        }
        return stringBuffer;
    }

    // Convert JSON stringBuffer to ContentValues .
    private ContentValues[] parsJSON(StringBuffer stringBuffer) throws JSONException {
        // The reply must be a JSON array of objects. Each value is read with getString, so
        // {"id":5} gives the string "5" under key id. An empty array gives an empty result, and
        // callers skip inserting it.
        String jsonStr = stringBuffer.toString();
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

    // Convert JSON stringBuffer to ContentValues and add item_id to it .
    private ContentValues[] parsJSON(StringBuffer stringBuffer, String id, String table) throws JSONException {
        // Same as the one-argument parse, plus item_id set to id on every row; store_answers uses
        // it so its rows match the item_id delete filter.
        String jsonStr = stringBuffer.toString();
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
            item[i].put("item_id", id);

        }
        return item;

    }

    // Convert JSON stringBuffer to ContentValues and add subject_id to it .
    private ContentValues[] parsJSON(StringBuffer stringBuffer, Intent intent , String table) throws JSONException {
        String jsonStr = stringBuffer.toString();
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
            // Only the tables named here get subject_id from the intent; of the tables in tabels,
            // questions is left out, so its rows hold only the server's fields.
            if(table.equals("exams") || table.equals("questions_types") || table.equals("chapters") || table.equals("lessons") ||
                    table.equals("answers") || table.equals("sub_answers") || table.equals("sub_questions") || table.equals("answers") ||
                    table.equals("questions_exams"))
            item[i].put("subject_id", intent.getExtras().getString(EXTRA_SUBJECT_ID));
        }

        return item;

    }

    // Insert ContentValues to its Table
    private int insertData(ContentValues[] item, String table_name , Intent intent) {
        // Returns the provider's bulkInsert count, or 0 when an SQLException is thrown; callers
        // check the array length first so that an empty reply isn't taken for a failure.
        int count = 0 ;
        try {
            count = getContentResolver().bulkInsert(MelvibexContract.getTableUri(table_name), item);
        } catch (SQLException sqe) {
            return count ;
        }
        return count ;
    }

    /**
     * Each endpoint has its own try, so a failure skips only that table and the next request still
     * runs. No rows are deleted before these inserts, and the insert counts are ignored.
     */
    private void firstSync() {
        try {
            connectToUrl(host + "subjects");
            StringBuffer response = readResponse();
            closeAll();
            ContentValues[] data = parsJSON(response);
            insertData(data, "subjects" , null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            connectToUrl(host + "states");
            StringBuffer response = readResponse();
            closeAll();
            ContentValues[] data = parsJSON(response);
            insertData(data, "states" , null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            connectToUrl(host + "exams_types");
            StringBuffer response = readResponse();
            closeAll();
            ContentValues[] data = parsJSON(response);
            insertData(data, "exams_types" , null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            connectToUrl(host + "store_items");
            StringBuffer response = readResponse();
            closeAll();
            ContentValues[] data = parsJSON(response);
            insertData(data, "store_items", null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Then one subject's tables are fetched through downloadSubject, using a new intent that
        // carries only a fixed subject id, which also becomes the notification id.
        Intent i = new Intent();
        i.putExtra(EXTRA_SUBJECT_ID, "2509971");
        downloadSubject(i);

    }

    // Download Store Items
    private void downloadStoreItem(Intent intent) throws IOException, JSONException {
        try {
            mNotifyManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The store item id is the notification id here as well, and the parsed number, not
            // the raw string, fills both delete filters.
            int id = Integer.parseInt(intent.getExtras().getString(EXTRA_STORE_ITEM_ID));
            Intent notificationIntent = new Intent(this , DownloadActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setContentTitle("التحميل")
                    .setContentText("جاري التحميل")
                    .setSmallIcon(R.drawable.ic_cloud)
                    .setContentIntent(contentIntent);

            mBuilder.setProgress(0, 0, true);
            mBuilder.setOngoing(true);

            mNotifyManager.notify(id, mBuilder.build());
            ContentValues[] cv;
            String item_id = intent.getExtras().getString(EXTRA_STORE_ITEM_ID);
            connectToUrl(host + "store_questions" + "/" + item_id);
            // Store questions are parsed without adding item_id, so their rows hold only the
            // server's fields.
            cv = parsJSON(readResponse());
            closeAll();
            // Old rows of this item are deleted only after the new reply has parsed, so a bad
            // reply leaves them in place.
            getContentResolver().delete(MelvibexContract.StoreQuestions.CONTENT_URI , "item_id = '" + id +"'" , null);
            // A failed insert throws SQLException here, so the store answers are never fetched,
            // while the question rows just replaced stay as they are.
            if (cv.length > 0 && insertData(cv, "store_questions" , null) == 0) throw new SQLException();
            connectToUrl(host + "store_answers" + "/" + item_id);
            cv = parsJSON(readResponse() , item_id , "store_answers");
            closeAll();
            getContentResolver().delete(MelvibexContract.StoreAnswers.CONTENT_URI , "item_id = '" + id +"'" , null);
            if (cv.length > 0 && insertData(cv, "store_answers" , null) == 0) throw new SQLException();
            // On success the notification shows a full bar and becomes dismissable, under the same
            // id.
            mBuilder.setContentTitle("تم").setContentText("");
            mBuilder.setProgress(100 , 100 , false);
            mBuilder.setOngoing(false);
            mNotifyManager.notify(id,mBuilder.build());
        }catch (Exception e)
        {
            // Any failure, a failed insert included, ends with an error notification, and StoreItems
            // observers are still notified below.
            mBuilder.setContentTitle("خطأ").setContentText("حاول مجددا");
            mBuilder.setProgress(0 , 0 , false);
            mBuilder.setOngoing(false);
            mNotifyManager.notify(Integer.parseInt(intent.getExtras().getString(EXTRA_STORE_ITEM_ID)) , mBuilder.build());
        }
        getContentResolver().notifyChange(MelvibexContract.StoreItems.CONTENT_URI, null);
    }
}
