package com.melvibex.database;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Single place for the provider authority, the URI paths, the MIME types and the table and column
 * names that the database helper builds its schema from.
 */
public class MelvibexContract {

    // The "Content authority" is a name for the entire content provider,
    // similar to the relationship between a domain name and its website.
    // A convenient string to use for the content authority is the package
    // name for the app, which is guaranteed to be unique on the device.
    public static final String CONTENT_AUTHORITY = "com.melvibex";

    // Use CONTENT_AUTHORITY to create the base of all URI's which apps will use to contact
    // the content provider.
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    // Possible paths (appended to base content URI for possible URI's)
    public static final String PATH_SUBJECTS = "subjects";
    /**
     * Most tables use their path string as TABLE_NAME too, so renaming a path also renames the
     * table created for new installs. Existing databases keep the old name, because the helper's
     * upgrade hook does nothing.
     */
    public static final String PATH_QUESTIONS = "questions";
    public static final String PATH_QUESTIONS_TYPES = "questions_types";
    public static final String PATH_QUESTIONS_EXAMS = "questions_exams";
    public static final String PATH_EXAMS = "exams";
    public static final String PATH_EXAMS_TYPES = "exams_types";
    public static final String PATH_ANSWERS = "answers";
    public static final String PATH_STATES = "states";
    public static final String PATH_CHAPTERS = "chapters";
    public static final String PATH_LESSONS = "lessons";
    public static final String PATH_SUB_QUESTIONS = "sub_questions";
    public static final String PATH_SUB_ANSWERS = "sub_answers";
    public static final String PATH_STORE_QUESTIONS = "store_questions";
    public static final String PATH_STORE_ANSWERS = "store_answers";
    public static final String PATH_STORE_ITEMS = "store_items";

    /**
     * Bookmarks has a path and a content URI but no branch in getTableUri below.
     */
    public static final String PATH_BOOKMARKS = "bookmarks";

    /**
     * Maps a path name to its table's content URI. The whole string is compared, ignoring case, so
     * "Questions" matches but "questions" does not match "questions_types". A null argument throws
     * NullPointerException, because equalsIgnoreCase is called on it.
     */
    public static Uri getTableUri(String table){
        // Stays null when no branch matches, and that null is returned. Callers must check it
        // before building on the result.
        Uri uri = null;
           // The path strings are all distinct, so the order of these branches does not change the
           // result.
           if (table.equalsIgnoreCase(MelvibexContract.PATH_SUBJECTS)){
               uri = MelvibexContract.Subjects.CONTENT_URI;
           }
            else if (table.equalsIgnoreCase(MelvibexContract.PATH_QUESTIONS)){
                uri = MelvibexContract.Questions.CONTENT_URI;
           }
           else if (table.equalsIgnoreCase(MelvibexContract.PATH_ANSWERS)){
                uri = MelvibexContract.Answers.CONTENT_URI;
           }
           else if (table.equalsIgnoreCase(MelvibexContract.PATH_QUESTIONS_EXAMS)){
               uri = MelvibexContract.QuestionsExams.CONTENT_URI;
           }
           else if (table.equalsIgnoreCase(MelvibexContract.PATH_QUESTIONS_TYPES)){
               uri = MelvibexContract.QuestionsTypes.CONTENT_URI;
           }
           else if (table.equalsIgnoreCase(MelvibexContract.PATH_EXAMS)){
               uri = MelvibexContract.Exams.CONTENT_URI;
           }
           else if (table.equalsIgnoreCase(MelvibexContract.PATH_EXAMS_TYPES)){
               uri = MelvibexContract.ExamsTypes.CONTENT_URI;
           }
           else if (table.equalsIgnoreCase(MelvibexContract.PATH_STATES)){
               uri = MelvibexContract.States.CONTENT_URI;
           }
           else if (table.equalsIgnoreCase(MelvibexContract.PATH_CHAPTERS)){
               uri = MelvibexContract.Chapters.CONTENT_URI;
           }
           else if (table.equalsIgnoreCase(MelvibexContract.PATH_LESSONS)){
               uri = MelvibexContract.Lessons.CONTENT_URI;
           }
            else if (table.equalsIgnoreCase(MelvibexContract.PATH_SUB_ANSWERS)){
                uri = MelvibexContract.SubAnswers.CONTENT_URI;
            }
            else if (table.equalsIgnoreCase(MelvibexContract.PATH_SUB_QUESTIONS)){
                uri = MelvibexContract.SubQuestions.CONTENT_URI;
            }
            else if (table.equalsIgnoreCase(MelvibexContract.PATH_STORE_QUESTIONS)){
                uri = MelvibexContract.StoreQuestions.CONTENT_URI;
            }
            else if (table.equalsIgnoreCase(MelvibexContract.PATH_STORE_ANSWERS)){
                uri = MelvibexContract.StoreAnswers.CONTENT_URI;
            }
            else if (table.equalsIgnoreCase(MelvibexContract.PATH_STORE_ITEMS)){
                uri = MelvibexContract.StoreItems.CONTENT_URI;
            }
        // Only the fifteen paths tested above give a URI. PATH_BOOKMARKS and any other string give
        // null.
        return uri;
    }
    /* Inner class that defines the table contents */
    public static final class Subjects implements BaseColumns {
        // Content URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_SUBJECTS)
                .build();
        // MIME types
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_SUBJECTS;

