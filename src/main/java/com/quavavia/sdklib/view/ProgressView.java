package com.quavavia.sdklib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The progress dialog, shown on creation and kept by DialogManager as DIALOG_PROGRESS. Shown only
 * over a running Activity, since no other context can hold a dialog window.
 */
public class ProgressView extends Dialog {

    public ProgressView(Context context) {
        super(context);
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        DialogManager.checkDialog(this, DialogManager.DIALOG_PROGRESS);
        show();
    }
}
