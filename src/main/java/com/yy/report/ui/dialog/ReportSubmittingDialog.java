package com.yy.report.ui.dialog;

import android.app.Dialog;

import com.yy.framework.core.ui.dialog.BaseDialog;
import com.yy.report.R;

/**
 * Shown while the report's images upload and the report is posted.
 */
public class ReportSubmittingDialog implements BaseDialog {
    @Override
    public void init(Dialog dialog) {
        dialog.setContentView(R.layout.dialog_report_submitting);
    }
}
