package com.melvibex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvibex.database.MelvibexDbHelper;
import com.melvibex.service.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import appserver.AppServer;

/**
 * Shared steps of the tests: the server stand-in, waiting on loaders, signing in and running
 * DownloadService as the system runs an IntentService.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void startServer() {
        AppServer.start();
    }

    /**
     * Runs the main looper while loaders and the server work in the background, until the
     * condition holds.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Leaves the phone signed in as VerificationActivity does: the stand-in knows its token, and a
     * com.melvibex account named by the phone holds it as password.
     */
    public static String signIn(String phone, boolean subscribed) {
        String token = AppServer.signIn(phone);
        if (subscribed) {
            AppServer.subscribe(token);
        }
        AccountManager.get(app()).addAccountExplicitly(new Account(phone, "com.melvibex"), token, null);
        return token;
    }

    public static void runDownloadService(Intent intent) {
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
    }

    public static void downloadSubject(String id) {
        Intent intent = new Intent(app(), DownloadService.class);
        intent.putExtra(DownloadService.EXTRA_OPERATION, DownloadService.EXTRA_DOWNLOAD_SUBJECT_QUESTIONS);
        intent.putExtra(DownloadService.EXTRA_SUBJECT_ID, id);
        intent.putExtra(DownloadService.EXTRA_SUBJECT_NAME, "subject " + id);
        runDownloadService(intent);
    }

    public static Intent nextStartedActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String startedClass(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns its child at the position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The first row whose TextView id shows text containing the part, or null. */
    public static View rowWith(RecyclerView list, int id, String part) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = row(list, i);
            TextView view = item == null ? null : (TextView) item.findViewById(id);
            if (view != null && view.getText().toString().contains(part)) {
                return item;
            }
        }
        return null;
    }

    /** How many rows of the app's table have the value in the column. */
    public static long rows(String table, String column, String value) {
        return DatabaseUtils.queryNumEntries(new MelvibexDbHelper(app()).getReadableDatabase(), table,
                column + " = ?", new String[]{value});
    }

    public static long rows(String table) {
        return DatabaseUtils.queryNumEntries(new MelvibexDbHelper(app()).getReadableDatabase(), table);
    }
}
