package com.melvibex.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.melvibex.R;
import com.melvibex.adapter.AnswerRecyclerAdapter;
import com.melvibex.adapter.SubQuestionsRecyclerAdapter;
import com.melvibex.database.MelvibexContract;
import com.melvibex.util.Answerable;

/**
 * Lists the sub-questions of the question in the extra question_id; answer(id) lists the answers
 * of one sub-question below them.
 */
public class SubQuestionsActivity extends AppCompatActivity implements Answerable, LoaderManager.LoaderCallbacks<Cursor> {

    private static final int SUB_QUESTIONS_LOADER = 1;
    private static final int SUB_ANSWERS_LOADER = 2;
    private SubQuestionsRecyclerAdapter adapter;
    private AnswerRecyclerAdapter answerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_answers);
        Toolbar toolbar = (Toolbar) findViewById(R.id.questions_toolbar);
        toolbar.setNavigationIcon(R.drawable.right_caret);
        setSupportActionBar(toolbar);
        setTitle("الأسئلة الفرعية");

        adapter = new SubQuestionsRecyclerAdapter(R.layout.holder_questions_empty);
        answerAdapter = new AnswerRecyclerAdapter();
        RecyclerView questions = (RecyclerView) findViewById(R.id.questions_recycler);
        questions.setLayoutManager(new LinearLayoutManager(this));
        questions.setAdapter(adapter);
        RecyclerView answers = (RecyclerView) findViewById(R.id.answers_recycler);
        answers.setLayoutManager(new LinearLayoutManager(this));
        answers.setAdapter(answerAdapter);

        getSupportLoaderManager().initLoader(SUB_QUESTIONS_LOADER, null, this);
    }

    @Override
    public void answer(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        getSupportLoaderManager().restartLoader(SUB_ANSWERS_LOADER, args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return id == SUB_QUESTIONS_LOADER
                ? new CursorLoader(this, MelvibexContract.SubQuestions.CONTENT_URI, null,
                getIntent().getStringExtra("question_id"), null, null)
                : new CursorLoader(this, MelvibexContract.SubAnswers.CONTENT_URI, null,
                args.getString("id"), null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == SUB_QUESTIONS_LOADER) {
            adapter.swapCursor(data);
        } else {
            answerAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