        /**
         * The directory type is CURSOR_DIR_BASE_TYPE + "/com.melvibex/subjects", which is
         * "vnd.android.cursor.dir/com.melvibex/subjects". This single-row type is
         * "vnd.android.cursor.item/com.melvibex/subjects". Every class below builds its pair the
         * same way from its own path.
         */
        public static final String CONTENT_IEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_SUBJECTS;

        // Table name
        public static final String TABLE_NAME = PATH_SUBJECTS;
        // Subject Id Column
        public static final String COLUMN_SUBJECT_ID = "subject_id";

        // Subject Name Column
        public static final String COLUMN_SUBJECT_NAME = "subject_name";

    }

    /* Inner class that defines the table contents */
    public static final class Questions implements BaseColumns {
        // Content URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_QUESTIONS)
                .build();
        // MIME types
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_QUESTIONS;

        /**
         * TABLE_NAME here is the literal "questions" rather than PATH_QUESTIONS. The two are equal
         * now, but changing the path alone would split the URI name from the table name.
         */
        public static final String CONTENT_IEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_QUESTIONS;


        // Table name
        public static final String TABLE_NAME = "questions";
        // Question Id Column
        public static final String COLUMN_QUESTION_ID = "question_id";
        // Questions Types Id Column
        public static final String COLUMN_QUESTION_TYPE = "question_type_id";
        // Subject Id Column
        public static final String COLUMN_SUBJECT_ID = "subject_id";
        // Chapter Id Column
        public static final String COLUMN_CHAPTER_ID = "chapter_id";
        // Lesson Id Column
        public static final String COLUMN_LESSON_ID = "lesson_id";
        // Question Content Column
        public static final String COLUMN_QUESTION_CONT = "question_content";
        //Question Mime Type Column
        public static final String COLUMN_QUESTION_MIME = "question_mime";
    }

    /* Inner class that defines the table contents */
    public static final class Answers implements BaseColumns {
        // Content URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_ANSWERS)
                .build();
        // MIME types
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +
                        MelvibexContract.CONTENT_AUTHORITY + "/" + PATH_ANSWERS;

        /**
         * SUBJ and COLUMN_QUESTION_ID use the same column strings as in Questions. Answers holds
         * no unique pair, so one question can have many answers.
         */
        public static final String CONTENT_IEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_ANSWERS;

