/*
 * Shows questions from the questions content provider in a list and re-queries it whenever a
 * search comes in. After the view is built, the fragment registers with the hosting activity,
 * which must implement Searcher. onStart builds a selection from the saved filter preferences and
 * calls search, which restarts loader 123. onCreateLoader turns the bundle into a CursorLoader,
 * and onLoadFinished hands the resulting cursor to the adapter.
 */
package com.melvibex.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvibex.R;
import com.melvibex.adapter.QuestionsRecyclerAdapter;
import com.melvibex.database.MelvibexContract;
import com.melvibex.util.Searchable;
import com.melvibex.util.Searcher;

public class HomeFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, Searchable{

    /**
     * Loader id in the activity's LoaderManager. SearchToolFragmentNew uses ids 1 to 4 in that
     * same manager, so this value must stay distinct from those.
     */
    private static final int HOME_FRAGMENT_LOADER = 123;
    private static final String EXTRAS_URI = "URI_EXTRAS";
    QuestionsRecyclerAdapter adapter;
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // don't pass any questions list cause you may not got any questions
        adapter = new QuestionsRecyclerAdapter(R.layout.holder_questions_empty);
        recyclerView.setAdapter(adapter);


        ((Searcher) getActivity()).register(this, "HomeFragment");


        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // "main" becomes the SQL selection and "sub" the sort order, both read from the bundle
        // that search builds.
        return new CursorLoader(getActivity(),
                MelvibexContract.Questions.CONTENT_URI,
                null,
                args.getString("main"),
                null,
                args.getString("sub"));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onStart() {
        super.onStart();

        loadSearchPreferences();
    }

    @Override
    public void search(String main, String sub) {
        Bundle bundle = new Bundle();
        bundle.putString("main", main);
        bundle.putString("sub", sub);
        // restartLoader drops any earlier query under this id, so each call replaces the shown
        // list with the new results.
        getActivity().getSupportLoaderManager().restartLoader(HOME_FRAGMENT_LOADER, bundle, this);
    }

    /**
     * Each filter preference holds "'id'#name#pos", and a missing key reads as the "'-1'"
     * sentinel, whose clause is skipped. With subject '7' and chapter '3' saved and nothing else,
     * main becomes " questions.subject_id = '7' AND questions.chapter_id = '3'". The later clauses
     * start with AND, so they rely on the subject clause that one of the two subject checks always
     * adds.
     */
    private void loadSearchPreferences() {
        String sub = "", main="";
        if (!getSpinnerId("SubjectId").equals("'-1'")) {
            main+=" questions.subject_id = "+getSpinnerId("SubjectId");

            Log.e("ID", getSpinnerId("SubjectId"));
        }

        // fall back to a fixed subject when none is chosen
        if (getSpinnerId("SubjectId").equals("'-1'"))
            main+=" questions.subject_id = '2509971' ";
        if (!getSpinnerId("ChapterId").equals("'-1'"))
            main+=" AND questions.chapter_id = "+getSpinnerId("ChapterId");

        if (!getSpinnerId("LessonId").equals("'-1'"))
            main+=" AND questions.lesson_id = "+getSpinnerId("LessonId");
        if (!getSpinnerId("QuestionTypeId").equals("'-1'"))
            main+=" AND questions.question_type_id = "+getSpinnerId("QuestionTypeId");
        search(main, sub);
    }

    private String getSpinnerId(String pref) {
        // Returns the quoted id before the first '#', e.g. "'7'" from "'7'#Math#2", or "'-1'" from
        // the default "'-1'#".
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(pref, "'-1'#").split("#")[0];
    }

    public void scrollTop() {
        // recyclerView is null until onCreateView runs. Any exception, that one included, is
        // swallowed, so the call then does nothing.
        try {
            recyclerView.scrollToPosition(0);
        }
        catch (Exception e) {
        }
    }
}
