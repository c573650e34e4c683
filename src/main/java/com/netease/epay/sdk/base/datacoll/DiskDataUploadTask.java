package com.netease.epay.sdk.base.datacoll;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Sends the batches saved on disk, deleting each one that went through.
 */
class DiskDataUploadTask extends DataSendTask<File> {

    @Override
    protected String doInBackground(File... files) {
        for (File file : files) {
            if (!file.getName().endsWith(DataCollect.DC_DISK_FILE_SUFFIX)) {
                continue;
            }
            byte[] data = new byte[(int) file.length()];
            try (InputStream in = new FileInputStream(file)) {
                int read = 0;
                while (read < data.length) {
                    read += in.read(data, read, data.length - read);
                }
                if (sendWithRetry(new String(data, "utf-8"))) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
