/*
 * Supplies the four intro slides, each an IntroFragment built from one entry of three parallel
 * resource arrays for image, heading and text.
 */
package com.melvibex.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melvibex.R;
import com.melvibex.fragment.IntroFragment;
import com.melvibex.util.CONSTANTS;

public class IntroPagerAdapter extends FragmentPagerAdapter {


    /**
     * The three arrays share their index, so entry n of each belongs to page n; they run from
     * slide 4 down to slide 1.
     */
    static final int[] IMAGES = new int[]
            { R.drawable.ic_boy_reading, R.drawable.ic_support_24, R.drawable.ic_search_bubbles, R.drawable.ic_book_phone };
    static final int[] HEADINGS = new int[]
            {R.string.slide4_heading, R.string.slide3_heading, R.string.slide2_heading, R.string.slide1_heading};
    static final int[] SUBS = new int[]
            {R.string.slide4, R.string.slide3, R.string.slide2, R.string.slide1};

    public IntroPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Creates a new fragment for each call and passes the resource ids in its arguments bundle
     * under the CONSTANTS keys; position 0 gets ic_boy_reading, slide4_heading and slide4.
     */
    @Override
    public Fragment getItem(int position) {
        IntroFragment introFragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt(CONSTANTS.EXTRA_INTRO_IMAGE, IMAGES[position]);
        args.putInt(CONSTANTS.EXTRA_INTRO_HEADING, HEADINGS[position]);
        args.putInt(CONSTANTS.EXTRA_INTRO_SUB, SUBS[position]);
        introFragment.setArguments(args);
        return introFragment;
    }

    @Override
    public int getCount() {
        // Must equal the arrays' length, since getItem indexes them directly by position.
        return 4;
    }
}
