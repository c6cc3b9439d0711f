package com.yy.framework.core.ui.dialog;

import android.app.Dialog;

/** Stand-in for the app's dialog type: fills the Dialog that DialogLinkManager shows it in. */
public interface BaseDialog {
    void init(Dialog dialog);
}
