package com.yy.framework.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/** Stand-in for the app's dialog manager: one dialog at a time; showing one closes the one before. */
public class DialogLinkManager {
    private final Context context;
    private Dialog current;

    public DialogLinkManager(Context context) {
        this.context = context;
    }

    public void showDialog(BaseDialog dialog) {
        show(dialog, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }

    public void showFullscreenDialog(BaseDialog dialog) {
        show(dialog, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    }

    private void show(BaseDialog dialog, int theme) {
        if (current != null) {
            current.dismiss();
        }
        current = new Dialog(context, theme);
        dialog.init(current);
        current.show();
    }
}
