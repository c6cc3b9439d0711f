package com.yy.hiyo.report.base;

/**
 * Messages the report module answers, apart from those of ReportMsgDef.
 */
public final class ReportModuleMsgDef {
    public static final int REQ_IMG_PATH_RESULT = 0x2001;
    public static final int OPEN_WINDOW_REPORT = 0x2002;
    public static final int OPEN_NEW_WINDOW_REPORT = 0x2003;
}
