/*
 * Exposes the app's SQLite question-bank database through an Android ContentProvider. A static
 * UriMatcher turns each single-segment path under the authority "com.melvibex" into an integer
 * code. query() builds a per-code SQL string, mostly with MelvibexQueryBuilder, runs it on the
 * readable database and registers the cursor for change notifications on a contract URI. The write
 * methods resolve a table from the same codes and call notifyChange on the request URI; delete and
 * update, and insert for bookmarks, also notify the Questions URI so question lists re-query. All
 * methods share the dbHelper created in onCreate, so they rely on onCreate having run first.
 */
package com.melvibex.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.melvibex.util.MelvibexQueryBuilder;

public class MelvibexContentProvider extends ContentProvider {
    /**
     * Assigned once in onCreate; every method asks it for a readable or writable database per call
     * instead of keeping a database reference.
     */
    private MelvibexDbHelper dbHelper;
    //Codes for the ContentProvider
    private static final  int QUESTIONS = 100;
    /**
     * Each code is a distinct multiple of 100 and is registered to exactly one path in
     * buildUriMatcher.
     */
    private static final  int EXAMS = 200;
    private static final  int SUBJECTS = 300;
    private static final  int LESSONS = 400;
    private static final  int CHAPTERS = 500;
    private static final  int QUESTIONS_TYPES = 600;
    private static final  int QUESTIONS_EXAMS = 700;
    private static final  int BOOKMARKS = 800;
    /**
     * STATES and EXAMS_TYPES have no case in query, so a query on those paths hits default and
     * returns null; update and getTableName do handle STATES.
     */
    private static final  int STATES = 900;
    private static final int EXAMS_TYPES = 1000;
    private static final int ANSWERS = 1100;
    private static final int SUB_ANSWERS = 1200;
    private static final int SUB_QUESTIONS = 1300;
    private static final int STORE_QUESTIONS = 1400;
    private static final int STORE_ANSWERS = 1500;
    private static final int STORE_ITEMS = 1600;

    //URI matcher
    private static final UriMatcher matcher = buildUriMatcher();

