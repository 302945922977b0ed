/*
 * Robolectric tests of the store tab, a bought pack's questions screen and the purchase screen.
 * Before each test, a fresh phone number is signed in and its token kept. AppServer.own marks an
 * item as owned for that token, which decides whether the purchase button downloads or asks for
 * billing. syncAndDownloadPack runs the subject-list sync first so the store items exist, then
 * grants the item and downloads its questions through the service.
 */
package com.melvibex.activity;

import static com.melvibex.TestSupport.app;
import static com.melvibex.TestSupport.nextStartedActivity;
import static com.melvibex.TestSupport.row;
import static com.melvibex.TestSupport.rows;
import static com.melvibex.TestSupport.rowWith;
import static com.melvibex.TestSupport.runDownloadService;
import static com.melvibex.TestSupport.signIn;
import static com.melvibex.TestSupport.startedClass;
import static com.melvibex.TestSupport.text;
import static com.melvibex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.melvibex.R;
import com.melvibex.TestSupport;
import com.melvibex.service.DownloadService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * The counter is static, so it outlives the per-test instance, and each test signs in with a
     * new number.
     */
    private static int accounts;
    private String token;

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Before
    public void signedIn() {
        // The first test gets "91300000" + 0, that is "913000000", and the next one gets
        // "913000001".
        token = signIn("91300000" + accounts++, true);
    }

    @Test
    public void theStoreTabShowsPricesAndBoughtPacks() throws Exception {
        syncAndDownloadPack("9001");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView store = (RecyclerView) home.findViewById(R.id.store_recycler);
        // The sync supplies two store items, and both are listed whether bought or not.
        waitFor("the store items", () -> store.getAdapter().getItemCount() == 2);

        View unbought = rowWith(store, R.id.holder_tittle, "الكهرباء");
        // Prices are shown as the amount, a space, the currency code and a trailing space.
        assertEquals("750 SDG ", text(unbought, R.id.holder_price));
        View bought = rowWith(store, R.id.holder_tittle, "التفاضل");
        // A bought row has no price view but has a view button, so bought and unbought rows use
        // different layouts.
        assertNull(bought.findViewById(R.id.holder_price));
        assertTrue(bought.findViewById(R.id.view_item) != null);
    }

    @Test
    public void aBoughtPackListsItsQuestionsAndTheirAnswers() throws Exception {
        syncAndDownloadPack("9001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView store = (RecyclerView) home.findViewById(R.id.store_recycler);
        waitFor("the store items", () -> store.getAdapter().getItemCount() == 2);

        // The view button, not the row itself, opens StoreQuestionsActivity.
        rowWith(store, R.id.holder_tittle, "التفاضل").findViewById(R.id.view_item).performClick();
        Intent intent = nextStartedActivity(home);
        assertEquals(StoreQuestionsActivity.class.getName(), startedClass(intent));

        StoreQuestionsActivity pack = Robolectric.buildActivity(StoreQuestionsActivity.class, intent).setup().get();
        RecyclerView questions = (RecyclerView) pack.findViewById(R.id.questions_recycler);
        RecyclerView answers = (RecyclerView) pack.findViewById(R.id.answers_recycler);
        waitFor("the pack's questions", () -> questions.getAdapter().getItemCount() == 2);
        // Picking a question fills the answers recycler on the same screen; this question has one
        // answer.
        rowWith(questions, R.id.store_question_text, "جا س").performClick();
        waitFor("the answer", () -> answers.getAdapter().getItemCount() == 1);
        assertEquals("ص' = جتا س", text(row(answers, 0), R.id.answer_text));
    }

    @Test
    public void buyingStaysUnpaid() throws Exception {
        // Item 9002 is not owned in this test, so the purchase button goes to billing.
        PurchaseActivity purchase = openPurchase("9002");
        Button button = (Button) purchase.findViewById(R.id.purchase_btn);

        button.performClick();
        // The latest popup window is the confirmation; its OK button starts the billing request.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popup_ok_btn).performClick();
        // The details view becoming visible marks the billing answer.
        waitFor("the billing answer", () -> purchase.findViewById(R.id.details).getVisibility() == View.VISIBLE);

        // The button must not switch to the download label, and no download service may start.
        assertTrue(!button.getText().toString().contains("تحميــل"));
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void anOwnedItemDownloadsThroughTheService() throws Exception {
        // Ownership is granted before the screen opens, so the button shows the download label at
        // once.
        AppServer.own(token, "9002");
        PurchaseActivity purchase = openPurchase("9002");
        Button button = (Button) purchase.findViewById(R.id.purchase_btn);
        assertEquals("تحميــل", button.getText().toString());

        button.performClick();
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), startedClass(intent));
        // The service is run with the exact intent the button produced.
        runDownloadService(intent);

        // Item 9002 brings two store questions.
        assertEquals(2, rows("store_questions", "item_id", "9002"));
    }

    private PurchaseActivity openPurchase(String itemId) throws Exception {
        Intent intent = new Intent(app(), PurchaseActivity.class).putExtra("item_id", itemId);
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        // Waiting for the title ensures the item info arrived before the price is read.
        waitFor("the item info", () -> !text(purchase.getWindow().getDecorView(), R.id.item_tittle).isEmpty());
        // Example: "9002" expects "750", and any other id, such as "9001", expects "500".
        assertEquals(itemId.equals("9002") ? "750" : "500", text(purchase.getWindow().getDecorView(), R.id.price));
        return purchase;
    }

    /**
     * The order matters: the sync creates the store items before the pack is owned and downloaded.
     */
    private void syncAndDownloadPack(String itemId) {
        runDownloadService(new Intent(app(), DownloadService.class)
                .putExtra(DownloadService.EXTRA_OPERATION, DownloadService.EXTRA_DOWNLOAD_SUBJECT_LIST));
        AppServer.own(token, itemId);
        runDownloadService(new Intent(app(), DownloadService.class)
                .putExtra(DownloadService.EXTRA_OPERATION, DownloadService.EXTRA_DOWNLOAD_STORE_ITEM)
                .putExtra(DownloadService.EXTRA_STORE_ITEM_ID, itemId));
    }
}
