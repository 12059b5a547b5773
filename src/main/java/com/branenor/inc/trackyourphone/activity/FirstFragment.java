/*
 * Layout-only page: the layout-id constructor makes Fragment inflate fragment_first itself.
 */
package com.branenor.inc.trackyourphone.activity;

import androidx.fragment.app.Fragment;

import com.branenor.inc.trackyourphone.R;

/**
 * One of HelperActivity's help pages, showing fragment_first.
 */
public class FirstFragment extends Fragment {

    public FirstFragment() {
        super(R.layout.fragment_first);
    }

    /**
     * page and title are ignored, and no arguments are set.
     */
    public static FirstFragment newInstance(int page, String title) {
        return new FirstFragment();
    }
}
