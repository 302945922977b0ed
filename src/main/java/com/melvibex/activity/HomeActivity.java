/*
 * Hosts the main tabbed screen: a ViewPager of fragments, a floating search button, a full-screen
 * search popup and a full-screen answer popup. Fragments hand themselves in through register and
 * setSearchToolFragment; the activity then sends searches to the home fragment and answer requests
 * to two cursor loaders keyed by question id, whose results fill the answer popup's two lists.
 * While either popup is shown the layout's foreground is dimmed and the button hidden, and each
 * dismiss listener undoes both. Between onStart and onStop a connectivity receiver finishes the
 * activity when offline.
 */
package com.melvibex.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvibex.R;
import com.melvibex.adapter.AnswerRecyclerAdapter;
import com.melvibex.adapter.MelvibexFrequencyRecyclerAdapter;
import com.melvibex.adapter.MelvibexPagerAdapter;
import com.melvibex.database.MelvibexContract;
import com.melvibex.fragment.HomeFragment;
import com.melvibex.fragment.SearchToolFragmentNew;
import com.melvibex.fragment.StoreFragment;
import com.melvibex.util.Searchable;
import com.melvibex.util.Searcher;
import com.melvibex.util.Util;

import java.io.File;

public class HomeActivity extends AppCompatActivity implements Searcher, LoaderManager.LoaderCallbacks<Cursor> {

    private StoreFragment storeFragment;
    private FloatingActionButton fab;
    private Toolbar toolbar;
    private SearchToolFragmentNew searchToolFragment;
    private PopupWindow popWindow;
    private PopupWindow answerPopup;
    private ViewPager viewPager;
    private TextView frequency;
    private RecyclerView answer_recycler;
    private MelvibexFrequencyRecyclerAdapter adapter_answer;
    /**
     * Loader ids that onCreateLoader and onLoadFinished branch on; they must differ, or one result
     * would be routed as the other.
     */
    private static final int FREQUENCY_LOADER = 198;
    private static final int ANSWER_LOADER = 298;
    private Fragment homeFragment;
    private AnswerRecyclerAdapter answerRecyclerAdapter;
    private RecyclerView recyclerView_answer;
    static View sheetView;
    private BottomSheetBehavior bottomSheetBehavior;
    private MelvibexPagerAdapter adapter;
    /**
     * Kept in fields so stopAnimationShow and stopAnimationHide can skip them to the end; each
     * stays null until showFab or hideFab first runs.
     */
    private SpringAnimation show_animx;
    private SpringAnimation show_animy;
    private SpringAnimation hide_animx;
    private SpringAnimation hide_animy;
    private ImageView teacher;
    private View btn_back;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        tabLayout.addOnTabSelectedListener(new MainTabLayoutListener());

        adapter = new MelvibexPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Leaves a 20-pixel gap between adjacent pages while swiping.
        viewPager.setPageMargin(20);
        tabLayout.setupWithViewPager(viewPager);
        // ViewPager clamps an index past the last page to the last one, so this starts on page 2
        // or the final page, whichever is lower.
        viewPager.setCurrentItem(2);
        // Tabs are created by setupWithViewPager above, so their icons can be set only after that
        // call.
        tabLayout.getTabAt(0).setIcon(R.drawable.store_tab);
        tabLayout.getTabAt(1).setIcon(R.drawable.question_tab);
        viewPager.addOnPageChangeListener(new ViewPagerChange());

