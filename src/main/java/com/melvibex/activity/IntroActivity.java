/*
 * Runs the intro pager: a ViewPager of fragments from IntroPagerAdapter, a TabLayout bound to it,
 * a separate indicator view slid sideways by translation, and a finish button. Scroll callbacks
 * move the indicator. Page selection springs the finish button in on page 0 and out on page 1. The
 * pager opens on page 3, and the button marks the intro as seen and hands control to
 * SplashActivity.
 */
package com.melvibex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.view.ViewTreeObserver;

import com.melvibex.R;
import com.melvibex.adapter.IntroPagerAdapter;

public class IntroActivity extends AppCompatActivity {
    private IntroPagerAdapter adapter;
    private View tabIndicator;
    private View frame;
    ViewPager viewPager;
    private View b_frame;
    /**
     * Maps a page index to how many indicator widths the indicator is shifted left. Page 3 sits at
     * translation 0 and page 0 at minus three widths, so the slot order runs opposite to the page
     * order.
     */
    static int[] pos = {3, 2, 1, 0};
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        viewPager = (ViewPager) findViewById(R.id.intro_viewpager);
        adapter = new IntroPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tabLayoutIntro);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPagerChange());
        tabIndicator = findViewById(R.id.tab_indicator_intro);
        frame = findViewById(R.id.frame_l);
        b_frame = findViewById(R.id.big_frame);
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Widths are zero before layout, so the starting shift is set here once sizes are
                // known. With a 270 px indicator the shift is 0 on page 3 and -540 on page 1.
                tabIndicator.setTranslationX(-tabIndicator.getWidth() * pos[viewPager.getCurrentItem()]);
                tabIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        View end = findViewById(R.id.finish_intro_btn);
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitIntro();
            }
        });
        // Selecting page 3 fires onPageSelected with 3, which leaves the button alone, and puts
        // the indicator at translation 0.
        viewPager.setCurrentItem(3);

    }

    private void exitIntro() {
        // commit writes synchronously, so the flag is stored before SplashActivity starts. finish
        // drops the intro from the back stack.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first", false).commit();
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    class ViewPagerChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The /4f and *4f cancel, so widthRatio is the frame width divided by the indicator
            // width. With a 1080 px frame and a 270 px indicator, widthRatio is 4 and a 1080 px
            // swipe moves the indicator 270 px, one slot.
            float widthRatio = b_frame.getWidth() / 4f / tabIndicator.getWidth() * 4f;
            // Take page 2, halfway to page 3, with the numbers above: 540 / 4 - 270 = -135, which
            // lies midway between page 2's slot at -270 and page 3's at 0.
            tabIndicator.setTranslationX((positionOffsetPixels / widthRatio
                    - tabIndicator.getWidth() * pos[position]));
        }

        @Override
        public void onPageSelected(int position) {
            // Only pages 0 and 1 change the button. Page 1 hides it if it is showing and page 0
            // shows it; pages 2 and 3 leave it as it is.
            if (position != 0) {
                final View btn = findViewById(R.id.finish_intro_btn);
                if (position == 1 && btn.getVisibility() == View.VISIBLE) {
                    // Springs the button from 1 to 200 px of vertical translation and sets it GONE
                    // once the spring ends, so it no longer takes space or clicks.
                    final SpringAnimation animation = new SpringAnimation(btn, DynamicAnimation.TRANSLATION_Y);
                    SpringForce force = new SpringForce();
                    force.setDampingRatio(0.75f);
                    force.setFinalPosition(200);
                    force.setStiffness(180);
                    animation.setStartValue(1.0f);
                    animation.setSpring(force);
                    animation.start();
                    animation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                            btn.setVisibility(View.GONE);
                        }
                    });
                }
            } else {
                View btn = findViewById(R.id.finish_intro_btn);
                // Visibility is restored before the spring runs from 200 back to 1, undoing the
                // GONE set on page 1.
                btn.setVisibility(View.VISIBLE);
                SpringAnimation animation = new SpringAnimation(btn, DynamicAnimation.TRANSLATION_Y);
                SpringForce force = new SpringForce();
                force.setDampingRatio(0.75f);
                force.setFinalPosition(1);
                force.setStiffness(180);
                animation.setStartValue(200);
                animation.setSpring(force);
                animation.start();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
