/*
 * Creates the SQLite database melvibex.db and builds its sixteen tables when the file is first
 * made, taking every table and column name from MelvibexContract so the SQL and the contract
 * constants cannot drift apart. SQLiteOpenHelper calls onCreate once, when no database file
 * exists, and compares the stored version with DB_VERSION on each later open. Every table gets an
 * autoincrementing _ID primary key plus one id column declared UNIQUE NOT NULL. onUpgrade makes no
 * changes to existing tables.
 */
package com.melvibex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Nothing is opened here; the first getReadableDatabase or getWritableDatabase call on an instance
 * creates or opens the file and, if needed, runs onCreate.
 */
public class MelvibexDbHelper extends SQLiteOpenHelper {

    // The database name
    private static final String DB_NAME = "melvibex.db";

    // If you change the database schema, you must increment the database version
    private static final int DB_VERSION = 1;

    /**
     * The null CursorFactory makes queries return the default cursor type, and DB_VERSION is the
     * number that SQLiteOpenHelper stores in the file and checks against the stored value on later
     * opens.
     */
    public MelvibexDbHelper(Context context){
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction, so if any execSQL below throws, all tables
     * made so far are rolled back and the next open tries the whole creation again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // answer_id is UNIQUE, so inserting a second row with the same answer_id breaks the
        // constraint while question_id may repeat, letting one question own many answer rows.
        // SQLite accepts the missing space before "(" and the doubled spaces.
        final String SQL_CREATE_ANSWERS_TABLE = "CREATE TABLE " +
                MelvibexContract.Answers.TABLE_NAME + "(" +
                MelvibexContract.Answers._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MelvibexContract.Answers.COLUMN_ANSWER_ID + " INTEGER UNIQUE NOT NULL," +
                MelvibexContract.Answers.COLUMN_QUESTION_ID + " INTEGER  NOT NULL," +
                MelvibexContract.Answers.COLUMN_ANSWER_CONTENT + " TEXT  NOT NULL," +
                MelvibexContract.Answers.COLUMN_ANSWER_MIME +  " INTEGER  NOT NULL," +
                MelvibexContract.Answers.SUBJ +  " INTEGER  NOT NULL" +
                ")";

        // SQLite does not enforce the 250 in VARCHAR(250); the column simply gets TEXT affinity,
        // so longer names are stored whole.
        final String SQL_CREATE_CHAPTERS_TABLE = "CREATE TABLE " +
                MelvibexContract.Chapters.TABLE_NAME + "(" +
                MelvibexContract.Chapters._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MelvibexContract.Chapters.COLUMN_SUBJECT_ID + " INTEGER  NOT NULL," +
                MelvibexContract.Chapters.COLUMN_CHAPTER_ID + " INTEGER  UNIQUE NOT NULL," +
                MelvibexContract.Chapters.COLUMN_CHAPTER_NAME + " VARCHAR(250)  NOT NULL" +
                ")";

        // Only exam_id is unique here, so many exam rows may share the same type, year, state and
        // subject.
        final String SQL_CREATE_EXAMS_TABLE = "CREATE TABLE " +
                MelvibexContract.Exams.TABLE_NAME + "(" +
                MelvibexContract.Exams._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MelvibexContract.Exams.COLUMN_EXAM_ID + " INTEGER UNIQUE NOT NULL," +
                MelvibexContract.Exams.COLUMN_EXAM_TYPE_ID + " INTEGER  NOT NULL," +
                MelvibexContract.Exams.COLUMN_EXAM_YEAR + " INTEGER  NOT NULL," +
                MelvibexContract.Exams.COLUMN_STATE_ID +  " INTEGER  NOT NULL," +
                MelvibexContract.Exams.COLUMN_SUBJECT_ID +  " INTEGER  NOT NULL" +
                ")";

        // Columns are listed name first, id second; code that reads cursors by getColumnIndex with
        // contract names is unaffected by this order.
        final String SQL_CREATE_EXAMS_TYPES_TABLE = "CREATE TABLE " +
                MelvibexContract.ExamsTypes.TABLE_NAME + "(" +
                MelvibexContract.ExamsTypes._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MelvibexContract.ExamsTypes.COLUMN_EXAM_TYPE_NAME + " VARCHAR(250)  NOT NULL," +
                MelvibexContract.ExamsTypes.COLUMN_EXAM_TYPE_ID + " INTEGER UNIQUE NOT NULL" +
                ")";

        // lesson_id must be unique across all chapters and subjects, not just within one chapter,
        // because the UNIQUE applies to the column alone.
        final String SQL_CREATE_LESSONS_TABLE = "CREATE TABLE " +
                MelvibexContract.Lessons.TABLE_NAME + "(" +
                MelvibexContract.Lessons._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MelvibexContract.Lessons.COLUMN_SUBJECT_ID + " INTEGER  NOT NULL," +
                MelvibexContract.Lessons.COLUMN_CHAPTER_ID + " INTEGER  NOT NULL," +
                MelvibexContract.Lessons.COLUMN_LESSON_ID + " INTEGER UNIQUE NOT NULL," +
                MelvibexContract.Lessons.COLUMN_LESSON_NAME +  " TEXT NOT NULL" +
                ")";

        // The column order here differs from the order of the constants in
        // MelvibexContract.Questions, so reading a cursor by fixed position instead of by column
        // name would pick the wrong fields.
        final String SQL_CREATE_QUESTIONS_TABLE = "CREATE TABLE " +
                MelvibexContract.Questions.TABLE_NAME + "(" +
                MelvibexContract.Questions._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MelvibexContract.Questions.COLUMN_QUESTION_ID + " INTEGER UNIQUE NOT NULL," +
                MelvibexContract.Questions.COLUMN_CHAPTER_ID + " INTEGER  NOT NULL," +
                MelvibexContract.Questions.COLUMN_LESSON_ID + " INTEGER  NOT NULL," +
                MelvibexContract.Questions.COLUMN_QUESTION_CONT +  " TEXT  NOT NULL," +
                MelvibexContract.Questions.COLUMN_QUESTION_MIME + " INTEGER  NOT NULL," +
                MelvibexContract.Questions.COLUMN_QUESTION_TYPE + " INTEGER  NOT NULL," +
                MelvibexContract.Questions.COLUMN_SUBJECT_ID +  " INTEGER  NOT NULL" +
                ")";

        // Uniqueness sits on questions_exams_id alone, so one question can link to several exams
        // and the same exam_id and question_id pair can be stored more than once.
        final String SQL_CREATE_QUESTIONS_EXAMS_TABLE = "CREATE TABLE " +
                MelvibexContract.QuestionsExams.TABLE_NAME + "(" +
                MelvibexContract.QuestionsExams._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MelvibexContract.QuestionsExams.COLUMN_EXAM_ID + " INTEGER  NOT NULL," +
                MelvibexContract.QuestionsExams.COLUMN_QUESTIONS_EXAMS_ID + " INTEGER UNIQUE NOT NULL," +
                MelvibexContract.QuestionsExams.COLUMN_QUESTION_ID + " INTEGER  NOT NULL," +
                MelvibexContract.QuestionsExams.SUBJ +  " INTEGER  NOT NULL" +
                ")";

        // question_type_id is unique across the whole table, so two subjects cannot reuse the same
        // type id even though each row also carries a subject_id.
        final String SQL_CREATE_QUESTIONS_TYPES_TABLE = "CREATE TABLE " +
                MelvibexContract.QuestionsTypes.TABLE_NAME + "(" +
                MelvibexContract.QuestionsTypes._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MelvibexContract.QuestionsTypes.COLUMN_QUESTION_TYPE_NAME + " TEXT  NOT NULL," +
                MelvibexContract.QuestionsTypes.COLUMN_QUESTION_TYPE_ID + " INTEGER UNIQUE NOT NULL," +
                MelvibexContract.QuestionsTypes.COLUMN_SUBJECT_ID +  " INTEGER  NOT NULL" +
                ")";

        // Like the other VARCHAR columns, the length limit is not enforced by SQLite.
        final String SQL_CREATE_STATES_TABLE = "CREATE TABLE " +
                MelvibexContract.States.TABLE_NAME + "(" +
                MelvibexContract.States._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MelvibexContract.States.COLUMN_STATE_ID + " INTEGER UNIQUE NOT NULL," +
                MelvibexContract.States.COLUMN_STATE_NAME + " VARCHAR(250)  NOT NULL" +
                ")";

        // subject_id here is the unique key that the subject_id columns of the other tables hold
        // as plain NOT NULL integers; no foreign key ties them together.
        final String SQL_CREATE_SUBJECTS_TABLE = "CREATE TABLE " +
                MelvibexContract.Subjects.TABLE_NAME + "(" +
                MelvibexContract.Subjects._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MelvibexContract.Subjects.COLUMN_SUBJECT_ID + " INTEGER UNIQUE NOT NULL," +
                MelvibexContract.Subjects.COLUMN_SUBJECT_NAME + " VARCHAR(100)  NOT NULL" +
                ")";

        // question_id is not unique, so the same question can be bookmarked by several rows, each
        // told apart by its own bookmark_id.
        final String SQL_CREATE_BOOKMARKS_TABLE = "CREATE TABLE " +
                MelvibexContract.Bookmarks.TABLE_NAME + "(" +
                MelvibexContract.Bookmarks._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MelvibexContract.Bookmarks.COLUMN_BOOKMARK_ID + " INTEGER UNIQUE NOT NULL, " +
                MelvibexContract.Bookmarks.COLUMN_QUESTION_ID + " INTEGER NOT NULL" +
                ")";

        // sub_answer_id is unique; sub_question_id may repeat, so one sub-question can own many
        // sub-answer rows.
        final String SQL_CREATE_SUB_ANSWERS_TABLE = "CREATE TABLE " +
                MelvibexContract.SubAnswers.TABLE_NAME + "(" +
                MelvibexContract.SubAnswers._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MelvibexContract.SubAnswers.COLUMN_SUB_ANSWER_ID + " INTEGER UNIQUE NOT NULL," +
                MelvibexContract.SubAnswers.COLUMN_SUB_QUESTION_ID + " INTEGER  NOT NULL," +
                MelvibexContract.SubAnswers.COLUMN_SUB_ANSWER_CONTENT + " TEXT  NOT NULL," +
                MelvibexContract.SubAnswers.COLUMN_SUB_ANSWER_MIME +  " INTEGER  NOT NULL," +
                MelvibexContract.SubAnswers.SUBJ +  " INTEGER  NOT NULL" +
                ")";

        // A sub-question row is tied to its parent through question_id and to a subject through
        // SUBJ; neither is constrained beyond NOT NULL.
        final String SQL_CREATE_SUB_QUESTIONS_TABLE = "CREATE TABLE " +
                MelvibexContract.SubQuestions.TABLE_NAME + "(" +
                MelvibexContract.SubQuestions._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MelvibexContract.SubQuestions.COLUMN_SUB_QUESTION_ID + " INTEGER UNIQUE NOT NULL," +
                MelvibexContract.SubQuestions.COLUMN_SUB_QUESTION_CONTENT + " TEXT  NOT NULL," +
                MelvibexContract.SubQuestions.COLUMN_SUB_QUESTION_MIME + " INTEGER  NOT NULL," +
                MelvibexContract.SubQuestions.COLUMN_SUB_QUESTION_TYPE_ID + " INTEGER  NOT NULL," +
                MelvibexContract.SubQuestions.COLUMN_QUESTION_ID + " INTEGER  NOT NULL," +
                MelvibexContract.SubQuestions.SUBJ +  " INTEGER  NOT NULL" +
                ")";

        // The answer_id uniqueness here is separate from the answers table, so the same number may
        // appear once in each table without conflict.
        final String SQL_CREATE_STORE_ANSWERS_TABLE = "CREATE TABLE " +
                MelvibexContract.StoreAnswers.TABLE_NAME + "(" +
                MelvibexContract.StoreAnswers._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MelvibexContract.StoreAnswers.COLUMN_STORE_ANSWER_ID + " INTEGER UNIQUE NOT NULL," +
                MelvibexContract.StoreAnswers.COLUMN_STORE_QUESTION_ID + " INTEGER  NOT NULL," +
                MelvibexContract.StoreAnswers.COLUMN_STORE_ANSWER_CONTENT + " TEXT  NOT NULL," +
                MelvibexContract.StoreAnswers.COLUMN_STORE_ANSWER_MIME +  " INTEGER  NOT NULL," +
                MelvibexContract.StoreAnswers.STORE_ITEM_ID +  " INTEGER  NOT NULL" +
                ")";

        // release_date and price use INTEGER affinity, so values given as numeric text are stored
        // as integers, and the string in COLUMN_STORE_ITEM_TITTLE must be used exactly as spelled
        // to reach the title column.
        final String SQL_CREATE_STORE_ITEMS_TABLE = "CREATE TABLE " +
                MelvibexContract.StoreItems.TABLE_NAME + "(" +
                MelvibexContract.StoreItems._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MelvibexContract.StoreItems.COLUMN_STORE_ITEM_ID + " INTEGER UNIQUE NOT NULL," +
                MelvibexContract.StoreItems.COLUMN_STORE_ITEM_TITTLE + " TEXT  NOT NULL," +
                MelvibexContract.StoreItems.COLUMN_STORE_RELEASE_DATE + " INTEGER  NOT NULL," +
                MelvibexContract.StoreItems.COLUMN_STORE_TEACHER +  " TEXT  NOT NULL," +
                MelvibexContract.StoreItems.COLUMN_STORE_PRICE +  " INTEGER  NOT NULL" +
                ")";

        // In this table question_id itself is the UNIQUE column, unlike questions where it sits
        // beside a separate _ID key in the same way; item_id may repeat, so one store item holds
        // many questions.
        final String SQL_CREATE_STORE_QUESTIONS_TABLE = "CREATE TABLE " +
                MelvibexContract.StoreQuestions.TABLE_NAME + "(" +
                MelvibexContract.StoreQuestions._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MelvibexContract.StoreQuestions.COLUMN_STORE_QUESTION_ID + " INTEGER UNIQUE NOT NULL," +
                MelvibexContract.StoreQuestions.COLUMN_STORE_QUESTION_CONTENT + " TEXT  NOT NULL," +
                MelvibexContract.StoreQuestions.COLUMN_STORE_QUESTION_MIME + " INTEGER  NOT NULL," +
                MelvibexContract.StoreQuestions.COLUMN_ITEM_ID +  " INTEGER  NOT NULL" +
                ")";

        // No foreign keys are declared, so the tables can be created in any order; each execSQL
        // call runs exactly one CREATE TABLE statement.
        db.execSQL(SQL_CREATE_ANSWERS_TABLE);
        db.execSQL(SQL_CREATE_CHAPTERS_TABLE);
        db.execSQL(SQL_CREATE_EXAMS_TABLE);
        db.execSQL(SQL_CREATE_EXAMS_TYPES_TABLE);
        db.execSQL(SQL_CREATE_LESSONS_TABLE);
        db.execSQL(SQL_CREATE_QUESTIONS_TABLE);
        db.execSQL(SQL_CREATE_QUESTIONS_EXAMS_TABLE);
        db.execSQL(SQL_CREATE_QUESTIONS_TYPES_TABLE);
        db.execSQL(SQL_CREATE_STATES_TABLE);
        db.execSQL(SQL_CREATE_SUBJECTS_TABLE);
        db.execSQL(SQL_CREATE_BOOKMARKS_TABLE);
        db.execSQL(SQL_CREATE_SUB_ANSWERS_TABLE);
        db.execSQL(SQL_CREATE_SUB_QUESTIONS_TABLE);
        db.execSQL(SQL_CREATE_STORE_ANSWERS_TABLE);
        db.execSQL(SQL_CREATE_STORE_ITEMS_TABLE);
        db.execSQL(SQL_CREATE_STORE_QUESTIONS_TABLE);
    }

    /**
     * When DB_VERSION rises, SQLiteOpenHelper calls this and then records the new version, so with
     * the body empty the tables keep the layout onCreate gave them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
