package com.yy.framework.core;

/** Stand-in for the app's message ids that other parts of the app send to the report module. */
public final class ReportMsgDef {
    public static final int IMG_TEXT = 0x1001;
    public static final int VOICE_REPORT = 0x1002;
    public static final int PROFILE_REPORT = 0x1003;
    public static final int IM_AUDIO = 0x1004;
}