        // Table name
        public static final String TABLE_NAME = PATH_ANSWERS;
        // Question Id Column
        public static final String COLUMN_QUESTION_ID = "question_id";
        // Answers Id Column
        public static final String COLUMN_ANSWER_ID = "answer_id";
        // Answers Content Column
        public static final String COLUMN_ANSWER_CONTENT = "answer_content";
        // Answers Mime Type
        public static final String COLUMN_ANSWER_MIME = "answer_mime";
        // Subject Id
        public static final String SUBJ = "subject_id";

    }

    /* Inner class that defines the table contents */
    public static final class QuestionsTypes implements BaseColumns {
        // Content URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_QUESTIONS_TYPES)
                .build();
        // MIME types
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_QUESTIONS_TYPES;

        /**
         * Question types carry a subject_id, so a type belongs to one subject.
         */
        public static final String CONTENT_IEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_QUESTIONS_TYPES;
        // Table name
        public static final String TABLE_NAME = PATH_QUESTIONS_TYPES;
        // Questions Types Name
        public static final String COLUMN_QUESTION_TYPE_NAME = "question_type_name";
        // Questions Types Id
        public static final String COLUMN_QUESTION_TYPE_ID = "question_type_id";
        // Subject Id Column
        public static final String COLUMN_SUBJECT_ID = "subject_id";

    }

    /* Inner class that defines the table contents */
    public static final class QuestionsExams implements BaseColumns {
        // Content URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_QUESTIONS_EXAMS)
                .build();
        // MIME types
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_QUESTIONS_EXAMS;

        /**
         * Link rows between an exam and a question. Only questions_exams_id is unique, so the same
         * exam and question pair can be stored more than once under different link ids.
         */
        public static final String CONTENT_IEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_QUESTIONS_EXAMS;
        // Table name
        public static final String TABLE_NAME = PATH_QUESTIONS_EXAMS;
        // Exam Id Column
        public static final String COLUMN_EXAM_ID = "exam_id";
        // Question Id Column
        public static final String COLUMN_QUESTION_ID = "question_id";
        // Question Exam Id Column
        public static final String COLUMN_QUESTIONS_EXAMS_ID = "questions_exams_id";
        // Subject Id Column
        public static final String SUBJ = "subject_id";
    }

    /* Inner class that defines the table contents */
    public static final class Exams implements BaseColumns {
        // Content URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_EXAMS)
                .build();
        // MIME types
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_EXAMS;

        /**
         * exam_type_id and state_id refer to the ExamsTypes and States id columns by value. The
         * schema does not enforce the link.
         */
        public static final String CONTENT_IEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_EXAMS;
        // Table name
        public static final String TABLE_NAME = PATH_EXAMS;
        // Exam Id Column
        public static final String COLUMN_EXAM_ID = "exam_id";
        // Exam Type Id Column
        public static final String COLUMN_EXAM_TYPE_ID = "exam_type_id";
        // Exam Year Column
        public static final String COLUMN_EXAM_YEAR = "exam_year";
        // State Id Column
        public static final String COLUMN_STATE_ID = "state_id";
        // Subject Id Column
        public static final String COLUMN_SUBJECT_ID = "subject_id";


    }

    /* Inner class that defines the table contents */
    public static final class ExamsTypes implements BaseColumns {
        // Content URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_EXAMS_TYPES)
                .build();

        // MIME types
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_EXAMS_TYPES;

        /**
         * The exam type name is the readable label for exam_type_id in Exams.
         */
        public static final String CONTENT_IEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_EXAMS_TYPES;

        // Table name
        public static final String TABLE_NAME = PATH_EXAMS_TYPES;
        // Exam Type Id Column
        public static final String COLUMN_EXAM_TYPE_ID = "exam_type_id";
        // Exam Type Name Column
        public static final String COLUMN_EXAM_TYPE_NAME = "exam_type_name";

    }

    /* Inner class that defines the table contents */
    public static final class States implements BaseColumns {
        // Content URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_STATES)
                .build();
        // MIME types
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_STATES;

        /**
         * state_id is the value that Exams.COLUMN_STATE_ID points at.
         */
        public static final String CONTENT_IEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_STATES;
        // Table name
        public static final String TABLE_NAME = PATH_STATES;
        // State Id Column
        public static final String COLUMN_STATE_ID = "state_id";
        // State Name Column
        public static final String COLUMN_STATE_NAME = "state_name";


    }

