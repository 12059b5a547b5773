/*
 * Shows the dev_dialog layout as a bottom sheet whose OK text view runs a caller-supplied click
 * handler and then closes the sheet. The handler is kept in a field, so set it before the user can
 * tap OK; with none set, tapping OK only dismisses.
 */
package com.branenor.inc.trackyourphone.utility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.branenor.inc.trackyourphone.R;

public class DevAdminBottomSheetDialog extends BottomSheetDialogFragment {
    private View.OnClickListener onEnableAdminClickListener;

    public void setOnEnableAdminClickListener(View.OnClickListener listener) {
        this.onEnableAdminClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dev_dialog, container, false);



        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler runs before dismiss(), so it is called while the sheet is still showing.
        view.findViewById(R.id.textViewDialogOk).setOnClickListener((v) -> {
            if (onEnableAdminClickListener != null) {
                onEnableAdminClickListener.onClick(v);
            }
            dismiss();
        });
    }


}
