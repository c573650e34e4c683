package com.netease.gameforums.baselib.utils;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import app.AppContext;

/**
 * 文件读写工具
 */
public class FileUtil {

    public static String checkFileSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    public static String getFileName(String url) {
        String path = Uri.parse(url).getPath();
        return path == null ? url : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * @param deleteOld 已存在时先删除
     */
    public static boolean createFile(File file, boolean deleteOld) {
        try {
            if (file.exists()) {
                if (!deleteOld) {
                    return true;
                }
                file.delete();
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    public static boolean moveAndRenameFile(String oldPath, String newPath, String newName) {
        File dir = new File(newPath).getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return new File(oldPath).renameTo(new File(dir, newName));
    }

    public static boolean writeToFile(String path, String content) {
        return content != null && writeToFile(path, new java.io.ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
    }

    public static boolean writeToFile(String path, InputStream in) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            copy(input, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readString(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static InputStream getAssetsInputStream(String name) {
        try {
            return AppContext.getAppContext().getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getFromAssets(String name) {
        try (InputStream in = AppContext.getAppContext().getAssets().open(name)) {
            return readString(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 解压 zip 中的第一个文件并以字符串返回
     */
    public static String zipLibUnZip(String zipFile) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            return in.getNextEntry() == null ? null : readString(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