        fab = (FloatingActionButton) findViewById(R.id.fab);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.main_menu);
        toolbar.setOnMenuItemClickListener(new MainToolBarMenu());

        // The click handler calls into searchToolFragment, so setSearchToolFragment must have run
        // before the first tap.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchToolFragment.hideSpinner();
                showSearchPopup();
            }
        });

        // Sets the foreground alpha to 0 so the screen starts undimmed; the home_l layout must
        // declare a foreground drawable.
        undim();

        // Both popups are built here, before any click, back press or onDestroy can touch them.
        setup();
        sheet();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered on every start and unregistered in onStop.
        listenForNetwork();
        listenForScreenShot();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void sheet() {

        // Inflated without a parent because the view becomes the answer popup's content, not part
        // of the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.sheet_answer, null, false);
        sheetView = view.findViewById(R.id.sheet);
        Display display = getWindowManager().getDefaultDisplay();

        recyclerView_answer = (RecyclerView) view.findViewById(R.id.frequency_recycler_view);
        recyclerView_answer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter_answer = new MelvibexFrequencyRecyclerAdapter();
        btn_back = view.findViewById(R.id.back_ln);
        teacher = (ImageView) view.findViewById(R.id.image_teacher);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerPopup.dismiss();
            }
        });
        recyclerView_answer.setAdapter(adapter_answer);

        answer_recycler = (RecyclerView) view.findViewById(R.id.answer_recycler);
        answer_recycler.setLayoutManager(new LinearLayoutManager(this));
        answerRecyclerAdapter = new AnswerRecyclerAdapter();
        answer_recycler.setAdapter(answerRecyclerAdapter);

        frequency = ((TextView) view.findViewById(R.id.frequency_text_answer));
        // BottomSheetBehavior.from throws unless the sheet view is a CoordinatorLayout child
        // carrying this behavior, so sheet_answer must provide that.
        bottomSheetBehavior = BottomSheetBehavior.from(sheetView);

        bottomSheetBehavior.setHideable(true);
        Point size = new Point();
        display.getSize(size);
        // A peek height equal to the display height keeps a collapsed sheet filling the screen; a
        // 1920-pixel-tall display gives a 1920-pixel peek.
        bottomSheetBehavior.setPeekHeight(size.y);
        answerPopup = new PopupWindow(this);

        // Besides restoring the button and the dim, this resets the sheet to expanded, so the next
        // showing starts fully open.
        answerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fab.setVisibility(View.VISIBLE);
                undim();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        answerPopup.setWidth(size.x);
        answerPopup.setHeight(size.y);
        answerPopup.setContentView(view);
        answerPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable and outside-touchable, so the back key or a touch outside the popup's area
        // dismisses it and runs the listener above.
        answerPopup.setFocusable(true);
        answerPopup.setOutsideTouchable(true);
        answerPopup.setAnimationStyle(R.style.SheetAnimation);

        // The callback dismisses the popup once the sheet is dragged to collapsed or hidden.
        bottomSheetBehavior.setBottomSheetCallback(new AnswerSheetCallBack());
    }

    private void setup() {

        View view = LayoutInflater.from(this).inflate(R.layout.fragment_popup_search, null, false);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Sized to the full display. Unlike the answer popup it is not focusable, so back presses
        // still reach onBackPressed, which decides how to close it.
        popWindow = new PopupWindow(view, size.x, size.y);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fab.setVisibility(View.VISIBLE);
                undim();
            }
        });
        popWindow.setAnimationStyle(R.style.SpinnerAnimation);
    }

    /**
     * Alpha 0 of 255 makes the foreground drawable invisible; dim sets 220, a dark overlay behind
     * the popups.
     */
    private void undim() {
        FrameLayout l = (FrameLayout) findViewById(R.id.home_l);
        l.getForeground().setAlpha(0);
    }

    private void dim() {
        FrameLayout l = (FrameLayout) findViewById(R.id.home_l);
        l.getForeground().setAlpha(220);
    }


    public void showSearchPopup() {
        // runOnUiThread runs at once on the main thread and posts otherwise; the isFinishing check
        // avoids showing a window for an activity that is closing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(!isFinishing()){
                    dim();
                    // getBottom is relative to the parent, so a toolbar at top 0 with bottom 168
                    // gives an offset of -168 and the popup opens over the toolbar instead of
                    // below it.
                    popWindow.showAsDropDown(toolbar, 0, toolbar.getBottom() * (-1));
                }
            }
        });
        fab.setVisibility(View.GONE);
    }

    public void showAnswerPopup() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()) {
                    dim();
                    // Placed at x 0, y 5 from the decor view's top-left, since NO_GRAVITY applies
                    // no alignment.
                    answerPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 5);
                }
            }
        });
        fab.setVisibility(View.GONE);

    }

    /*
    Runs the search on the home fragment when it is the current page, then closes the search popup.
     */
    public void search(String main, String sub) {
        // if searching from home fragment then call the search method in home fragment
        if (viewPager.getCurrentItem() == 1) {
            ((Searchable) homeFragment).search(main, sub);
            ((HomeFragment) homeFragment).scrollTop();
        }

        // Dismissed on every page, even when no search ran, and its listener restores the button
        // and the dim.
        popWindow.dismiss();
    }

    @Override
    public void register(Fragment searchable, String tag) {
        // Tags match ignoring case; other tags are ignored, and a later HomeFragment registration
        // overwrites the earlier one.
        if(tag.equalsIgnoreCase("HomeFragment")){
            homeFragment = searchable;
        }
    }

    public void register(StoreFragment storeFragment) {
        this.storeFragment = storeFragment;
    }

    public void answer(String id) {
        // The popup opens before loading starts; both loaders take the same args, and
        // restartLoader drops results still pending for a previous question.
        showAnswerPopup();
        Bundle args = new Bundle();
        args.putString("question_id", id);
        getSupportLoaderManager().restartLoader(ANSWER_LOADER, args, this);
        getSupportLoaderManager().restartLoader(FREQUENCY_LOADER, args, this);
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer per press: first the search list if showing, then the search
        // popup, then the answer popup, and only then the activity.
        if (popWindow.isShowing()) {
            if (searchToolFragment.rec.getVisibility() == View.VISIBLE) {
                searchToolFragment.hideSpinner();
            } else {
                popWindow.dismiss();
            }
        } else if (answerPopup.isShowing()) {
            answerPopup.dismiss();
        } else {
            finish();
        }
    }


    public void setSearchToolFragment(SearchToolFragmentNew searchToolFragment) {
        this.searchToolFragment = searchToolFragment;
    }

    private void showFab() {
        fab.setVisibility(View.VISIBLE);

        // A stiffness of 1000 with damping ratio 1 scales the button from 0 to 1 without
        // overshoot; one SpringForce drives both axes.
        show_animx = new SpringAnimation(fab, SpringAnimation.SCALE_X);
        show_animy = new SpringAnimation(fab, SpringAnimation.SCALE_Y);
        SpringForce springForce = new SpringForce();
        springForce.setStiffness(1000);
        springForce.setDampingRatio(1);
        springForce.setFinalPosition(1);
        show_animx.setStartValue(0f);
        show_animy.setStartValue(0f);
        show_animx.setSpring(springForce);
        show_animy.setSpring(springForce);
        show_animx.start();
        show_animy.start();

    }


    private void hideFab() {
        hide_animx = new SpringAnimation(fab, SpringAnimation.SCALE_X);
        hide_animy = new SpringAnimation(fab, SpringAnimation.SCALE_Y);
        SpringForce springForce = new SpringForce();
        // Ten times stiffer than the show spring, so hiding finishes faster than showing.
        springForce.setStiffness(10000);
        springForce.setDampingRatio(1);
        springForce.setFinalPosition(0);
        hide_animx.setStartValue(1f);
        hide_animy.setStartValue(1f);
        hide_animx.setSpring(springForce);
        hide_animy.setSpring(springForce);
        hide_animx.start();
        hide_animy.start();
        // Only the x animation's end hides the view; both springs share one force, so they finish
        // together.
        hide_animx.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                fab.setVisibility(View.GONE);
            }
        });

    }

    private void stopAnimationShow() {

        // Throws while show_animy is still null; onPageSelected wraps this call in a try, which
        // swallows that case.
        show_animy.skipToEnd();
        show_animx.skipToEnd();
    }

    private void stopAnimationHide() {

        hide_animy.skipToEnd();
        hide_animx.skipToEnd();
    }

    /**
     * Finishes the activity on any connectivity broadcast that arrives while disconnected. The
     * receiver field holds only the latest one registered, so only it can be unregistered.
     */
    private void listenForNetwork() {
        IntentFilter filters = new IntentFilter();
        filters.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver is created on each start; pairing with onStop keeps only one registered
        // at a time.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This action is a sticky broadcast, so onReceive also runs on registration and
                // starting while offline finishes the activity at once.
                if (!Util.isConnected(HomeActivity.this)) {
                    finish();
                }
            }
        };

        registerReceiver(receiver, filters);

    }
    private ContentObserver internal_memory;
    private ContentObserver external_memory;

    @Override
    protected void onStop() {
        super.onStop();
        // One try covers all three calls, so an exception from an earlier call skips the later
        // ones and is swallowed.
        try {
            getContentResolver().unregisterContentObserver(internal_memory);
            getContentResolver().unregisterContentObserver(external_memory);
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Open popups would leak their windows past this activity.
        popWindow.dismiss();
        answerPopup.dismiss();
        super.onDestroy();
    }

    private void listenForScreenShot() {

        // The Handler is built on the calling main thread, so onChange is delivered there.
        internal_memory = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
            }
        };

        getContentResolver()
                .registerContentObserver(
                        android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                        true,
                        internal_memory);

        external_memory = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
            }
        };

        getContentResolver()
                .registerContentObserver(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        true,
                        external_memory);
    }

    private String readLastDateFromMediaStore(Context context, Uri uri) {
        String last_path = "";

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(
                uri,
                null,
                null,
                null,
                "date_added DESC");

        if (cursor.moveToNext()) {
            String path = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

            last_path = path;
            if (path.contains("screen") |
                    path.contains("Screen") |
                    path.contains("Capture") |
                    path.contains("capture")) {
            }
            File file = new File(path);
            file.delete();


        }

        cursor.close();
        return last_path;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // The question id string is passed in the selection slot for either URI; args is never
        // null here because answer always supplies it.
        return id == FREQUENCY_LOADER ? new CursorLoader(this, MelvibexContract.QuestionsExams.CONTENT_URI,
                null, args.getString("question_id"), null, null)
                : new CursorLoader(this, MelvibexContract.Answers.CONTENT_URI,
                null, args.getString("question_id"), null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (loader.getId() == FREQUENCY_LOADER) {


            // A fresh adapter replaces the previous one on each frequency result, then receives
            // the new cursor.
            adapter_answer = new MelvibexFrequencyRecyclerAdapter();
            recyclerView_answer.setAdapter(adapter_answer);
            adapter_answer.swapCursor(data);
            // The label is the row count plus a fixed suffix, so 3 rows give "3" followed by that
            // suffix.
            frequency.setText(data.getCount() + " تكرار");
            // Even millisecond timestamps pick the man image and odd ones the woman image, so the
            // choice varies between loads.
            if(System.currentTimeMillis()%2 == 0){
                teacher.setImageResource(R.drawable.ic_teacher_man);
            }else{
                teacher.setImageResource(R.drawable.ic_teacher_women);
            }


        } else if (loader.getId() == ANSWER_LOADER) {
            // Re-setting the same adapter after the swap makes the RecyclerView rebind all rows.
            answerRecyclerAdapter.swapCursor(data);
            answer_recycler.setAdapter(answerRecyclerAdapter);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private class MainToolBarMenu implements Toolbar.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The about item opens settings; any other item opens the download list.
            if (item.getItemId() == R.id.about) {


                startActivity(new Intent(HomeActivity.this, SettingsActivity.class));

            } else {
                startActivity(new Intent(HomeActivity.this, DownloadActivity.class));
            }
            return true;
        }
    }

    private class MainTabLayoutListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting tab 1 scrolls the home list to the top; homeFragment must already be
            // registered.
            if(tab.getPosition() == 1){
                ((HomeFragment)homeFragment).scrollTop();
            }

        }
    }

    /**
     * Page titles indexed by pager position; entries exist only for positions 0 and 1.
     */
    static String[] tittles = {"المراجعة", "\u0627\u0644\u0627\u0633\u0640\u0640\u0626\u0644\u0629"};

    class ViewPagerChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            ((TextView) findViewById(R.id.tittle)).setText(tittles[position]);
            // Page 0 hides the button. Other pages show it only if hidden, so swiping between them
            // does not restart the spring. The try blocks absorb failures such as an animation
            // field still null.
            if (position == 0) {
                try {
                    hideFab();
                    stopAnimationShow();
                } catch (Exception e) {

                }
            } else {


                if (fab.getVisibility() != View.VISIBLE) {
                  try {
                        showFab();
                      stopAnimationHide();
                  } catch (Exception e) {

                  }


                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class AnswerSheetCallBack extends BottomSheetBehavior.BottomSheetCallback {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Dismissing the popup runs its dismiss listener, which sets the sheet back to
            // expanded for the next showing.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                answerPopup.dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    }

    class Click implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showSearchPopup();

        }
    }

}
