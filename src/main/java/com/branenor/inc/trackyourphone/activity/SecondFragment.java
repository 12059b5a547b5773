/*
 * A help page fragment: its constructor hands the second_fragment layout id to Fragment, which
 * inflates that layout, and newInstance returns a new page.
 */
package com.branenor.inc.trackyourphone.activity;

import androidx.fragment.app.Fragment;

import com.branenor.inc.trackyourphone.R;

/**
 * One of HelperActivity's help pages, showing second_fragment.
 */
public class SecondFragment extends Fragment {

    public SecondFragment() {
        super(R.layout.second_fragment);
    }

    public static SecondFragment newInstance(int page, String title) {
        return new SecondFragment();
    }
}
