/*
 * Resolves and caches the file path a log writer should use. getLogFilePath checks isFileMissing,
 * and only then asks resolvePath for a fresh path, calls write with the new and previous paths,
 * and caches the new one. configure can change the directory, prefix and extension between calls.
 * DirectoryLogFile builds prefix_datestamp plus the extension inside the directory, creates that
 * file, and its write hook does nothing.
 */
package com.netease.cc.common.log;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public abstract class LogFileTarget {

    protected String directory = null;
    String namePrefix = "";
    String extension = ".log";
    String fileName = null;

    protected File file = null;

    private String cachedPath = null;

    public abstract String resolvePath();

    public abstract Boolean isFileMissing();

    public abstract void write(String newPath, String oldPath);

    public LogFileTarget(String directory, String namePrefix, String extension) {
        configure(directory, namePrefix, extension);
    }

    /**
     * 配置日志目录/文件名框架
     *
     * @param directory  保存日志目录
     * @param namePrefix 日志文件名前缀
     * @param extension  日志文件后缀名
     */
    public void configure(String directory, String namePrefix, String extension) {
        // Null or empty arguments keep the current values, so callers can pass "" to change only
        // some settings.
        if (!TextUtils.isEmpty(directory)) {
            if (!directory.equals(this.directory)) {
                // a new directory takes effect on the next write, not once the old file is gone
                file = null;
            }
            this.directory = directory;
        }
        if (!TextUtils.isEmpty(namePrefix)) {
            this.namePrefix = namePrefix;
        }
        if (!TextUtils.isEmpty(extension)) {
            this.extension = extension;
        }
    }

    public final String getLogFilePath() {
        // A new path is resolved only when no file exists yet or it was deleted. While the file
        // exists, the cached path is returned and dateStamp is not consulted again.
        if (isFileMissing()) {
            String path = resolvePath();
            write(path, cachedPath);
            cachedPath = path;
        }
        return cachedPath;
    }

    /**
     * 生成日志文件的文件名，后缀
     */
    public static class DirectoryLogFile extends LogFileTarget {

        public DirectoryLogFile(String directory, String namePrefix, String extension) {
            super(directory, namePrefix, extension);
        }

        @Override
        public String resolvePath() {
            // With no directory the file stays null, so every later getLogFilePath retries and
            // returns null until a directory is configured.
            if (TextUtils.isEmpty(directory)) {
                return null;
            }
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String suffix = LogFileSuffix.dateStamp();

            fileName = namePrefix + '_' + suffix + extension;

            String filePath;
            file = new File(dir, fileName);
            if (!file.exists()) {
                // A creation failure is swallowed and the path is returned anyway; isFileMissing
                // then stays true, so the next call tries again.
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    // ignore
                }
            }
            filePath = file.getAbsolutePath();

            return filePath;
        }

        /**
         * 判断日志文件是否不存在
         */
        @Override
        public Boolean isFileMissing() {
            return file == null || !file.exists();
        }

        @Override
        public void write(String newPath, String oldPath) {
        }
    }
}
