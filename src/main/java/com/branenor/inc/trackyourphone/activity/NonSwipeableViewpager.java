/*
 * Both touch hooks return false, so the pager does not take touches from its pages and does not
 * scroll when dragged.
 */
package com.branenor.inc.trackyourphone.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that ignores swipes, so only setCurrentItem (HelperActivity's Next and Prev) moves it.
 */
public class NonSwipeableViewpager extends ViewPager {

    public NonSwipeableViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches with the child pages, so buttons inside them still get
        // clicks.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
