/*
 * Tests of the app's loaders, run by calling loadInBackground directly on the test thread. Insert
 * and delete models add and remove a row through the provider URI they are given. ServerTask
 * returns the parsed JSON object, or an object with no keys when the reply is not JSON.
 */
package com.melvibex.util;

import static com.melvibex.TestSupport.app;
import static com.melvibex.TestSupport.rows;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.melvibex.TestSupport;
import com.melvibex.database.MelvibexContract;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void insertAndDeleteModelsAddAndRemoveARow() {
        ContentValues subject = new ContentValues();
        subject.put("subject_id", "77");
        subject.put("subject_name", "الكيمياء");

        // The loader does its work synchronously here; no loader manager is involved.
        new InsertModel(app(), subject, MelvibexContract.Subjects.CONTENT_URI).loadInBackground();
        assertEquals(1, rows("subjects", "subject_id", "77"));

        // The delete selection carries its value inline, and no arguments are passed.
        new DeleteModel(app(), MelvibexContract.Subjects.CONTENT_URI, "subject_id = '77'").loadInBackground();
        assertEquals(0, rows("subjects", "subject_id", "77"));
    }

    @Test
    public void serverTaskReturnsTheJsonObjectOrAnEmptyOne() {
        JSONObject answer = new ServerTask(app(), "https://appserver.example/api/validate_user").loadInBackground();
        // The test server answers this endpoint with a status of "login".
        assertEquals("login", answer.optString("status"));

        JSONObject image = new ServerTask(app(), "https://quizapp.example/uploads/q3002.png").loadInBackground();
        // An image path gives a reply that is not JSON, so the loader returns an object with no
        // keys.
        assertEquals(0, image.length());
    }
}
