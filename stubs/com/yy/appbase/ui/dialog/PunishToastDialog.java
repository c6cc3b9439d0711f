/*
 * Fills the dialog with one ImageView showing drawableRes.
 */
package com.yy.appbase.ui.dialog;

import android.app.Dialog;
import android.widget.ImageView;

import com.yy.framework.core.ui.dialog.BaseDialog;

/** Stand-in for the app's full-screen notice: shows one drawable. */
public class PunishToastDialog implements BaseDialog {
    private final int drawableRes;

    public PunishToastDialog(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    @Override
    public void init(Dialog dialog) {
        ImageView image = new ImageView(dialog.getContext());
        image.setImageResource(drawableRes);
        dialog.setContentView(image);
    }
}
