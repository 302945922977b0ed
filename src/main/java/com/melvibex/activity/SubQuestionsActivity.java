/*
 * Binds QuestionsAnswersActivity to the sub-question and sub-answer content URIs and to a
 * SubQuestionsRecyclerAdapter with the empty-question layout; all the loading logic comes from the
 * parent.
 */
package com.melvibex.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.melvibex.R;
import com.melvibex.adapter.SubQuestionsRecyclerAdapter;
import com.melvibex.database.MelvibexContract;
import com.melvibex.util.Answerable;

/**
 * The sub-questions of the question in the extra question_id; tapping one lists its answers.
 */
public class SubQuestionsActivity extends QuestionsAnswersActivity implements Answerable {

    private SubQuestionsRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("الأسئلة الفرعية");
    }

    @Override
    Uri questionsUri() {
        return MelvibexContract.SubQuestions.CONTENT_URI;
    }

    @Override
    Uri answersUri() {
        return MelvibexContract.SubAnswers.CONTENT_URI;
    }

    @Override
    RecyclerView.Adapter createQuestionsAdapter() {
        // Stored for swapQuestions. The parent creates it in onCreate before the questions loader
        // can deliver, so swapQuestions never sees the field unset.
        adapter = new SubQuestionsRecyclerAdapter(R.layout.holder_questions_empty);
        return adapter;
    }

    @Override
    void swapQuestions(Cursor data) {
        adapter.swapCursor(data);
    }
}
