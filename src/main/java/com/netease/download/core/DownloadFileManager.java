/*
 * Keeps one process-wide list of file names paired with integer codes; getInstance creates the
 * instance on first use, and addFile appends entries to its public files list.
 */
package com.netease.download.core;

import java.util.ArrayList;

public class DownloadFileManager {
    private DownloadFileManager() {
        files = new ArrayList<>();
    }

    private static DownloadFileManager instance;

    public static DownloadFileManager getInstance() {
        if (instance == null) {
            instance = new DownloadFileManager();
        }
        return instance;
    }

    /**
     * The list is public, so code outside this class can read or change it directly.
     */
    public ArrayList<FileInfo> files;

    public static class FileInfo {

        public FileInfo(String fileName, int code) {
            mFileName = fileName;
            mCode = code;
        }

        public String mFileName;
        public int mCode;

        @Override
        public String toString() {
            return "mFileName=" + mFileName + ", mCode=" + mCode;
        }
    }

    public void addFile(String fileName, int code) {
        FileInfo fileInfo = new FileInfo(fileName, code);
        // Entries are only appended, so the same file name can appear several times.
        files.add(fileInfo);
    }
}
