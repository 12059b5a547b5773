/*
 * Runs a four-page walkthrough in a ViewPager that is moved by Next and Prev image buttons, with a
 * dots indicator bound to the same pager. A page-change listener keeps the buttons in step with
 * the page: Prev is hidden on the first page, and Next shows a done image on the last. Pressing
 * Next on the last page shows an interstitial ad through AdManager. Only when the ad closes does
 * afterAdClosed open MainActivity and finish this screen. The banner ad created in onCreate is
 * passed each resume, pause and destroy.
 */
package com.branenor.inc.trackyourphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.utility.AdCallBack;
import com.branenor.inc.trackyourphone.utility.AdManager;
import com.branenor.inc.trackyourphone.utility.InitAdaptiveBanner;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class HelperActivity extends AppCompatActivity {

    ImageView Next, Prev;
    NonSwipeableViewpager vpPager;
    MyPagerAdapter adapterViewPager;
    DotsIndicator circleIndicator;
    private InitAdaptiveBanner bannerAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        // Kept in a field so the lifecycle methods below can forward resume, pause and destroy to
        // it.
        bannerAd = new InitAdaptiveBanner(this, false);

        Next = (ImageView) findViewById(R.id.next);
        Prev = (ImageView) findViewById(R.id.prev);
        vpPager = (NonSwipeableViewpager) findViewById(R.id.vpPager);
        circleIndicator = (DotsIndicator)findViewById(R.id.indicator);
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        circleIndicator.setViewPager(vpPager);

        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // The hard-coded 0 and 3 are the first and last indices of the four pages in
                // MyPagerAdapter. Changing the page count means changing these checks and the one
                // in the Next handler.
                if (position == 0) {
                    Prev.setVisibility(View.GONE);
                } else {
                    Prev.setVisibility(View.VISIBLE);
                }
                if (position == 3) {
                    Next.setBackgroundResource(R.mipmap.done);
                } else {
                    Next.setBackgroundResource(R.mipmap.next);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // The page listener is only called on later page changes, so the starting page's Prev
        // state is set here once.
        if (vpPager.getCurrentItem() == 0) {
            Prev.setVisibility(View.GONE);
        }

        Next.setOnClickListener(new View.OnClickListener() {
            private String Option = "";
            @Override
            public void onClick(View view) {
                // On the last page, leave the helper after the interstitial ad
                if (vpPager.getCurrentItem() == 3) {
                    // Nothing else happens on this press. Leaving the walkthrough depends entirely
                    // on AdCallBack.onAdClosed being called.
                    AdManager.getInstance().showInterstitialAd(HelperActivity.this, new AdCallBack() {
                        @Override
                        public void onAdClosed() {
                            afterAdClosed();
                        }
                    });
                } else {
                    // This getItem is the activity's helper, not the adapter's. It returns the
                    // current index plus the offset, so page 1 plus +1 gives 2.
                    vpPager.setCurrentItem(getItem(+1), true);
                }
            }
        });

        Prev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Prev is hidden on page 0, so in normal use this lowers an index of at least 1,
                // for example 2 becomes 1.
                vpPager.setCurrentItem(getItem(-1), true);
            }
        });
    }

    /**
     * Passes the extra "message" = "helpers" to MainActivity. finish removes the walkthrough, so
     * Back from MainActivity does not return here.
     */
    public void afterAdClosed(){
        Intent i = new Intent(HelperActivity.this, MainActivity.class);
        i.putExtra("message","helpers");
        startActivity(i);
        finish();
    }
    private int getItem(int i) {
        return vpPager.getCurrentItem() + i;
    }

    public static class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the cases in getItem below and the indices 0 and 3 that the activity checks.
         */
        private static int NUM_ITEMS = 4;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Each index gets a new fragment built with its index and a label, and the fourth page
            // uses FifthFragment. An index outside 0 to 3 returns null, but getCount keeps the
            // pager from asking for one.
            switch (position) {
                case 0:
                    return FirstFragment.newInstance(0, "Page # 1");
                case 1:
                    return SecondFragment.newInstance(1, "Page # 2");
                case 2:
                    return ThirdFragment.newInstance(2, "Page # 3");
                case 3:
                    return FifthFragment.newInstance(3, "Page # 4");
                default:
                    return null;

            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are zero-based, so the first page is titled "Page 0".
            return "Page " + position;
        }

    }

    @Override
    protected void onResume() {
        // Each lifecycle hook forwards the same step to the banner before the activity's own super
        // call.
        if(bannerAd!=null){
            bannerAd.onResume();
        }
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        if(bannerAd!=null){
            bannerAd.onDestroy();
        }
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        if(bannerAd!=null){
            bannerAd.onPause();
        }
        super.onPause();
    }
}
