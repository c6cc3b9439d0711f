package com.yy.report.msg;

import java.util.List;

/**
 * What one direct report carries: the reported user and the texts, image URLs and audio URLs.
 */
public class ReportTextImageParam {
    public long targetUid;
    public List<String> textList;
    public List<String> imgList;
    public List<String> audioList;
}
