/*
 * Tests of the content provider through the app's ContentResolver, with no server involved. They
 * cover the count returned by bulkInsert when a chapter id repeats, how far a selection reaches in
 * update and delete, and that a store item is listed once no matter how many questions it has.
 */
package com.melvibex.database;

import static com.melvibex.TestSupport.app;
import static com.melvibex.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    private final ContentResolver resolver = app().getContentResolver();

    @Test
    public void bulkInsertCountsOnlyTheRowsThatLand() {
        // Two of the three values share chapter_id "11".
        ContentValues[] chapters = {chapter("11", "التفاضل", "5"), chapter("11", "مكرر", "5"), chapter("12", "الجبر", "6")};

        // Three values go in and two are counted; the table count below agrees, so the duplicate
        // id adds no row.
        assertEquals(2, resolver.bulkInsert(MelvibexContract.Chapters.CONTENT_URI, chapters));
        assertEquals(2, rows("chapters"));
    }

    @Test
    public void deleteAndUpdateTouchOnlyTheSelectedRows() {
        resolver.bulkInsert(MelvibexContract.Chapters.CONTENT_URI,
                new ContentValues[]{chapter("11", "التفاضل", "5"), chapter("12", "الجبر", "6")});

        ContentValues name = new ContentValues();
        name.put("chapter_name", "الهندسة");
        // A selection with a bound argument changes only chapter 12.
        assertEquals(1, resolver.update(MelvibexContract.Chapters.CONTENT_URI, name, "chapter_id = ?", new String[]{"12"}));
        assertEquals(1, rows("chapters", "chapter_name", "الهندسة"));

        // A selection with the value inline and null arguments also works, removing only the
        // subject 5 chapter.
        assertEquals(1, resolver.delete(MelvibexContract.Chapters.CONTENT_URI, "subject_id = '5'", null));
        assertEquals(0, rows("chapters", "subject_id", "5"));
        assertEquals(1, rows("chapters", "subject_id", "6"));
    }

    @Test
    public void aBoughtPackIsListedOnceWhateverItsQuestions() {
        ContentValues item = new ContentValues();
        item.put("item_id", "9001");
        item.put("tittle", "حزمة");
        item.put("release_date", "20240101");
        item.put("teacher", "أستاذ");
        item.put("price", "500");
        resolver.bulkInsert(MelvibexContract.StoreItems.CONTENT_URI, new ContentValues[]{item});
        resolver.bulkInsert(MelvibexContract.StoreQuestions.CONTENT_URI,
                new ContentValues[]{storeQuestion("1"), storeQuestion("2")});

        // Two questions belong to the item, yet the query returns a single row for it.
        Cursor store = resolver.query(MelvibexContract.StoreItems.CONTENT_URI, null, null, null, null);
        assertEquals(1, store.getCount());
        store.moveToFirst();
        // Column 6 must not be null once the item has questions.
        assertNotNull(store.getString(6));
    }

    /**
     * Builds one chapter row; all values are stored as strings.
     */
    private static ContentValues chapter(String id, String name, String subject) {
        ContentValues values = new ContentValues();
        values.put("chapter_id", id);
        values.put("chapter_name", name);
        values.put("subject_id", subject);
        return values;
    }

    /**
     * Builds one question tied to item 9001, with content text derived from its id.
     */
    private static ContentValues storeQuestion(String id) {
        ContentValues values = new ContentValues();
        values.put("question_id", id);
        values.put("question_content", "سؤال " + id);
        values.put("question_mime", "0");
        values.put("item_id", "9001");
        return values;
    }
}
