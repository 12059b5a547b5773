/*
 * Dialog fragment that uses four check boxes as a single-choice picker for an alarm sound.
 * Checking a box unchecks the other three and saves that box's label under the "alarmLabel"
 * preference key through PrefenceHelper. The boxes start as the layout defines them, and nothing
 * is restored from preferences here.
 */
package com.branenor.inc.trackyourphone.utility;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import com.branenor.inc.trackyourphone.R;
import com.branenor.inc.trackyourphone.activity.PrefenceHelper;

public class AlarmSelectDialog extends DialogFragment {
    private static final String TAG = "AlarmSelectDialog";
    Context mContext;
    AppCompatCheckBox chkBtn1, chkBtn2, chkBtn3, chkBtn4;
    MediaPlayer mediaPlayer;
    PrefenceHelper prefenceHelper;
    /**
     * No arguments, so the system can recreate the dialog after a rotation or a process restore.
     * mContext is the attached context, first used in onCreateView to build PrefenceHelper.
     */
    public AlarmSelectDialog() {
        setArguments(new Bundle());

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: started.");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ring_dialog, container, false);
        // requireContext throws if the fragment is detached, but onCreateView runs only while it
        // is attached.
        mContext = requireContext();
        prefenceHelper = new PrefenceHelper(mContext);
        // Index i holds the label saved for box i+1, for example checking chk3 saves items[2],
        // "sound 3".
        String[] items = {"sound 1", "sound 2", "sound 3",  "sound 4"};

        chkBtn1 = view.findViewById(R.id.chk1);
        chkBtn2 = view.findViewById(R.id.chk2);
        chkBtn3 = view.findViewById(R.id.chk3);
        chkBtn4 = view.findViewById(R.id.chk4);



        // Unchecking (also done by the other boxes' listeners) must not clear the selected box
        chkBtn1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) return;
                // The box is already checked, so this call changes nothing and does not fire its
                // listener again.
                chkBtn1.setChecked(b);
                // Unchecking the other boxes calls their listeners with false, which return at
                // once, so no loop of listener calls starts.
                chkBtn2.setChecked(false);
                chkBtn3.setChecked(false);
                chkBtn4.setChecked(false);

                // Each selection overwrites the previous label; unchecking the selected box by
                // tapping it again leaves the saved label as it was.
                prefenceHelper.SavePreferences("alarmLabel", items[0]);

            }
        });

        // Same pattern as chkBtn1, saving "sound 2".
        chkBtn2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) return;
                chkBtn1.setChecked(false);
                chkBtn2.setChecked(b);
                chkBtn3.setChecked(false);
                chkBtn4.setChecked(false);


                prefenceHelper.SavePreferences("alarmLabel", items[1]);
            }
        });

        // Same pattern, saving "sound 3".
        chkBtn3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) return;
                chkBtn1.setChecked(false);
                chkBtn2.setChecked(false);
                chkBtn3.setChecked(b);
                chkBtn4.setChecked(false);

                prefenceHelper.SavePreferences("alarmLabel", items[2]);
            }
        });

        // Same pattern, saving "sound 4".
        chkBtn4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) return;
                chkBtn1.setChecked(false);
                chkBtn2.setChecked(false);
                chkBtn3.setChecked(false);
                chkBtn4.setChecked(b);


                prefenceHelper.SavePreferences("alarmLabel", items[3]);
            }
        });


        return view;
    }

}
