/*
 * Robolectric tests of the home screen's question list, its search popup, and the two ways a
 * question row opens: a bottom sheet or a sub-question screen. Before each test, the download
 * service's subject-list sync runs against the test server, which is started once per class.
 * HomeActivity is then built, and the test waits until its recycler holds three questions, so
 * every test starts from the same three rows. The search tests open the popup with the floating
 * button and drive one shared picker recycler. Each picker button refills that recycler, so a row
 * is looked up only after waiting for a label the new list must contain.
 */
package com.melvibex.activity;

import static com.melvibex.TestSupport.app;
import static com.melvibex.TestSupport.nextStartedActivity;
import static com.melvibex.TestSupport.row;
import static com.melvibex.TestSupport.rowWith;
import static com.melvibex.TestSupport.runDownloadService;
import static com.melvibex.TestSupport.startedClass;
import static com.melvibex.TestSupport.text;
import static com.melvibex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvibex.R;
import com.melvibex.TestSupport;
import com.melvibex.service.DownloadService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    /**
     * Rebuilt for every test by openHome, so no activity state carries over between tests.
     */
    private HomeActivity home;
    private RecyclerView questions;

    /**
     * Runs once before any test in the class; every test below needs the server's replies.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Before
    public void openHome() throws Exception {
        // The sync must finish before the activity is built so the list loads from rows already in
        // the database; without it the three-row wait below would not be met.
        runDownloadService(new Intent(app(), DownloadService.class)
                .putExtra(DownloadService.EXTRA_OPERATION, DownloadService.EXTRA_DOWNLOAD_SUBJECT_LIST));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        questions = (RecyclerView) home.findViewById(R.id.recycler);
        // Later tests read rows by position, so they depend on this wait having seen all three
        // questions.
        waitFor("the question list", () -> questions.getAdapter().getItemCount() == 3);
    }

    @Test
    public void theQuestionListShowsFrequencyChapterLessonAndType() {
        // Question 3001 sat in three exams and has two answers: its frequency stays 3.
        View first = row(questions, 0);
        assertTrue(text(first, R.id.question_text).contains("مشتقة"));
        assertEquals("3", text(first, R.id.question_frequency));
        // Chapter and lesson share one text view, joined by the Arabic comma U+060C with no space
        // around it.
        assertEquals("التفاضل\u060cالمشتقات", text(first, R.id.question_chapter_lesson));
        assertEquals("سؤال مقالي", text(first, R.id.question_type));
    }

    @Test
    public void theSearchPickersComeFromTheDatabaseAndReFilterTheList() throws Exception {
        // The floating button shows the search fragment; it is looked up from the fragment manager
        // only after the click.
        home.findViewById(R.id.fab).performClick();
        Fragment search = home.getSupportFragmentManager().findFragmentById(R.id.search_tool_fragment);
        View popup = search.getView();
        // One recycler serves all four pickers, and its rows change to match whichever picker
        // button was clicked last.
        RecyclerView picker = (RecyclerView) popup.findViewById(R.id.spinner_recycler);

        popup.findViewById(R.id.subjects).performClick();
        // Waiting for a subject other than the one about to be clicked proves the whole subject
        // list has loaded.
        waitFor("subjects", () -> rowWith(picker, R.id.spinner_text, "الفيزياء") != null);
        rowWith(picker, R.id.spinner_text, "الرياضيات").performClick();
        popup.findViewById(R.id.chapters).performClick();
        // Waiting for a second chapter of the chosen subject shows that the chapter list for the
        // new pick has replaced the subject list.
        waitFor("chapters", () -> rowWith(picker, R.id.spinner_text, "الجبر") != null);
        rowWith(picker, R.id.spinner_text, "التفاضل").performClick();
        popup.findViewById(R.id.lessons).performClick();
        waitFor("lessons", () -> rowWith(picker, R.id.spinner_text, "المشتقات") != null);
        // The lone-lesson test shows two rows for a single lesson, so the row count includes one
        // entry besides the lessons themselves.
        assertEquals(3, picker.getAdapter().getItemCount());
        popup.findViewById(R.id.questions_types).performClick();
        waitFor("question types", () -> rowWith(picker, R.id.spinner_text, "اختيار من متعدد") != null);
        assertEquals(3, picker.getAdapter().getItemCount());

        popup.findViewById(R.id.search_btn).performClick();
        // With a subject and chapter picked and no lesson or type, two of the three questions
        // match, so the list shrinks from three to two.
        waitFor("the chapter's questions", () -> questions.getAdapter().getItemCount() == 2);
    }

    @Test
    public void searchingBeforeAnyPickListsEverySubjectsQuestions() throws Exception {
        // A second subject is downloaded first, so the database holds questions for two subjects.
        // The six rows expected are the first subject's three plus three more.
        TestSupport.downloadSubject("2509972");
        home.findViewById(R.id.fab).performClick();
        View popup = home.getSupportFragmentManager().findFragmentById(R.id.search_tool_fragment).getView();

        popup.findViewById(R.id.search_btn).performClick();
        waitFor("both subjects' questions", () -> questions.getAdapter().getItemCount() == 6);
    }

    @Test
    public void aLoneChoiceIsListedAfterAll() throws Exception {
        home.findViewById(R.id.fab).performClick();
        View popup = home.getSupportFragmentManager().findFragmentById(R.id.search_tool_fragment).getView();
        RecyclerView picker = (RecyclerView) popup.findViewById(R.id.spinner_recycler);

        popup.findViewById(R.id.subjects).performClick();
        waitFor("subjects", () -> rowWith(picker, R.id.spinner_text, "الرياضيات") != null);
        rowWith(picker, R.id.spinner_text, "الرياضيات").performClick();
        popup.findViewById(R.id.chapters).performClick();
        waitFor("chapters", () -> rowWith(picker, R.id.spinner_text, "الجبر") != null);
        rowWith(picker, R.id.spinner_text, "الجبر").performClick();
        popup.findViewById(R.id.lessons).performClick();
        waitFor("the chapter's only lesson", () -> rowWith(picker, R.id.spinner_text, "المعادلات التربيعية") != null);
        // The chapter has one lesson, yet the picker shows two rows: the lesson plus the entry
        // listed before it.
        assertEquals(2, picker.getAdapter().getItemCount());
    }

    @Test
    public void aQuestionWithAnswersOpensItsAnswersAndExams() throws Exception {
        // Row 0 is question 3001, which has answers, so the click fills the sheet rather than
        // starting another activity.
        row(questions, 0).performClick();

        // The sheet is read from a static field on HomeActivity after the click, not found through
        // the activity's own views.
        View sheet = HomeActivity.sheetView;
        RecyclerView answers = (RecyclerView) sheet.findViewById(R.id.answer_recycler);
        RecyclerView exams = (RecyclerView) sheet.findViewById(R.id.frequency_recycler_view);
        waitFor("answers and exams", () -> answers.getAdapter().getItemCount() == 2
                && exams.getAdapter().getItemCount() == 3);
        // The label is the exam count, a space and a word. Three exams give a label starting with
        // "3", even though there are only two answers.
        assertEquals("3 تكرار", text(sheet, R.id.frequency_text_answer));
        assertTrue(text(row(exams, 0), R.id.frequency_text).contains("2019"));
    }

    @Test
    public void aQuestionWithoutAnswerOpensItsSubQuestions() throws Exception {
        // The row is found by its text, not its position. A question without answers starts
        // SubQuestionsActivity.
        rowWith(questions, R.id.question_text, "حل المعادلات").performClick();
        Intent intent = nextStartedActivity(home);
        assertEquals(SubQuestionsActivity.class.getName(), startedClass(intent));
        // The question id travels as a string extra, here "3003".
        assertEquals("3003", intent.getStringExtra("question_id"));

        // The recorded intent is passed to the new activity so it receives the same question id.
        SubQuestionsActivity sub = Robolectric.buildActivity(SubQuestionsActivity.class, intent).setup().get();
        RecyclerView subQuestions = (RecyclerView) sub.findViewById(R.id.questions_recycler);
        RecyclerView answers = (RecyclerView) sub.findViewById(R.id.answers_recycler);
        waitFor("sub-questions", () -> subQuestions.getAdapter().getItemCount() == 2);
        // Clicking a sub-question fills the answers recycler on the same screen.
        rowWith(subQuestions, R.id.sub_question_text, "4 = 0").performClick();
        // Sub-question 5001 has two answers: it is listed once, and both answers show.
        assertEquals(2, subQuestions.getAdapter().getItemCount());
        waitFor("the sub-question's answers", () -> answers.getAdapter().getItemCount() == 2);
        // The two answers are expected in this order.
        assertEquals("س = 2", text(row(answers, 0), R.id.answer_text));
        assertEquals("س = -2", text(row(answers, 1), R.id.answer_text));
    }
}
