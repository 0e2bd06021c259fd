/*
 * Offers a bottom sheet with a camera option and a gallery option and reports the choice to the
 * ImagePickerInterface given at construction. Tapping either option calls the matching callback
 * and then dismisses the sheet, leaving the actual capture or picking to the caller.
 */
package com.cynorix.dptracker.fragments.send;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.interfaces.ImagePickerInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PickImageFragment extends BottomSheetDialogFragment {

    /**
     * Receives the single selection; neither option does anything else here.
     */
    private final ImagePickerInterface imagePickerInterface;

    public PickImageFragment(ImagePickerInterface imagePickerInterface) {
        this.imagePickerInterface = imagePickerInterface;

    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_image_picker, null);
        dialog.setContentView(contentView);
        LinearLayout linearCamera = contentView.findViewById(R.id.linearCameraPicker);
        LinearLayout linearGallery = contentView.findViewById(R.id.linearGalleryPicker);

        linearCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, while the sheet is still attached to its
                // activity.
                imagePickerInterface.onCameraSelected();
                dismiss();
            }
        });

        linearGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePickerInterface.onGallerySelected();
                dismiss();
            }
        });
    }
}
