package com.yy.appbase.service;

import com.yy.appbase.service.oos.IUploadObjectCallBack;

/** Stand-in for the app's object storage service. */
public interface IOOSService {
    void uploadFile(String objectName, String path, IUploadObjectCallBack callBack);
}
