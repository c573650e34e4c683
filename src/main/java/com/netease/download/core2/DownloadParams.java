/*
 * Describes one download: the URL pieces, local and cache paths, md5, size and file ID, plus the
 * segment index and byte range when a file is fetched in parts. The download URL is built from
 * urlPrefix and urlSuffix with one slash between them, then optionally extended by customPath or a
 * given path. createSegment derives one child description per part, with its own local path and
 * URL prefix, from a fully set up parent. hashCode computes a CRC32 code over suffix and local
 * path on demand and stamps an identifier when it does.
 */
package com.netease.download.core2;

import android.text.TextUtils;

import com.netease.download.util.DownloadLog;
import com.netease.download.util.FileDigest;
import com.netease.download.util.StrUtil;

import java.util.Random;

public class DownloadParams {

    static {
        new Random(System.currentTimeMillis());
    }

    private String fileName; //文件名

    private String urlPrefix; //URL前缀

    private String originPrefix; //URL前缀

    private String urlSuffix; //URL后缀

    private String localPath; //文件路径
    private String cachePath;
    private String channel; //渠道号
    private String md5;
    private String identifier;
    private String customPath;
    private long size; //文件大小
    private String fileId;
    private long downloadedSize;
    private int part = 0;
    private int totalPart = 1;
    /**
     * Byte range of this segment; both stay 0 for a whole-file download.
     */
    private long segmentStart = 0;

    private long segmentEnd = 0;
    private boolean renew;
    private boolean uiCallback;


    /**
     * 0 means not yet computed; hashCode fills it in.
     */
    private int code = 0;

    DownloadParams() {

    }

    private String buildUrl() {
        StringBuilder originBuilder = new StringBuilder(urlPrefix);
        if (!urlPrefix.endsWith("/")) {
            originBuilder.append("/");
        }
        if (urlSuffix.startsWith("/")) {
            originBuilder.append(urlSuffix.substring(1));
        } else {
            originBuilder.append(urlSuffix);
        }
        return originBuilder.toString();
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    /**
     * Adds path after the built URL through StrUtil.joinPath with "/" as the separator.
     */
    public String resolveUrl(String path) {
         return  StrUtil.joinPath(buildUrl(), path, "/");
    }

    public String getEncodedOriginPrefix() {
        String src = getOriginPrefix();
        return StrUtil.encode(src);
    }

    /**
     * Without customPath, this is the same as buildUrl.
     */
    public String getFullUrl() {
        if (null != customPath) {
            return StrUtil.joinPath(buildUrl(), customPath, "/");
        }
        return buildUrl();
    }

    public String getFileId() {
        return fileId;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setOriginPrefix(String originPrefix) {
        this.originPrefix = originPrefix;
    }

    public String getOriginPrefix() {
        return originPrefix;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUrlSuffix(String urlSuffix) {
        this.urlSuffix = urlSuffix;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }


    public void setCustomPath(String customPath) {
        this.customPath = customPath;
    }

    public int getTotalPart() {
        return totalPart;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public String getUrlSuffix() {
        return urlSuffix;
    }

    /**
     * Only suffix and local path are checked here; urlPrefix is not, yet buildUrl needs it.
     */
    public boolean isValid() {
        DownloadLog.info("DownloadParams", "TextUtils.isEmpty(getUrlSuffix()=" + TextUtils.isEmpty(getUrlSuffix()) + ", TextUtils.isEmpty(getFilePath())=" + TextUtils.isEmpty(getLocalPath()));
        return !TextUtils.isEmpty(getUrlSuffix()) && !TextUtils.isEmpty(getLocalPath());
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public int hashCode() {
        // The code is computed only while it is 0, so if crc32 itself yields 0 the code is
        // recomputed and the identifier restamped on every call.
        if (getCode() == 0) {
            setCode(FileDigest.crc32(new String[]{getUrlSuffix(), getLocalPath()}));
            // Identifier is "ad-<code>-<millis/100>". For example, code 12345 at millis 5000123
            // gives "ad-12345-50001".
            setIdentifier("ad-" + getCode() + "-" + System.currentTimeMillis() / 100);
        }
        return getCode();
    }

    @Override
    public String toString() {
        return "DownloadParams{" +
                "mUrlPrefix='" + urlPrefix + '\'' +
                ", mOriginPrefix='" + originPrefix + '\'' +
                ", mChannel='" + channel + '\'' +
                ", mUrlSuffix='" + urlSuffix + '\'' +
                ", mLocalPath='" + localPath + '\'' +
                ", mMd5='" + md5 + '\'' +
                ", mSize=" + size +
                ", mDownloadedSize=" + downloadedSize +
                ", mRenew=" + renew +
                ", mIsUiCallback=" + uiCallback +
                ", mPart=" + part +
                ", mTotalPart=" + totalPart +
                ", mFileId=" + fileId +
                ", mSegmentStart=" + segmentStart +
                ", mSegmentEnd=" + segmentEnd +
                ", mCode=" + code + '\'' +
                ", mIdentifier='" + identifier + '\'' +
                '}';
    }

    public int getPart() {
        return part;
    }

    public void setSegmentEnd(long segmentEnd) {
        this.segmentEnd = segmentEnd;
    }

    public void setRenew(boolean renew) {

    }


    public void setUiCallback(boolean uiCallback) {
        this.uiCallback = uiCallback;
    }


    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * An empty md5 is replaced by "12345678" and stored, so later calls, toString and segments
     * built from this object all see that value.
     */
    public String getMd5() {
        if (TextUtils.isEmpty(md5)) {
            this.md5 = "12345678";
        }
        return md5;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public long getSegmentEnd() {
        return this.segmentEnd;
    }

    public long getSegmentStart() {
        return this.segmentStart;
    }

    public long getSize() {
        return size;
    }

    public int getCode() {
        return code;
    }

    public void setSegmentStart(long segmentStart) {
        this.segmentStart = segmentStart;
    }

    public void setTotalPart(int totalPart) {
        this.totalPart = totalPart;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * index is zero-based; see the private constructor for what the segment copies.
     */
    public DownloadParams createSegment(int index, long segmentStart, long segmentEnd, String suffix) {
        return new DownloadParams(this, index, segmentStart, segmentEnd, suffix);
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    private void setPart(int part) {
        this.part = part;
    }

    /**
     * Segment index writes to "<localPath>_index" and reports part index+1, so index 0 is part 1 of totalPart.
     * Channel, size, cache path and custom path are not carried over. UI callbacks are turned off
     * for segments.
     */
    private DownloadParams(DownloadParams downloadParams, int index, long segmentStart, long segmentEnd, String suffix) {
        setUrlSuffix(downloadParams.getUrlSuffix());
        setLocalPath(downloadParams.getLocalPath() + "_" + index);
        setUiCallback(false);
        setPart(index + 1);
        setRenew(true);
        setSegmentStart(segmentStart);
        // Copied through getMd5, so an empty parent md5 is replaced in both the parent and the
        // segment.
        setMd5(downloadParams.getMd5());
        setFileId(downloadParams.getFileId());
        setSegmentEnd(segmentEnd);
        setOriginPrefix(downloadParams.getOriginPrefix());
        // Copied from the parent, so the parent's totalPart must be set before segments are
        // created.
        setTotalPart(downloadParams.getTotalPart());
        // The segment's prefix is the parent prefix joined with suffix by StrUtil.joinPath using
        // "/", so each part can have its own URL under the parent's prefix.
        setUrlPrefix(StrUtil.joinPath(downloadParams.getUrlPrefix(), suffix, "/"));
    }
}
