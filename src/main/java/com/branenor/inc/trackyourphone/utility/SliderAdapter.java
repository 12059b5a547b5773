/*
 * Supplies the onboarding pager with four slides, each an image, a heading and a detail line. The
 * three arrays are parallel and indexed by page position. getCount uses the headings length, so
 * all three must stay the same length or instantiateItem will index past the shorter ones.
 * instantiateItem returns the inflated page view itself as the page key. That is why
 * isViewFromObject can compare by identity and destroyItem can remove the key directly.
 */
package com.branenor.inc.trackyourphone.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.branenor.inc.trackyourphone.R;

public class SliderAdapter extends PagerAdapter {


    private int[]  slideImages = {R.drawable.pic1,
            R.drawable.pic2,
            R.drawable.pic3,
            R.drawable.pic4};

    private String[] slideHeadings = {
            "Locate android phone",
            "Control device remotely",
            "Digital compass.",
            "Charger Removal Alert"
    };

    /**
     * The embedded "\n" forces a line break inside the detail TextView.
     */
    private String[] onboardingDetails = {"it’s a matter of seconds to find my \n  device or find my mobile" ,
            "Simply tapping Ring My Phone tab in a \n dialog" ,
            "This is a high precision and insanely \n beautiful digital compass." ,
            "Don’t Allow to touch phone and do not \n remove charger"} ;


    private Context context;
    private LayoutInflater layoutInflater;

    public SliderAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return slideHeadings.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The inflater is fetched again on every page creation; nothing else reads the field.
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.slide_layout,container,false);

        ImageView slideImageView = view.findViewById(R.id.imageView);
        TextView slideHeading = view.findViewById(R.id.heading);
        TextView textPage = view.findViewById(R.id.textPage);

        slideImageView.setImageResource(slideImages[position]);
        slideHeading.setText(slideHeadings[position]);

        textPage.setText(onboardingDetails[position]);


        // The page must be attached here: PagerAdapter expects instantiateItem to add its view to
        // the container.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // The cast requires slide_layout's root to be a ConstraintLayout; any other root type
        // would throw here.
        container.removeView((ConstraintLayout)object);
    }
}
