/*
 * Robolectric tests of DownloadActivity against AppServer. DownloadService is run in place on the
 * test thread, and waitFor idles the main looper until the activity's loaders show the result. The
 * first test fills the subject list, checks each subject's downloaded-question count, and checks
 * that tapping a subject starts a question download. The second shows that with no subjects the
 * single row starts a list download.
 */
package com.melvibex.activity;

import static com.melvibex.TestSupport.app;
import static com.melvibex.TestSupport.row;
import static com.melvibex.TestSupport.rowWith;
import static com.melvibex.TestSupport.runDownloadService;
import static com.melvibex.TestSupport.startedClass;
import static com.melvibex.TestSupport.text;
import static com.melvibex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvibex.R;
import com.melvibex.TestSupport;
import com.melvibex.service.DownloadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void subjectsShowTheirCountsAndATapDownloadsOne() throws Exception {
        runDownloadService(new Intent(app(), DownloadService.class)
                .putExtra(DownloadService.EXTRA_OPERATION, DownloadService.EXTRA_DOWNLOAD_SUBJECT_LIST));
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = (RecyclerView) downloads.findViewById(R.id.download_recycler_view);
        // Two rows are expected after the list download, one for each subject the server returns.
        waitFor("the subjects", () -> list.getAdapter().getItemCount() == 2);

        // The count text is the resource string, two spaces, then the number. Mathematics is
        // expected to show 3 and physics 0.
        assertEquals(app().getString(R.string.downloaded_questions_count) + "  3",
                text(rowWith(list, R.id.subject_name, "الرياضيات"), R.id.questions_count));
        View physics = rowWith(list, R.id.subject_name, "الفيزياء");
        assertEquals(app().getString(R.string.downloaded_questions_count) + "  0", text(physics, R.id.questions_count));

        physics.performClick();
        // Tapping only starts the service. The test takes the service's intent and runs it itself,
        // so the spinner is still visible in between.
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadService.EXTRA_DOWNLOAD_SUBJECT_QUESTIONS, intent.getStringExtra(DownloadService.EXTRA_OPERATION));
        assertEquals("2509972", intent.getStringExtra(DownloadService.EXTRA_SUBJECT_ID));
        assertEquals(View.VISIBLE, physics.findViewById(R.id.loading).getVisibility());

        runDownloadService(intent);
        // The row is looked up again on each check, because the list may rebind its rows once the
        // loader delivers the new count.
        waitFor("the new count", () -> text(rowWith(list, R.id.subject_name, "الفيزياء"), R.id.questions_count).endsWith("  3"));
    }

    @Test
    public void withNoSubjectsThePlaceholderFetchesTheList() throws Exception {
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = (RecyclerView) downloads.findViewById(R.id.download_recycler_view);
        // With no subject list downloaded, the adapter is expected to show exactly one placeholder
        // row.
        waitFor("the list", () -> list.getAdapter().getItemCount() == 1);

        row(list, 0).performClick();

        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), startedClass(intent));
        assertEquals(DownloadService.EXTRA_DOWNLOAD_SUBJECT_LIST, intent.getStringExtra(DownloadService.EXTRA_OPERATION));
    }
}
