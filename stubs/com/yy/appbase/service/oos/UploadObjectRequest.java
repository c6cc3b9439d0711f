package com.yy.appbase.service.oos;

/** Stand-in for the app's upload request; mUrl is where the uploaded object can be read. */
public class UploadObjectRequest {
    public String mUrl;
}
