/*
 * Layout-only page: the layout-id constructor makes Fragment inflate fifth_fragment itself.
 */
package com.branenor.inc.trackyourphone.activity;

import androidx.fragment.app.Fragment;

import com.branenor.inc.trackyourphone.R;

/**
 * One of HelperActivity's help pages, showing fifth_fragment.
 */
public class FifthFragment extends Fragment {

    public FifthFragment() {
        super(R.layout.fifth_fragment);
    }

    /**
     * page and title are ignored, and no arguments are set.
     */
    public static FifthFragment newInstance(int page, String title) {
        return new FifthFragment();
    }
}
