/*
 * Layout-only page: the layout-id constructor makes Fragment inflate third_fragment itself.
 */
package com.branenor.inc.trackyourphone.activity;

import androidx.fragment.app.Fragment;

import com.branenor.inc.trackyourphone.R;

/**
 * One of HelperActivity's help pages, showing third_fragment.
 */
public class ThirdFragment extends Fragment {

    public ThirdFragment() {
        super(R.layout.third_fragment);
    }

    /**
     * page and title are ignored, and no arguments are set.
     */
    public static ThirdFragment newInstance(int page, String title) {
        return new ThirdFragment();
    }
}
