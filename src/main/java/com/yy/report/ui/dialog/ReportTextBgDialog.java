/*
 * Builds the report window's dialog: radio rows from R.array.report_reasons, four tappable photo
 * slots that ask the callbacks to pick a photo, and Submit and Cancel buttons. The callbacks call
 * setPhotoPath back with a chosen file, and Submit gathers the reason and the filled slots. init
 * must run before setPhotoPath, since init fills the slots array.
 */
package com.yy.report.ui.dialog;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yy.framework.core.ui.dialog.BaseDialog;
import com.yy.report.R;
import com.yy.report.dialog.ReportDialogCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * The report window: a list of reasons, four photo slots, Submit and Cancel. Submit hands on the
 * checked reason's index (sent as type index + 1) and the paths of the filled slots in slot order.
 */
public class ReportTextBgDialog implements BaseDialog {
    private final ReportDialogCallbacks callbacks;
    /**
     * One entry per slot; null means that slot is still empty.
     */
    private final String[] paths = new String[4];
    private final ImageView[] slots = new ImageView[4];

    public ReportTextBgDialog(ReportDialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void init(final Dialog dialog) {
        dialog.setContentView(R.layout.dialog_report_text_bg);
        final RadioGroup reasons = dialog.findViewById(R.id.report_reasons);
        // RadioGroup gives each added button a generated id, which the submit handler needs to
        // find the checked row.
        for (String reason : dialog.getContext().getResources().getStringArray(R.array.report_reasons)) {
            RadioButton button = new RadioButton(dialog.getContext());
            button.setText(reason);
            reasons.addView(button);
        }
        int[] ids = {R.id.report_photo_0, R.id.report_photo_1, R.id.report_photo_2, R.id.report_photo_3};
        for (int i = 0; i < ids.length; i++) {
            final int slot = i;
            slots[i] = dialog.findViewById(ids[i]);
            // Only the slot number goes out; the picked path comes back through setPhotoPath.
            slots[i].setOnClickListener(v -> callbacks.pickPhoto(slot));
        }
        dialog.findViewById(R.id.report_submit).setOnClickListener(v -> {
            // With nothing checked, the id is -1, findViewById gives null and indexOfChild gives
            // -1, so Submit does nothing.
            int index = reasons.indexOfChild(reasons.findViewById(reasons.getCheckedRadioButtonId()));
            if (index < 0) {
                return;
            }
            // Skips empty slots but keeps slot order: slots 0 and 2 filled give [path0, path2],
            // and no photos give an empty list.
            List<String> filled = new ArrayList<>();
            for (String path : paths) {
                if (path != null) {
                    filled.add(path);
                }
            }
            // The dialog stays open here; closing it is left to the callbacks.
            callbacks.submitImages(index, filled);
        });
        dialog.setOnCancelListener(d -> callbacks.onCancel());
        dialog.findViewById(R.id.report_cancel).setOnClickListener(v -> dialog.cancel());
    }

    /**
     * slot must be 0 to 3 and init must already have run; a file that BitmapFactory can't decode
     * gives a null bitmap and leaves the slot showing no image.
     */
    public void setPhotoPath(int slot, String path) {
        paths[slot] = path;
        slots[slot].setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
