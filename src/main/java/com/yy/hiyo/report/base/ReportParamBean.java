/*
 * Gson maps these public fields to JSON keys by name, and the tests parse posted bodies back into
 * this class, so renaming a field changes what is posted.
 */
package com.yy.hiyo.report.base;

import java.util.List;

/**
 * The JSON body posted to /inform_against/submit.
 */
public class ReportParamBean {
    public int type;
    public long reportedUid;
    public String reportedUserName;
    public String reportedAvatarUrl;
    public String reportUserName;
    public List<String> reportPictures;
    public List<String> reportTexts;
    public List<String> reportAudios;
    public String ip;
    public String mac;
}
