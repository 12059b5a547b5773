/*
 * onCreate binds the layout, gives the pager its SliderAdapter and draws the dots for page 0.
 * After that, every page change, whether from a swipe or from Next, redraws the dots through the
 * page change listener. Next and Skip both end in openMain, which finishes this activity so Back
 * does not return to onboarding.
 */
package com.branenor.inc.trackyourphone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.databinding.ActivityOnBoardBinding;
import com.branenor.inc.trackyourphone.utility.SliderAdapter;

/**
 * Onboarding pages from SliderAdapter, one dot per page. Next moves on a page; on the last page it
 * opens MainActivity, as Skip does at any time.
 */
public class OnBoardActivity extends AppCompatActivity {

    private ActivityOnBoardBinding binding;
    private SliderAdapter sliderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOnBoardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        sliderAdapter = new SliderAdapter(this);
        binding.slideViewPager.setAdapter(sliderAdapter);
        // The listener fires only when the page changes, so the dots for the first page are drawn
        // here by hand.
        addDots(0);
        binding.slideViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                addDots(position);
            }
        });

        binding.nextButton.setOnClickListener(v -> {
            int next = binding.slideViewPager.getCurrentItem() + 1;
            // getCount limits the pages. With 3 pages, Next on index 2 gives next = 3, which is
            // not below 3, so MainActivity opens.
            if (next < sliderAdapter.getCount()) {
                binding.slideViewPager.setCurrentItem(next);
            } else {
                openMain();
            }
        });
        binding.Skip.setOnClickListener(v -> openMain());
    }

    /**
     * Redraws the dots, the one at position in the accent colour.
     */
    private void addDots(int position) {
        // Clearing first keeps the number of dots equal to the number of pages on each redraw.
        binding.dots.removeAllViews();
        for (int i = 0; i < sliderAdapter.getCount(); i++) {
            TextView dot = new TextView(this);
            dot.setText("\u2022");
            dot.setTextSize(35);
            dot.setTextColor(getColor(i == position ? R.color.colorAccent : R.color.dots));
            binding.dots.addView(dot);
        }
    }

    private void openMain() {
        startActivity(new Intent(OnBoardActivity.this, MainActivity.class));
        finish();
    }
}
