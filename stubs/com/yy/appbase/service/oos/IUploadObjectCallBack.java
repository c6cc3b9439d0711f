package com.yy.appbase.service.oos;

/** Stand-in for the app's upload result callback. */
public interface IUploadObjectCallBack {
    void onSuccess(UploadObjectRequest request);

    void onFailure(UploadObjectRequest request, int errorCode, Exception e);
}