    /**
     * Only constructs the helper; the database itself is obtained by each method through
     * getReadableDatabase or getWritableDatabase.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new MelvibexDbHelper(getContext());
        return true;
    }

    /**
     * The meaning of selection changes per code: a raw WHERE clause for questions and bookmarks, a
     * single id value for most others, and a "#"-separated pair for question types. c starts null
     * and stays null for unmatched paths or when rawQuery throws SQLException, because the catch
     * blocks do nothing.
     */
    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An unregistered path yields UriMatcher.NO_MATCH (-1), which falls to default.
        int match =matcher.match(uri);
        Cursor c = null;
        // Opened before the switch, so even an unmatched URI requests the readable database.
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        switch (match){
            case QUESTIONS:
                try {
                    // sortOrder is not used for ordering here; it is passed to questions() as the
                    // exam condition of the subquery, and selectionArgs must cover the
                    // placeholders of the main WHERE first, then those of the subquery.
                    c = readableDatabase.rawQuery(questions(selection,sortOrder,true),selectionArgs);
                    // insert, delete and update call notifyChange on this URI, so a loader holding
                    // this cursor reloads after those writes.
                    c.setNotificationUri(getContext().getContentResolver(),MelvibexContract.Questions.CONTENT_URI);
                }catch (SQLException e){}
                break;
            case EXAMS:
                try {
                    MelvibexQueryBuilder qb = new MelvibexQueryBuilder();

                    // selection holds a subject id value; the inner join keeps only exams with at
                    // least one linked question, and groupBy collapses the join back to one row
                    // per exam. Bind arguments come from the builder, not from selectionArgs.
                    qb .select("exams.exam_id,exam_year")
                            .from("exams").join("questions_exams", "questions_exams.exam_id = exams.exam_id")
                            .where("exams.subject_id",selection).groupBy("exams.exam_id");
                    c = readableDatabase.rawQuery(qb.getCompiledSql(),qb.getSelections());
                    c.setNotificationUri(getContext().getContentResolver(),MelvibexContract.Exams.CONTENT_URI);
                }catch(SQLException e){}
                break;
            case SUBJECTS:
                try {
                    MelvibexQueryBuilder qb = new MelvibexQueryBuilder();
                    // Only whether selection is null matters; its text is never read. Non-null
                    // adds a per-subject question count, and the LEFT join keeps subjects with no
                    // questions, giving them a count of 0.
                    if(selection != null) {
                        qb.select("subjects.subject_id,subjects.subject_name, COUNT(questions.question_id) As count")
                                .join("questions", "questions.subject_id = subjects.subject_id", "LEFT")
                                .groupBy("subjects.subject_id");
                    }else{
                        qb.select("subject_id,subject_name");
                    }
                    qb.from("subjects");
                    // Unlike the neighbouring cases, the caller's selectionArgs are passed through
                    // rather than the builder's selections.
                    c = readableDatabase.rawQuery(qb.getCompiledSql(),selectionArgs);
                    c.setNotificationUri(getContext().getContentResolver(),MelvibexContract.Subjects.CONTENT_URI);
                }catch(SQLException e){}
                break;

            case LESSONS:
                try {
                    MelvibexQueryBuilder qb = new MelvibexQueryBuilder();
                    // selection holds a chapter id; the inner join with questions drops lessons
                    // that have no questions, and groupBy leaves one row per lesson.
                    qb.select("lessons.lesson_id,lesson_name").from("lessons")
                            .where("lessons.chapter_id", selection)
                            .join("questions", "questions.lesson_id = lessons.lesson_id")
                            .groupBy("lessons.lesson_id");

                    c = readableDatabase.rawQuery(qb.getCompiledSql(),qb.getSelections());
                    c.setNotificationUri(getContext().getContentResolver(),MelvibexContract.Lessons.CONTENT_URI);
                }catch(SQLException e){}
                break;
            case CHAPTERS:
                try {
                    MelvibexQueryBuilder qb =new MelvibexQueryBuilder();
                    // selection holds a subject id; as with lessons, chapters without any question
                    // are dropped by the inner join and deduplicated by groupBy.
                    qb.select("chapters.chapter_id,chapter_name")
                            .from("chapters")
                            .where("chapters.subject_id",selection)
                            .join("questions","questions.chapter_id = chapters.chapter_id"
                            ).groupBy("chapters.chapter_id");

                    c = readableDatabase.rawQuery(qb.getCompiledSql(),qb.getSelections());
                    c.setNotificationUri(getContext().getContentResolver(),MelvibexContract.Chapters.CONTENT_URI);
                }catch(SQLException e){}
                break;
            case QUESTIONS_TYPES:
                try {
                    MelvibexQueryBuilder qb = new MelvibexQueryBuilder();
                    // selection must look like "subjectId#extra", where the part after "#" is
                    // appended to the join ON clause, e.g. "3# AND questions.chapter_id = 5". "3#"
                    // splits to a single element because split drops trailing empty strings, so
                    // index 1 throws ArrayIndexOutOfBoundsException, and a null selection throws
                    // NullPointerException; neither is caught by the SQLException handler.
                    qb.select("questions_types.question_type_id,question_type_name")
                            .from("questions_types")
                            .where("questions_types.subject_id", selection.split("#")[0])
                            .join("questions", "questions.question_type_id = questions_types.question_type_id " + selection.split("#")[1])
                            .groupBy("questions_types.question_type_id");

                    c = readableDatabase.rawQuery(qb.getCompiledSql(),qb.getSelections());
                    c.setNotificationUri(getContext().getContentResolver(),MelvibexContract.QuestionsTypes.CONTENT_URI);

                }catch(SQLException e) {}
                break;
            case QUESTIONS_EXAMS:
                try {
                    MelvibexQueryBuilder qb = new MelvibexQueryBuilder();
                    // For one question id, returns one row per exam link (no groupBy) with the
                    // exam type name, year and state name; inner joins drop links whose exam lacks
                    // a state or type row.
                    qb.select("exams_types.exam_type_name,exams.exam_year,states.state_name")
                            .from("questions_exams")
                            .where("questions_exams.question_id", selection)
                            .join("exams", "exams.exam_id = questions_exams.exam_id")
                            .join("states", "states.state_id = exams.state_id")
                            .join("exams_types","exams_types.exam_type_id =exams.exam_type_id ");

                    c = readableDatabase.rawQuery(qb.getCompiledSql(),qb.getSelections());
                    c.setNotificationUri(getContext().getContentResolver(),MelvibexContract.QuestionsExams.CONTENT_URI);
                }catch(SQLException e) {}
                break;
            case BOOKMARKS:
                try{
                    // Same SQL as QUESTIONS except bookmarks is inner joined, so only bookmarked
                    // questions come back.
                    c = readableDatabase.rawQuery(questions(selection,sortOrder,false),selectionArgs);
                    c.setNotificationUri(getContext().getContentResolver(),MelvibexContract.Bookmarks.CONTENT_URI);
                }catch(SQLException e){}
                break;
            case ANSWERS:
                try{
                    MelvibexQueryBuilder qb = new MelvibexQueryBuilder();
                    // selection holds a question id; each answer row for it is returned.
                    qb.select("answer_mime,answer_content").from("answers")
                    .where("question_id",selection);
                    c = readableDatabase.rawQuery(qb.getCompiledSql(),qb.getSelections());
                    c.setNotificationUri(getContext().getContentResolver(),MelvibexContract.Answers.CONTENT_URI);

                }catch(SQLException e){}
                break;
            case SUB_ANSWERS:
                try{
                    MelvibexQueryBuilder qb = new MelvibexQueryBuilder();
                    // selection holds a sub-question id.
                    qb.select("sub_answer_mime,sub_answer_content").from("sub_answers")
                            .where("sub_question_id",selection);
                    c = readableDatabase.rawQuery(qb.getCompiledSql(),qb.getSelections());
                    c.setNotificationUri(getContext().getContentResolver(),MelvibexContract.SubAnswers.CONTENT_URI);

                }catch(SQLException e){}
                break;
            case SUB_QUESTIONS:
                try{
                    MelvibexQueryBuilder qb = new MelvibexQueryBuilder();
                    // selection is concatenated into the WHERE text, so it must be a literal SQL
                    // value such as "42"; selectionArgs only bind if the caller's text contains
                    // placeholders. The LEFT join keeps sub-questions without answers, and
                    // grouping by sub_question_id returns one row each, with SQLite choosing which
                    // answer row supplies the bare answer columns.
                    qb.select("sub_questions.sub_question_id,sub_questions.sub_question_mime," +
                            "questions_types.question_type_name,sub_questions.sub_question_content," +
                            "sub_questions.sub_question_mime,sub_questions.sub_question_type_id," +
                            "sub_answers.sub_answer_content,sub_answers.sub_answer_mime")
                            .from("sub_questions")
                            .where("sub_questions.question_id = "+selection)
                            .join("sub_answers","sub_answers.sub_question_id = sub_questions.sub_question_id","left")
                            .join("questions_types","questions_types.question_type_id = sub_questions.sub_question_type_id")
                            .groupBy("sub_questions.sub_question_id");

                    c = readableDatabase.rawQuery(qb.getCompiledSql(),selectionArgs);
                    c.setNotificationUri(getContext().getContentResolver(),MelvibexContract.SubQuestions.CONTENT_URI);

                }catch(SQLException e){}
                break;

            case STORE_QUESTIONS:
                try{
                    MelvibexQueryBuilder qb = new MelvibexQueryBuilder();
                    // selection is concatenated into the WHERE text as the store item id, so it
                    // must be a literal SQL value.
                    qb.select("store_questions.question_id,store_questions.question_mime," +
                            "store_questions.question_content," +
                            "store_questions.question_mime")
                            .from("store_questions")
                            .where("store_questions.item_id = "+selection);

                    c = readableDatabase.rawQuery(qb.getCompiledSql(),selectionArgs);
                    c.setNotificationUri(getContext().getContentResolver(),MelvibexContract.StoreQuestions.CONTENT_URI);

                }catch(SQLException e){}
                break;

            case STORE_ANSWERS:
                try{
                    MelvibexQueryBuilder qb = new MelvibexQueryBuilder();
                    // selection holds a question id, applied to store_answers.
                    qb.select("answer_mime,answer_content").from("store_answers")
                            .where("question_id",selection);

                    c = readableDatabase.rawQuery(qb.getCompiledSql(),qb.getSelections());
                    c.setNotificationUri(getContext().getContentResolver(),MelvibexContract.StoreAnswers.CONTENT_URI);
                }catch(SQLException e){}
                break;

            case STORE_ITEMS:
                try{
                    MelvibexQueryBuilder qb = new MelvibexQueryBuilder();
                    // selection is ignored and every store item is listed; the LEFT join plus
                    // groupBy gives one row per item, and question_id is non-null only when at
                    // least one store_questions row references the item.
                    qb.select("store_items.*,store_questions.question_id")
                            .from("store_items")
                            .join("store_questions",
                                    "store_questions.item_id = store_items.item_id ","left")
                            .groupBy("store_items.item_id");

                    c = readableDatabase.rawQuery(qb.getCompiledSql(),selectionArgs);
                    c.setNotificationUri(getContext().getContentResolver(),MelvibexContract.StoreItems.CONTENT_URI);
                }catch(SQLException e){}
                break;
            default:
                break;
        }
        return c;
    }

    /**
     * Returns a "vnd.android.cursor.dir" MIME type for eleven codes; ANSWERS, BOOKMARKS,
     * QUESTIONS_EXAMS, STATES, EXAMS_TYPES and unmatched URIs get null.
     */
    @Nullable
    @Override
    public String getType(Uri uri) {
        int match =matcher.match(uri);
        String dir =null;
        switch (match){
            case QUESTIONS:
                dir = "vnd.android.cursor.dir/com.melvibex/questions";
                break;
            case EXAMS:
                dir = "vnd.android.cursor.dir/com.melvibex/exams";
                break;
            case SUBJECTS:
                dir = "vnd.android.cursor.dir/com.melvibex/subjects";
                break;
            case LESSONS:
                dir = "vnd.android.cursor.dir/com.melvibex/lessons";
                break;
            case QUESTIONS_TYPES:
                dir = "vnd.android.cursor.dir/com.melvibex/questions_types";
                break;
            case CHAPTERS:
                dir = "vnd.android.cursor.dir/com.melvibex/chapters";
                break;
            case SUB_ANSWERS:
                dir = "vnd.android.cursor.dir/com.melvibex/sub_answers";
                break;

            case SUB_QUESTIONS:
                dir = "vnd.android.cursor.dir/com.melvibex/sub_questions";
                break;
            case STORE_QUESTIONS:
                dir = "vnd.android.cursor.dir/com.melvibex/store_questions";
                break;
            case STORE_ANSWERS:
                dir = "vnd.android.cursor.dir/com.melvibex/store_answers";
                break;
            case STORE_ITEMS:
                dir = "vnd.android.cursor.dir/com.melvibex/store_items";
                break;
            default:
                break;
        }
        return dir;
    }

    /**
     * Only SUBJECTS and BOOKMARKS set a table name here, unlike bulkInsert, which uses
     * getTableName.
     */
    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = matcher.match(uri);
        String tableName = null;
        switch (match){
            case SUBJECTS:
                tableName = "subjects";
                break;
            case BOOKMARKS:
                tableName = "bookmarks";
                // The questions query returns bookmarks.bookmark_id, so question lists are told to
                // reload when a bookmark is added.
                getContext().getContentResolver().notifyChange(MelvibexContract.Questions.CONTENT_URI,null);
                break;
            default:
                break;
        }
        // The row id returned by insert is discarded.
        dbHelper.getWritableDatabase().insert(tableName,null,values);
        getContext().getContentResolver().notifyChange(uri,null);

        // Returns the request URI unchanged, with no row id appended.
        return uri;
    }

    /**
     * One transaction covers all rows, so they commit together. SQLiteDatabase.insert reports a
     * failing row as -1 instead of throwing, so failing rows are skipped and the rest still
     * commit: 5 values with 1 constraint conflict return 4. An unmatched URI returns 0 with no
     * notification.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();

        String tableName = getTableName(uri);

        int rowsAffected=0;

        if (tableName!= null){
            try {
                // Started before the loop so every insert joins the same transaction.
                writableDatabase.beginTransaction();
                for (int i = 0; i < values.length; i++) {

                    long insert = writableDatabase.insert(tableName, null, values[i]);
                    // insert() returns -1 when the row could not be inserted
                    if (insert != -1)
                        rowsAffected++;
                }
                // If an insert throws, this line is skipped and endTransaction rolls back all rows
                // of the batch.
                writableDatabase.setTransactionSuccessful();
            }finally {
                writableDatabase.endTransaction();
                // Inside finally, so observers are notified after a rollback as well as after a
                // commit.
                getContext().getContentResolver().notifyChange(uri,null);
            }
        }
        return rowsAffected;
    }

    /**
     * The table comes from getTableName; per SQLiteDatabase.delete, a null selection removes every
     * row of that table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int affectedRows = dbHelper.getWritableDatabase().delete((getTableName(uri)),selection,selectionArgs);
        getContext().getContentResolver().notifyChange(uri,null);
        // Question lists join answers, bookmarks, lessons and other tables, so any deletion may
        // change them.
        getContext().getContentResolver().notifyChange(MelvibexContract.Questions.CONTENT_URI,null);
        return  affectedRows;
    }

    /**
     * Maps codes to tables itself rather than through getTableName; EXAMS, EXAMS_TYPES and
     * BOOKMARKS have no case, leaving affectedRow at 0 with no write, though notifications still
     * fire.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = matcher.match(uri);
        int affectedRow=0;
        switch(match){
            case QUESTIONS:
                affectedRow = dbHelper.getWritableDatabase().update("questions",values,selection,selectionArgs);
                break;
            case LESSONS:
                affectedRow = dbHelper.getWritableDatabase().update("lessons",values,selection,selectionArgs);
                break;
            case CHAPTERS:
                affectedRow = dbHelper.getWritableDatabase().update("chapters",values,selection,selectionArgs);
                break;
            case STATES:
                affectedRow = dbHelper.getWritableDatabase().update("states",values,selection,selectionArgs);
                break;
            case SUBJECTS:
                affectedRow = dbHelper.getWritableDatabase().update("subjects",values,selection,selectionArgs);
                break;
            case QUESTIONS_TYPES:
                affectedRow = dbHelper.getWritableDatabase().update("questions_types",values,selection,selectionArgs);
                break;
            case QUESTIONS_EXAMS:
                affectedRow = dbHelper.getWritableDatabase().update("questions_exams",values,selection,selectionArgs);
                break;
            case ANSWERS:
                affectedRow = dbHelper.getWritableDatabase().update("answers",values,selection,selectionArgs);
                break;
            case SUB_ANSWERS:
                affectedRow = dbHelper.getWritableDatabase().update("sub_answers",values,selection,selectionArgs);
                break;
            case SUB_QUESTIONS:
                affectedRow = dbHelper.getWritableDatabase().update("sub_questions",values,selection,selectionArgs);
                break;
            case STORE_QUESTIONS:
                affectedRow = dbHelper.getWritableDatabase().update("store_questions",values,selection,selectionArgs);
                break;
            case STORE_ANSWERS:
                affectedRow = dbHelper.getWritableDatabase().update("store_answers",values,selection,selectionArgs);
                break;
            case STORE_ITEMS:
                affectedRow = dbHelper.getWritableDatabase().update("store_items",values,selection,selectionArgs);
                break;
        }

        // Sent even when no row changed.
        getContext().getContentResolver().notifyChange(uri,null);
        getContext().getContentResolver().notifyChange(MelvibexContract.Questions.CONTENT_URI,null);

        return affectedRow;
    }
    private static UriMatcher buildUriMatcher(){
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        matcher.addURI("com.melvibex","questions",QUESTIONS);
        matcher.addURI("com.melvibex","exams",EXAMS);
        matcher.addURI("com.melvibex","lessons",LESSONS);
        matcher.addURI("com.melvibex","chapters",CHAPTERS);
        matcher.addURI("com.melvibex","questions_types",QUESTIONS_TYPES);
        matcher.addURI("com.melvibex","subjects",SUBJECTS);
        matcher.addURI("com.melvibex","answers",ANSWERS);
        matcher.addURI("com.melvibex","exams_types",EXAMS_TYPES);
        matcher.addURI("com.melvibex","states",STATES);
        matcher.addURI("com.melvibex","questions_exams",QUESTIONS_EXAMS);
        matcher.addURI("com.melvibex","bookmarks",BOOKMARKS);
        matcher.addURI("com.melvibex","sub_answers",SUB_ANSWERS);
        matcher.addURI("com.melvibex","sub_questions",SUB_QUESTIONS);
        matcher.addURI("com.melvibex","store_questions",STORE_QUESTIONS);
        matcher.addURI("com.melvibex","store_answers",STORE_ANSWERS);
        matcher.addURI("com.melvibex","store_items",STORE_ITEMS);

        return  matcher;
    }

    /**
     * Builds two SELECTs and joins them as text. The main query ties each question to its exam
     * links, subject, chapter, type, and optional lesson and answer. frequency counts the
     * question's distinct questions_exams rows; inner joins on questions_exams and exams leave out
     * questions linked to no exam.
     */
    private String questions(String selection,String examsCondition,boolean includeUnbookmarked){
        MelvibexQueryBuilder queryBuilder = new MelvibexQueryBuilder();

        queryBuilder.select("questions.question_id,questions.question_mime,COUNT(DISTINCT questions_exams.questions_exams_id) AS frequency, questions.question_content, subjects.subject_name,chapters.chapter_name,lessons.lesson_name,bookmarks.bookmark_id,question_type_name,answers.answer_id")
                .from("questions")
                .join("questions_exams", "questions_exams.question_id = questions.question_id ")
                .join("exams", "questions_exams.exam_id = exams.exam_id ")
                .join("subjects ", " subjects.subject_id = questions.subject_id ")
                .join("chapters ", " chapters.chapter_id = questions.chapter_id ")
                .join("lessons ", " lessons.lesson_id = questions.lesson_id ", "LEFT")
                .join("answers ", " answers.question_id = questions.question_id ", "LEFT")
                .join("questions_types ", " questions_types.question_type_id = questions.question_type_id");
        // LEFT keeps unbookmarked questions with a null bookmark_id; the inner join limits results
        // to bookmarked questions.
        if (includeUnbookmarked) {
            queryBuilder.join("bookmarks ", " bookmarks.question_id = questions.question_id ", "LEFT");
        }else {
            queryBuilder.join("bookmarks ", " bookmarks.question_id = questions.question_id ");
        }
        // The clause appended at the end starts with " AND", so the compiled main query relies on
        // ending in this WHERE condition.
        queryBuilder.where(selection);

        String query = queryBuilder.getCompiledSql();

        // The main SQL is already held in query, so the same builder is cleared here before it is
        // reused for the subquery.
        queryBuilder.flush_cache();
        queryBuilder.select("questions_exams.question_id")
                .from("exams").join("questions_exams", "questions_exams.exam_id= exams.exam_id ")
                .join("exams_types", " exams.exam_type_id = exams_types.exam_type_id ")
                .where(examsCondition);

        String subQuery =  queryBuilder.getCompiledSql();

        // With selection "questions.subject_id = ?", examsCondition "exams_types.exam_type_id = ?"
        // and args {"2","1"}, the SQL reads "... WHERE questions.subject_id = ? AND
        // questions_exams.question_id IN (SELECT ... WHERE exams_types.exam_type_id = ?) GROUP BY
        // ... ORDER BY frequency DESC", binding "2" then "1". The IN test filters by question id,
        // not by row, so frequency still counts every exam of a kept question.
        query += " AND questions_exams.question_id IN ("+subQuery+")"+" GROUP BY questions.question_id " +
                " ORDER BY frequency DESC";
        return  query;
    }

    /**
     * Covers every registered code, including EXAMS, STATES, EXAMS_TYPES and BOOKMARKS, and
     * returns null for an unmatched URI; bulkInsert and delete depend on it.
     */
    private String getTableName(Uri uri){
        int match = matcher.match(uri);

        String tableName = null;

        switch(match){
            case QUESTIONS:
                tableName = "questions";
                break;
            case LESSONS:
                tableName = "lessons";
                break;
            case CHAPTERS:
                tableName = "chapters";
                break;
            case EXAMS:
                tableName = "exams";
                break;
            case STATES:
                tableName = "states";
                break;
            case EXAMS_TYPES:
                tableName = "exams_types";
                break;
            case SUBJECTS:
                tableName = "subjects";
                break;
            case QUESTIONS_TYPES:
                tableName = "questions_types";
                break;
            case QUESTIONS_EXAMS:
                tableName = "questions_exams";
                break;
            case ANSWERS:
                tableName = "answers";
                break;
            case BOOKMARKS:
                tableName = "bookmarks";
                break;
            case SUB_ANSWERS:
                tableName = "sub_answers";
                break;
            case SUB_QUESTIONS:
                tableName = "sub_questions";
                break;
            case STORE_QUESTIONS:
                tableName = "store_questions";
                break;
            case STORE_ANSWERS:
                tableName = "store_answers";
                break;
            case STORE_ITEMS:
                tableName = "store_items";
                break;
        }
        return tableName;
    }
}
