/*
 * Filter panel with four selectors (subject, chapter, lesson and question type) whose picks are
 * kept in the default SharedPreferences as "'id'#name#pos" strings. Tapping a selector restarts
 * loader 1 to 4 on the activity's LoaderManager. onCreateLoader records that number in the
 * SpinnerRecycler adapter and picks the table, and onLoadFinished swaps in the cursor and shows
 * the list in place of the selectors. addToSearch saves a pick and resets the levels below it, and
 * runSearch turns the saved ids into a selection for HomeActivity.search; the host must be a
 * HomeActivity.
 */
package com.melvibex.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melvibex.R;
import com.melvibex.activity.HomeActivity;
import com.melvibex.adapter.SpinnerRecycler;
import com.melvibex.database.MelvibexContract;

public class SearchToolFragmentNew extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Labels for the chosen subject, chapter, lesson and question type. Each label shares one
     * click listener with its surrounding row, l1 to l4.
     */
    private TextView     spinner1, spinner2, spinner3, spinner4;
    /**
     * spinners_container holds the four selectors and rec holds the choice list. showSpinner and
     * hideSpinner always make one of them visible and the other gone.
     */
    public  View spinners_container, rec;
    private View dim;
    private Button       searchBtn;
    private SpinnerRecycler adapter;
    RecyclerView    recyclerView;

    /**
     * The activity's LoaderManager, shared with HomeFragment, so ids 1 to 4 used here must not
     * clash with that fragment's loader id.
     */
    LoaderManager lm;

    public SearchToolFragmentNew() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.popup_search, container, false);

        lm = getActivity().getSupportLoaderManager();

        // load btns

        spinner1 = (TextView) view.findViewById(R.id.subjects);
        SubjectsSpinner s1 = new SubjectsSpinner();
        view.findViewById(R.id.l1).setOnClickListener(s1);
        spinner1.setOnClickListener(s1);

        spinner2 = (TextView) view.findViewById(R.id.chapters);
        ChaptersSpinner s2 = new ChaptersSpinner();
        spinner2.setOnClickListener(s2);
        view.findViewById(R.id.l2).setOnClickListener(s2);

        spinner3 = (TextView) view.findViewById(R.id.lessons);
        LessonsSpinner s3 = new LessonsSpinner();
        spinner3.setOnClickListener(s3);
        view.findViewById(R.id.l3).setOnClickListener(s3);

        spinner4 = (TextView) view.findViewById(R.id.questions_types);
        QuestionsTypesSpinner s4 = new QuestionsTypesSpinner();
        spinner4.setOnClickListener(s4);
        view.findViewById(R.id.l4).setOnClickListener(s4);

        searchBtn = (Button) view.findViewById(R.id.search_btn);

        // load conatainers
        spinners_container = view.findViewById(R.id.spinners_container);
        rec = view.findViewById(R.id.rec_container);

        //load recycler view
        recyclerView = (RecyclerView) view.findViewById(R.id.spinner_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        dim = view.findViewById(R.id.dim_back);

        // A tap on the dimmed backdrop is routed to HomeActivity.onBackPressed.
        dim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).onBackPressed();
            }
        });

        // Setting a listener makes both containers clickable, so taps on them are consumed there
        // instead of reaching the views beneath.
        View.OnClickListener handler = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };

        spinners_container.setOnClickListener(handler);
        rec.setOnClickListener(handler);



        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runSearch();
            }
        });

        // The adapter receives this fragment, and setSearchToolFragment gives HomeActivity the
        // same reference.
        adapter = new SpinnerRecycler(this);
        recyclerView.setAdapter(adapter);

        ((HomeActivity)getActivity()).setSearchToolFragment(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restore the labels first, then start with the selectors shown and the list hidden.
        // onResume hides the list again.
        loadSpinners();
        hideSpinner();
    }

    @Override
    public void onResume() {
        super.onResume();

        hideSpinner();
    }

    /**
     * Passes the selection to HomeActivity, then registers this fragment with it again.
     */
    public void search(String main, String sub) {
        ((HomeActivity)getActivity()).search(main, sub);
        ((HomeActivity)getActivity()).setSearchToolFragment(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Record which selector is open before loading, so the adapter and showSpinner follow the
        // most recently tapped selector.
        adapter.setSpinnerId(args.getInt("spinner_id"));

        CursorLoader cursorLoader = null;

        switch (id) {
            case 1:
                cursorLoader = new CursorLoader(getActivity(),
                        MelvibexContract.Subjects.CONTENT_URI,
                        null,
                        null,
                        null,
                        null);
                break;
            // Chapters and lessons receive the parent's stored quoted id, such as "'7'", unchanged
            // as the selection argument.
            case 2:
                cursorLoader = new CursorLoader(getActivity(),
                        MelvibexContract.Chapters.CONTENT_URI,
                        null,
                        args.getString("subject_id"),
                        null,
                        null);
                break;
            case 3:
                cursorLoader = new CursorLoader(getActivity(),
                        MelvibexContract.Lessons.CONTENT_URI,
                        null,
                        args.getString("chapter_id"),
                        null,
                        null);
                break;
            // Loader 4, and any other id, ends here. Its selection is the string
            // QuestionsTypesSpinner builds, e.g. "'7'#   AND questions.chapter_id = '3'".
            default:
                cursorLoader = new CursorLoader(getActivity(),
                        MelvibexContract.QuestionsTypes.CONTENT_URI,
                        null,
                        args.getString("subject_id"),
                        null,
                        null);
                break;
        }

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        adapter.swapCursor(data);

        // Ids 1 to 4 cover every loader this fragment starts, so each finished load opens the
        // list.
        switch (loader.getId()) {
            case 1:
            case 2:
            case 3:
            case 4:
                showSpinner();
                break;
        }
    }

    public void showSpinner() {
        spinners_container.setVisibility(View.GONE);
        rec.setVisibility(View.VISIBLE);

        // Scroll to the saved row of the open selector. getSpinnerPos gives -1 when nothing is
        // saved, so for selectors 2 to 4 the +1 offset lands on row 0, while a saved position of 4
        // lands on row 5.
        if (adapter.getSpinnerId() == 1)
            recyclerView.scrollToPosition(getSpinnerPos("SubjectId"));
        else if (adapter.getSpinnerId() == 2)
            recyclerView.scrollToPosition(getSpinnerPos("ChapterId")+1);
        else if (adapter.getSpinnerId() == 3)
            recyclerView.scrollToPosition(getSpinnerPos("LessonId")+1);
        else
            recyclerView.scrollToPosition(getSpinnerPos("QuestionTypeId")+1);

    }

    public void hideSpinner() {

        rec.setVisibility(View.GONE);
        spinners_container.setVisibility(View.VISIBLE);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Builds the same clauses as HomeFragment's startup query but with no fallback subject. Each
     * level whose id is not the "'-1'" sentinel adds its clause, and sub stays empty.
     */
    public void runSearch() {

        String sub="", main="";

        if (!getSpinnerId("SubjectId").equals("'-1'"))
            main+=" questions.subject_id = "+getSpinnerId("SubjectId");
        if (!getSpinnerId("ChapterId").equals("'-1'"))
            main+=" AND questions.chapter_id = "+getSpinnerId("ChapterId");
        if (!getSpinnerId("LessonId").equals("'-1'"))
            main+=" AND questions.lesson_id = "+getSpinnerId("LessonId");
        if (!getSpinnerId("QuestionTypeId").equals("'-1'"))
            main+=" AND questions.question_type_id = "+getSpinnerId("QuestionTypeId");
        search(main, sub);

    }

    private void loadSpinners() {
        // A non-empty SubjectId means a subject was picked, and addToSearch writes all four keys
        // at that point, so the four saved names are shown. Otherwise the default prompt labels
        // appear.
        if (!PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("SubjectId", "").equals("")) {

            spinner1.setText(getSpinnerName("SubjectId"));
            spinner2.setText(getSpinnerName("ChapterId"));
            spinner3.setText(getSpinnerName("LessonId"));
            spinner4.setText(getSpinnerName("QuestionTypeId"));
        }
        else {
            spinner1.setText(" اختر مادة ");
            spinner2.setText("اختر باب");
            spinner3.setText("اختر درس");
            spinner4.setText("اختر نوع السؤال");
        }
    }

    /**
     * Inside the listener classes below, this refers to the listener, so they call this method to
     * pass the fragment as the loader callbacks.
     */
    private SearchToolFragmentNew thisFragment() {
        return this;
    }

    class SubjectsSpinner implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            Bundle bundle = new Bundle();
            bundle.putInt("spinner_id", 1);

            lm.restartLoader(1, bundle, thisFragment());
        }
    }

    class ChaptersSpinner implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putInt("spinner_id", 2);
            // Chapters are listed for the saved subject id, and lessons below for the saved
            // chapter id.
            bundle.putString("subject_id", getSpinnerId("SubjectId"));

            lm.restartLoader(2, bundle, thisFragment());
        }
    }

    class LessonsSpinner implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putInt("spinner_id", 3);
            bundle.putString("chapter_id", getSpinnerId("ChapterId"));

            lm.restartLoader(3, bundle, thisFragment());
        }
    }

    class QuestionsTypesSpinner implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putInt("spinner_id", 4);

            // Question types need the subject id plus optional chapter and lesson clauses, packed
            // into one string with '#' after the id. With only subject '7' saved, the string is
            // "'7'#  ".
            String selection = getSpinnerId("SubjectId") + "#  ";

            if (!getSpinnerId("ChapterId").equals("'-1'"))
                selection+=" AND questions.chapter_id = "+getSpinnerId("ChapterId");
            if (!getSpinnerId("LessonId").equals("'-1'"))
                selection+=" AND questions.lesson_id = "+getSpinnerId("LessonId");

            bundle.putString("subject_id", selection);

            lm.restartLoader(4, bundle, thisFragment());
        }
    }

    /**
     * Stores the pick for the given level as "'id'#name#pos" and resets every lower level, in both
     * the labels and the preferences, to the "'-1'" sentinel with position 0, so a stale chapter
     * cannot outlive a new subject. For example, addToSearch("7", "Math", 1, 2) saves SubjectId as
     * "'7'#Math#2". Any other spinner value only hides the list.
     */
    public void addToSearch(String id, String name, int spinner, int pos) {

        if (spinner == 1) {
            spinner1.setText(name);
            spinner2.setText("الكل");
            spinner3.setText("الكل");
            spinner4.setText("الكل");

            saveSpinner("SubjectId", "'"+id+"'#"+ name+"#"+pos);
            saveSpinner("ChapterId", "'-1'#"+ "الكل"+"#"+0);
            saveSpinner("LessonId", "'-1'#"+ "الكل"+"#"+0);
            saveSpinner("QuestionTypeId", "'-1'#"+ "الكل"+"#"+0);
        }
        else if (spinner == 2) {
            spinner2.setText(name);
            saveSpinner("ChapterId", "'"+id+"'#"+ name+"#"+pos);
            spinner3.setText("الكل");
            spinner4.setText("الكل");
            saveSpinner("LessonId", "'-1'#"+ "الكل"+"#"+0);
            saveSpinner("QuestionTypeId", "'-1'#"+ "الكل"+"#"+0);
        }
        else if (spinner == 3) {
            spinner3.setText(name);
            saveSpinner("LessonId", "'"+id+"'#"+ name+"#"+pos);
            spinner4.setText("الكل");
            saveSpinner("QuestionTypeId", "'-1'#"+ "الكل"+"#"+0);
        }
        else if (spinner == 4) {
            spinner4.setText(name);
            saveSpinner("QuestionTypeId", "'"+id+"'#"+ name+"#"+pos);
        }

        hideSpinner();
    }

    private boolean saveSpinner(String key, String value) {
        // commit writes synchronously and reports whether the write succeeded.
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString(key, value).commit();
    }

    /**
     * Returns the quoted id before the first '#', or "'-1'" when the key is missing.
     */
    public String getSpinnerId(String pref) {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(pref, "'-1'#").split("#")[0];
    }

    private String getSpinnerName(String pref) {
        // Returns the second field of the stored string; the default "1#  " yields two spaces.
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(pref, "1#  ").split("#")[1];
    }

    /**
     * Parses the third field as an int. A missing key gives the default -1, and any parse or index
     * failure also leaves -1.
     */
    private int getSpinnerPos(String pref) {
        int result = -1;
        try {
            result = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(pref, "0#0#-1").split("#")[2]);
        }
        catch (Exception e) {}

        return result;
    }

}
