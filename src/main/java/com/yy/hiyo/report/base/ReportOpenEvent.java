package com.yy.hiyo.report.base;

import com.yy.appbase.kvo.UserInfoKS;

import java.io.Serializable;

/**
 * Sent as Bundle "data" with OPEN_WINDOW_REPORT and OPEN_NEW_WINDOW_REPORT.
 */
public class ReportOpenEvent implements Serializable {
    public UserInfoKS targetUserInfo;
    public String myName;
    public String captureImgPath;
    public boolean deleteCaptureImgAfterReport;
}
