package com.yy.appbase.service;

import com.yy.appbase.service.oos.IUploadObjectCallBack;
import com.yy.appbase.service.oos.UploadObjectRequest;
import com.yy.base.taskexecutor.YYTaskExecutor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Object storage stand-in: copies each file, in the background, into a local bucket folder under its object
 * name and reports the copy's URL on the main thread; a file that can't be read fails.
 */
public class LocalOOSService implements IOOSService {
    private final File bucket;

    public LocalOOSService(File bucket) {
        this.bucket = bucket;
    }

    @Override
    public void uploadFile(String objectName, String path, IUploadObjectCallBack callBack) {
        UploadObjectRequest request = new UploadObjectRequest();
        YYTaskExecutor.execute(() -> {
            try {
                File target = new File(bucket, objectName);
                target.getParentFile().mkdirs();
                Files.copy(new File(path).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                request.mUrl = target.toURI().toString();
                YYTaskExecutor.postToMainThread(() -> callBack.onSuccess(request));
            } catch (IOException e) {
                YYTaskExecutor.postToMainThread(() -> callBack.onFailure(request, 1, e));
            }
        });
    }
}
