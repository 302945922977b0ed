/*
 * Builds one intro page from three resource ids passed in the fragment arguments: an image, a
 * heading string and a subtitle string.
 */
package com.melvibex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvibex.R;
import com.melvibex.util.CONSTANTS;

public class IntroFragment extends Fragment {

    private ImageView intro_image;
    private TextView heading, sub;

    public IntroFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_intro, container, false);

        // getArguments must be non-null and should hold all three ids. getInt returns 0 for a
        // missing key, and that 0 is passed unchanged to setImageResource or getString.
        int img_rs = getArguments().getInt(CONSTANTS.EXTRA_INTRO_IMAGE);
        int heading_rs = getArguments().getInt(CONSTANTS.EXTRA_INTRO_HEADING);
        int sub_rs = getArguments().getInt(CONSTANTS.EXTRA_INTRO_SUB);

        intro_image = (ImageView) view.findViewById(R.id.intro_image);
        heading = (TextView) view.findViewById(R.id.intro_heading);
        sub = (TextView) view.findViewById(R.id.intro_sub);

        intro_image.setImageResource(img_rs);
        heading.setText(getActivity().getString(heading_rs));
        sub.setText(getActivity().getString(sub_rs));

        return view;
    }
}
