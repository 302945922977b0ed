/*
 * Binds QuestionsAnswersActivity to the store-question and store-answer content URIs, and to a
 * StoreQuestionsRecyclerAdapter that shows an empty-state layout.
 */
package com.melvibex.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.melvibex.R;
import com.melvibex.adapter.StoreQuestionsRecyclerAdapter;
import com.melvibex.database.MelvibexContract;

/**
 * The questions of the bought pack whose item id is in the extra question_id; tapping one lists
 * its answers.
 */
public class StoreQuestionsActivity extends QuestionsAnswersActivity {

    private StoreQuestionsRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("أسئلة الحزمة");
    }

    @Override
    Uri questionsUri() {
        return MelvibexContract.StoreQuestions.CONTENT_URI;
    }

    @Override
    Uri answersUri() {
        return MelvibexContract.StoreAnswers.CONTENT_URI;
    }

    @Override
    RecyclerView.Adapter createQuestionsAdapter() {
        // Kept in a field because swapQuestions hands it each questions cursor. The parent calls
        // this method in onCreate before its loader starts, so the field is set first.
        adapter = new StoreQuestionsRecyclerAdapter(R.layout.holder_questions_empty);
        return adapter;
    }

    @Override
    void swapQuestions(Cursor data) {
        adapter.swapCursor(data);
    }
}
