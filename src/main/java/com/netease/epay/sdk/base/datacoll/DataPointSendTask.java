package com.netease.epay.sdk.base.datacoll;

import com.netease.epay.sdk.base.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * Sends a batch of points; a batch that cannot be sent waits on disk for uploadDiskDps.
 */
class DataPointSendTask extends DataSendTask<DataPoint> {

    @Override
    protected String doInBackground(DataPoint... points) {
        String data = encodePoints(points);
        String dir = DataCollect.getDiskCacheDir();
        if (!sendWithRetry(data) && dir != null) {
            FileOutputStream out = null;
            try {
                new File(dir).mkdirs();
                out = new FileOutputStream(new File(dir, UUID.randomUUID() + DataCollect.DC_DISK_FILE_SUFFIX));
                out.write(data.getBytes("utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FileUtil.closeStream(out);
            }
        }
        return null;
    }
}
