/*
 * Drives a two-list screen: one loader fills the questions list through the subclass's adapter,
 * and a second loader, started by answer(id), fills the answers list below it. Subclasses supply
 * both content URIs and the questions adapter. onCreate creates that adapter before it starts the
 * questions loader, so swapQuestions finds it already set. Each answer call replaces the previous
 * answers query.
 */
package com.melvibex.activity;

import android.database.Cursor;
import android.net.Uri;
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

/**
 * A screen that lists questions from a provider URI, with the extra question_id as selection, and
 * below them the answers of the question that answer(id) names. Sub-questions and a store pack's
 * questions are shown this way.
 */
public abstract class QuestionsAnswersActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader ids. onCreateLoader and onLoadFinished tell the two queries apart only by comparing
     * with QUESTIONS_LOADER, so any other id is treated as the answers loader.
     */
    private static final int QUESTIONS_LOADER = 1;
    private static final int ANSWERS_LOADER = 2;
    private AnswerRecyclerAdapter answerAdapter;

    abstract Uri questionsUri();

    abstract Uri answersUri();

    abstract RecyclerView.Adapter createQuestionsAdapter();

    abstract void swapQuestions(Cursor data);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_answers);
        Toolbar toolbar = (Toolbar) findViewById(R.id.questions_toolbar);
        toolbar.setNavigationIcon(R.drawable.right_caret);
        setSupportActionBar(toolbar);

        RecyclerView questions = (RecyclerView) findViewById(R.id.questions_recycler);
        questions.setLayoutManager(new LinearLayoutManager(this));
        questions.setAdapter(createQuestionsAdapter());
        answerAdapter = new AnswerRecyclerAdapter();
        RecyclerView answers = (RecyclerView) findViewById(R.id.answers_recycler);
        answers.setLayoutManager(new LinearLayoutManager(this));
        answers.setAdapter(answerAdapter);

        getSupportLoaderManager().initLoader(QUESTIONS_LOADER, null, this);
    }

    /**
     * restartLoader discards the earlier answers loader, so tapping a second question queries with
     * the new id instead of reusing the first result.
     */
    public void answer(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        getSupportLoaderManager().restartLoader(ANSWERS_LOADER, args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The intent's question_id and the answers id are both passed as the selection string,
        // with no selection args. The answers branch reads args, which only answer(id) supplies;
        // initLoader passes null for the questions loader.
        return id == QUESTIONS_LOADER
                ? new CursorLoader(this, questionsUri(), null, getIntent().getStringExtra("question_id"), null, null)
                : new CursorLoader(this, answersUri(), null, args.getString("id"), null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == QUESTIONS_LOADER) {
            swapQuestions(data);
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
