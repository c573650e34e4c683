package app.lib.upload.client;

import app.upload.UploadCallback;

/** What FileUploader reports one upload's progress and result to. */
public interface UploadListener extends UploadCallback {
}
