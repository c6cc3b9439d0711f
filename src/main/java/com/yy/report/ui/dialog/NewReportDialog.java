/*
 * Builds the quick report dialog with one button per entry of TYPES, labelled from
 * R.array.new_report_reasons. A tap hands that row's fixed type to the callbacks and dismisses the
 * dialog. The cancel button and a back press both go through the dialog's cancel listener, so
 * onCancel runs for those but not after a submit.
 */
package com.yy.report.ui.dialog;

import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yy.framework.core.ui.dialog.BaseDialog;
import com.yy.report.R;
import com.yy.report.dialog.ReportDialogCallbacks;

/**
 * The quick report: one row per report type; a tap submits that type and closes the dialog.
 */
public class NewReportDialog implements BaseDialog {
    /** The type of each row of R.array.new_report_reasons. */
    private static final int[] TYPES = {5, 6, 3, 60001, 60002};
    /**
     * Receives the chosen type or the cancel; the dialog keeps no other state.
     */
    private final ReportDialogCallbacks callbacks;

    public NewReportDialog(ReportDialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void init(final Dialog dialog) {
        dialog.setContentView(R.layout.dialog_new_report);
        LinearLayout rows = dialog.findViewById(R.id.new_report_reasons);
        String[] reasons = dialog.getContext().getResources().getStringArray(R.array.new_report_reasons);
        // TYPES sets the row count, so the reasons array needs at least TYPES.length entries or
        // reasons[i] throws; for example, row 2 submits type 3.
        for (int i = 0; i < TYPES.length; i++) {
            final int type = TYPES[i];
            Button row = new Button(dialog.getContext());
            row.setText(reasons[i]);
            // Each lambda captures its own final type, so taps on different rows post different
            // types.
            row.setOnClickListener(v -> {
                callbacks.submitReport(type);
                // dismiss, unlike cancel, does not fire the cancel listener, so a submitted report
                // never also reports onCancel.
                dialog.dismiss();
            });
            rows.addView(row);
        }
        dialog.setOnCancelListener(d -> callbacks.onCancel());
        // Routed through cancel() so it reaches the same onCancel as a back press.
        dialog.findViewById(R.id.new_report_cancel).setOnClickListener(v -> dialog.cancel());
    }
}
