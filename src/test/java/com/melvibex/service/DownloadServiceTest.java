/*
 * Robolectric tests of DownloadService against the test server. For a subject, the tests check
 * which tables fill, and that the notification whose id is the subject number reports either done
 * or retry. For a store item, they check its questions and answers, and what happens when it is
 * not owned or the reply fails. The subject-list sync and the push handler that starts it are also
 * covered. AppServer.garbleNext spoils the next reply for one table, so a test can check how the
 * service handles a reply it cannot read.
 */
package com.melvibex.service;

import static com.melvibex.TestSupport.app;
import static com.melvibex.TestSupport.downloadSubject;
import static com.melvibex.TestSupport.rows;
import static com.melvibex.TestSupport.runDownloadService;
import static com.melvibex.TestSupport.signIn;
import static com.melvibex.TestSupport.startedClass;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melvibex.TestSupport;
import com.onesignal.OSNotificationReceivedResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * All nine tables must hold rows for a fully downloaded subject.
     */
    private static final String[] TABLES = {"answers", "exams", "questions_types", "questions_exams",
            "lessons", "chapters", "questions", "sub_questions", "sub_answers"};

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void aSubjectsNineTablesLandAndItsNotificationSaysDone() {
        downloadSubject("2509972");

        for (String table : TABLES) {
            // The table name is the assertion message, so a failure names the empty table.
            assertEquals(table, true, rows(table, "subject_id", "2509972") > 0);
        }
        // Downloading one subject adds no questions to another.
        assertEquals(0, rows("questions", "subject_id", "2509971"));
        // The notification id is the subject id as an int, so each subject reports separately.
        assertEquals("تم التحميل ", notificationText(2509972));
    }

    @Test
    public void aSubjectWithAnEmptyTableIsStillDone() {
        // The server has no rows at all for a subject that holds no questions yet.
        downloadSubject("2509973");

        assertEquals("تم التحميل ", notificationText(2509973));
    }

    @Test
    public void anUnreadableReplyKeepsTheOldRowsAndSaysSo() {
        downloadSubject("2509971");
        // Only the next reply for "questions" is spoiled, so the first download above succeeds and
        // the second fails.
        AppServer.garbleNext("questions");

        downloadSubject("2509971");

        // The three rows from the first download remain, and the notification asks for a retry.
        assertEquals(3, rows("questions", "subject_id", "2509971"));
        assertEquals("حاول مجددا", notificationText(2509971));
    }

    @Test
    public void theSubjectListSyncFillsTheListsAndTheDefaultSubject() {
        runDownloadService(new Intent(app(), DownloadService.class)
                .putExtra(DownloadService.EXTRA_OPERATION, DownloadService.EXTRA_DOWNLOAD_SUBJECT_LIST));

        assertEquals(2, rows("subjects"));
        assertEquals(2, rows("states"));
        assertEquals(2, rows("exams_types"));
        assertEquals(2, rows("store_items"));
        // The sync also fills the questions of subject 2509971, without a separate subject
        // download.
        assertEquals(3, rows("questions", "subject_id", "2509971"));
    }

    @Test
    public void anOwnedStoreItemsQuestionsAndAnswersLand() {
        // signIn returns the token, which is then granted ownership of item 9001.
        AppServer.own(signIn("915000000", true), "9001");

        downloadItem("9001");

        assertEquals(2, rows("store_questions", "item_id", "9001"));
        // The item's two questions bring three answers between them.
        assertEquals(3, rows("store_answers", "item_id", "9001"));
    }

    @Test
    public void aFailedItemDownloadSaysSo() {
        AppServer.own(signIn("915000002", true), "9001");
        AppServer.garbleNext("store_questions");

        downloadItem("9001");

        // A failed item download is reported in the title of the notification whose id is 9001.
        assertEquals("خطأ", shadowOf(notification(9001)).getContentTitle().toString());
    }

    @Test
    public void anItemNotOwnedLandsNothing() {
        signIn("915000001", true);

        // Item 9002 is never owned by this account, so nothing lands for it.
        downloadItem("9002");

        assertEquals(0, rows("store_questions", "item_id", "9002"));
    }

    @Test
    public void anyPushStartsTheSubjectListSync() {
        Notifications notifications = Robolectric.buildService(Notifications.class).create().get();

        // Even an empty push result starts the subject-list sync.
        notifications.onNotificationProcessing(new OSNotificationReceivedResult());

        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), startedClass(intent));
        assertEquals(DownloadService.EXTRA_DOWNLOAD_SUBJECT_LIST, intent.getStringExtra(DownloadService.EXTRA_OPERATION));
    }

    /**
     * Reads the notification posted under this id from the shadow notification manager.
     */
    private static Notification notification(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static String notificationText(int id) {
        return shadowOf(notification(id)).getContentText().toString();
    }

    private static void downloadItem(String id) {
        runDownloadService(new Intent(app(), DownloadService.class)
                .putExtra(DownloadService.EXTRA_OPERATION, DownloadService.EXTRA_DOWNLOAD_STORE_ITEM)
                .putExtra(DownloadService.EXTRA_STORE_ITEM_ID, id));
    }
}
