package com.netease.cc.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

public class FileUtil {
    public FileUtil() {

    }

    @SneakyThrows
    public static void clearDirectory(File directory) {
        File[] arrayOfFile = directory.listFiles();
        if (arrayOfFile == null) {
            throw new IOException("not a readable directory: " + directory);
        }
        for (int i = 0; i < arrayOfFile.length; i++) {
            File f = arrayOfFile[i];
            if (f.isDirectory()) {
                clearDirectory(f);
            }
            if (!f.delete()) {
                throw new IOException("failed to delete file: " + f);
            }
        }
    }

    /**
     * Determines whether a file exists.
     *
     * @param filePath file path
     * @return true if the file exists
     */
    public static boolean fileExists(String filePath) {
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Retrieves the extension of a file (without the '.').
     *
     * @param filePath the file path to retrieve the extension from
     * @return the extension of the file.  Will be an empty string if there is no extension
     */
    public static String getFileExtension(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            int lastDot = filePath.lastIndexOf(".");
            if (lastDot > -1) {
                return filePath.substring(lastDot + 1);
            }
        }
        return "";
    }

    /**
     * Reads the contents of a text file into a string.
     *
     * @param path path of the file to read
     * @return contents of the file, or null if it cannot be read
     */
    public static String readTextFile(String path) {
        String contents = null;
        File file = new File(path);
        if (file.exists()) {
            try {
                contents = FileUtil.readFileContent(file);
            } catch (Exception exception) {
                Log.w("FileUtil", "get file \""
                        + path
                        + "\" exception ",
                        exception);
            }
        }

        return contents;
    }

    /**
     * Helper method to open, read and return the contents of a file.
     * <p/>
     * <b>Note</b>: this will attempt to read the entire file.  It's highly recommended that you
     * only use this method for small files in which reading the entire file won't cause OOM
     * errors.
     *
     * @param fileForRead the file which we want to read the content from.
     * @return contents of the file or empty string if the file is null or not found
     */
    @SneakyThrows
    public static String readFileContent(File fileForRead) {
        if (fileForRead == null) {
            return "";
        }

        if (!fileForRead.exists()) {
            return "";
        }

        return readStreamToString(new FileInputStream(fileForRead));
    }

    /**
     * Helper method to read the text of a stream.
     * <p/>
     * <b>Note</b>: this will attempt to read the entire file.  It's highly recommended that you
     * only use this method for small files in which reading the entire file won't cause OOM
     * errors.
     *
     * @param inputStream stream of the file
     * @return contents of the stream, or empty string if the stream is null
     */
    @SneakyThrows
    public static String readStreamToString(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }

        StringBuilder buffer = new StringBuilder();
        InputStreamReader is = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(is);
        char[] buf = new char[1024];
        int numRead = 0;
        while ((numRead = reader.read(buf)) != -1) {
            buffer.append(buf, 0, numRead);
        }
        reader.close();
        is.close();
        inputStream.close();
        return buffer.toString();
    }

    public static boolean deleteFile(String filePath) {
        File f = new File(filePath);
        if (f.exists()) {
            return f.delete();
        }
        return false;
    }

    @SneakyThrows
    public static void zipFile(String sourcePath, String zipFilePath) {
        ZipOutputStream zipFile = new ZipOutputStream(new FileOutputStream(zipFilePath));
        File temp = new File(sourcePath);
        addToZip(temp.getParent() + File.separator, temp.getName(), zipFile);
        zipFile.finish();
        zipFile.close();
    }

    @SneakyThrows
    private static void addToZip(String basePath, String srcFile, ZipOutputStream zipFile) {
        if (zipFile == null) {
            return;
        }

        File temp = new File(basePath + srcFile);
        if (temp.isFile()) {
            ZipEntry zipEntry = new ZipEntry(srcFile);
            FileInputStream fc = new FileInputStream(temp);
            zipFile.putNextEntry(zipEntry);

            int len = 100000;
            byte[] buffer = new byte[len];
            int realLength;
            while ((realLength = fc.read(buffer)) != -1) {
                zipFile.write(buffer, 0, realLength);
            }
            fc.close();
            zipFile.closeEntry();
        } else {
            String[] fileList = temp.list();

            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(srcFile + File.separator);
                zipFile.putNextEntry(zipEntry);
                zipFile.closeEntry();
            }

            for (String aFileList : fileList) {
                addToZip(basePath, srcFile + File.separator + aFileList, zipFile);
            }
        }
    }
}
