/*
 * Turns a successful file download into a FileAttachmentImpl that holds the body's content type,
 * its byte stream and the file name given to the constructor, and passes it to the SDK callback
 * with no error. Unsuccessful responses go to RestErrorCallback, which parses the error body as an
 * SDKErrorImpl because this class does not override the error type.
 */
package com.taldavo.sdk.internal.callback;

import com.taldavo.sdk.entity.FileAttachment;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.internal.entity.FileAttachmentImpl;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.manager.SDKCallback;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class FileAttachmentCallback extends RestErrorCallback<ResponseBody, SDKErrorImpl> {
    private final String className = FileAttachmentCallback.class.getName();
    private String fileName;

    public FileAttachmentCallback(SDKCallback<FileAttachment, SDKError> incomingCallback, String fileName) {
        super(incomingCallback);
        this.fileName = fileName;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            SdkLog.debug(className, "onResponse success");
            FileAttachmentImpl fileAttachment = new FileAttachmentImpl();
            // The type stays unset when the response declares no content type.
            MediaType contentType = response.body().contentType();
            if (contentType != null) {
                fileAttachment.setType(contentType.toString());
            }
            // The stream is passed on unread and is not closed here, so reading and closing it is
            // left to the receiver of the callback.
            fileAttachment.setInputStream(response.body().byteStream());
            fileAttachment.setName(fileName);
            callback.onResponse(fileAttachment, null);
        } else {
            super.onResponse(call, response);
        }
    }
}
