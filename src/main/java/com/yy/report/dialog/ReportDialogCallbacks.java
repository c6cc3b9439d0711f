/*
 * Actions the report dialogs call on their controller: pick a photo slot, submit a type with or
 * without images, cancel.
 */
package com.yy.report.dialog;

import com.yy.framework.core.ui.UICallBacks;

import java.util.List;

public interface ReportDialogCallbacks extends UICallBacks {
    void pickPhoto(int photoSource);
    void submitReport(int reportType);
    void submitImages(int reportType, List<String> imgPaths);
    void onCancel();
}