    /* Inner class that defines the table contents */
    public static final class Chapters implements BaseColumns {
        // Content URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_CHAPTERS)
                .build();
        // MIME types
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_CHAPTERS;

        /**
         * Chapters hang off a subject, and lessons hang off a chapter through chapter_id.
         */
        public static final String CONTENT_IEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_CHAPTERS;
        // Table name
        public static final String TABLE_NAME = PATH_CHAPTERS;
        // Chapter Id Column
        public static final String COLUMN_CHAPTER_ID = "chapter_id";
        // Chapter Name Column
        public static final String COLUMN_CHAPTER_NAME = "chapter_name";
        // Subject Id Column
        public static final String COLUMN_SUBJECT_ID = "subject_id";


    }

    /* Inner class that defines the table contents */
    public static final class Lessons implements BaseColumns {
        // Content URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_LESSONS)
                .build();
        // MIME types
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_LESSONS;

        /**
         * A lesson stores both chapter_id and subject_id, so both must agree with the chapter row.
         * Nothing in the schema checks that they do.
         */
        public static final String CONTENT_IEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_LESSONS;
        // Table name
        public static final String TABLE_NAME = PATH_LESSONS;
        // Lesson Id Column
        public static final String COLUMN_LESSON_ID = "lesson_id";
        // Lesson Name Column
        public static final String COLUMN_LESSON_NAME = "lesson_name";
        // Chapter Id Column
        public static final String COLUMN_CHAPTER_ID = "chapter_id";
        // Subject Id Column
        public static final String COLUMN_SUBJECT_ID = "subject_id";

    }

    /* Inner class that defines the table contents */
    public static final class SubAnswers implements BaseColumns {
        // Content URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_SUB_ANSWERS)
                .build();
        // MIME types
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +
                MelvibexContract.CONTENT_AUTHORITY + "/" + PATH_SUB_ANSWERS;

        /**
         * Sub answers link to sub_questions by sub_question_id, not to questions.
         */
        public static final String CONTENT_IEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_SUB_ANSWERS;

        // Table name
        public static final String TABLE_NAME = PATH_SUB_ANSWERS;
        // Sub Question Id Column
        public static final String COLUMN_SUB_QUESTION_ID = "sub_question_id";
        // Sub Answers Id Column
        public static final String COLUMN_SUB_ANSWER_ID = "sub_answer_id";
        // Sub Answers Content Column
        public static final String COLUMN_SUB_ANSWER_CONTENT = "sub_answer_content";
        // Sub Answers Mime Type
        public static final String COLUMN_SUB_ANSWER_MIME = "sub_answer_mime";
        // Subject Id
        public static final String SUBJ = "subject_id";

    }

    /* Inner class that defines the table contents */
    public static final class SubQuestions implements BaseColumns {
        // Content URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_SUB_QUESTIONS)
                .build();
        // MIME types
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_SUB_QUESTIONS;

        /**
         * A sub question points back to its parent through question_id and has its own
         * sub_question_type_id.
         */
        public static final String CONTENT_IEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_SUB_QUESTIONS;

        // Table name
        public static final String TABLE_NAME = PATH_SUB_QUESTIONS;
        // Subject Id Column
        public static final String SUBJ = "subject_id";
        // Question Id Column
        public static final String COLUMN_QUESTION_ID = "question_id";
        // Sub Question Id Column
        public static final String COLUMN_SUB_QUESTION_ID = "sub_question_id";
        // Sub Question Content Column
        public static final String COLUMN_SUB_QUESTION_CONTENT = "sub_question_content";
        // Sub Questions Mime Type Column
        public static final String COLUMN_SUB_QUESTION_MIME = "sub_question_mime";
        // Sub Questions Type Column
        public static final String COLUMN_SUB_QUESTION_TYPE_ID = "sub_question_type_id";



    }

