/*
 * Bottom sheet that tells the user there is no internet connection and offers a single dismiss
 * button. Because the callback is in onDismiss, the NoInternetInterface is told each time the
 * sheet closes, whether by the button or by any other dismissal.
 */
package com.cynorix.dptracker.fragments.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.interfaces.NoInternetInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class NoInternetFragment extends BottomSheetDialogFragment {

   private NoInternetInterface noInternetInterface;

   /**
    * Keeps the callback that runs when the sheet closes.
    */
   public NoInternetFragment (NoInternetInterface noInternetInterface){
       this.noInternetInterface = noInternetInterface;
   }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        //Inflate the view
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_no_internet, null);

        //Set content view
        dialog.setContentView(view);

        // The only control on the sheet, and it simply closes it.
        TextView lblDismiss = view.findViewById(R.id.lblDismiss);

        lblDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
            // Runs on every dismissal, not only after the button, so the caller learns of each
            // close.
            noInternetInterface.onDismiss();
    }
}