    /* Inner class that defines the table contents */
    public static final class StoreQuestions implements BaseColumns {
        // Content URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_STORE_QUESTIONS)
                .build();
        // MIME types
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_STORE_QUESTIONS;

        /**
         * The column strings question_id, question_content and question_mime are the same as in
         * Questions, so a query joining both tables must qualify them with the table name. item_id
         * ties each row to StoreItems.
         */
        public static final String CONTENT_IEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_STORE_QUESTIONS;

        // Table name
        public static final String TABLE_NAME = PATH_STORE_QUESTIONS;
        // Item Id Column
        public static final String COLUMN_ITEM_ID = "item_id";
        // Question Id Column
        public static final String COLUMN_STORE_QUESTION_ID = "question_id";
        // Store Question Content Column
        public static final String COLUMN_STORE_QUESTION_CONTENT = "question_content";
        // Store Question Mime Type Column
        public static final String COLUMN_STORE_QUESTION_MIME = "question_mime";

    }

    /* Inner class that defines the table contents */
    public static final class StoreAnswers implements BaseColumns {
        // Content URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_STORE_ANSWERS)
                .build();

        // MIME types
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_STORE_ANSWERS;

        /**
         * answer_id, question_id and answer_content repeat the Answers column strings.
         * STORE_ITEM_ID and StoreQuestions.COLUMN_ITEM_ID both name "item_id".
         */
        public static final String CONTENT_IEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_STORE_ANSWERS;

        // Table name
        public static final String TABLE_NAME = PATH_STORE_ANSWERS;
        // Question Id Column
        public static final String COLUMN_STORE_QUESTION_ID = "question_id";
        // Store Item Id Column
        public static final String STORE_ITEM_ID = "item_id";
        // Answers Id Column
        public static final String COLUMN_STORE_ANSWER_ID = "answer_id";
        // Answers Content Column
        public static final String COLUMN_STORE_ANSWER_CONTENT = "answer_content";
        // Answers Mime Type
        public static final String COLUMN_STORE_ANSWER_MIME = "answer_mime";

    }

    /* Inner class that defines the table contents */
    public static final class StoreItems implements BaseColumns {
        // Content URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_STORE_ITEMS)
                .build();

        // MIME types
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_STORE_ITEMS;

        /**
         * The title column is spelled "tittle" in the schema. Renaming the string creates a
         * different column, and existing rows would no longer be found under it. release_date and
         * price are stored as INTEGER.
         */
        public static final String CONTENT_IEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_STORE_ITEMS;

        // Table name
        public static final String TABLE_NAME = PATH_STORE_ITEMS;
        // Store Item Id Column
        public static final String COLUMN_STORE_ITEM_ID = "item_id";
        // Store Item Release Date Column
        public static final String COLUMN_STORE_RELEASE_DATE = "release_date";
        // Store Item Teacher Column
        public static final String COLUMN_STORE_TEACHER = "teacher";
        // Store Item Tittle Column
        public static final String COLUMN_STORE_ITEM_TITTLE = "tittle";
        // Store Item Price Column
        public static final String COLUMN_STORE_PRICE = "price";

    }

    /**
     * Bookmarks has no getTableUri entry, so code that works from path names cannot reach it
     * through that method.
     */
    public static final class Bookmarks implements BaseColumns{
        // Content URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_BOOKMARKS)
                .build();
        // MIME types
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_BOOKMARKS;

        /**
         * Same MIME pattern as the other tables, giving
         * "vnd.android.cursor.item/com.melvibex/bookmarks".
         */
        public static final String CONTENT_IEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +
                        CONTENT_AUTHORITY + "/" + PATH_BOOKMARKS;

        // Table name
        public static final String TABLE_NAME = PATH_BOOKMARKS;

        // Bookmark Id Column
        public static final String COLUMN_BOOKMARK_ID = "bookmark_id";

        // Bookmark Question Column
        public static final String COLUMN_QUESTION_ID = "question_id";

    }

}
