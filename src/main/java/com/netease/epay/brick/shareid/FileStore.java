package com.netease.epay.brick.shareid;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The files SharedId keeps its copies in; every copy is named .android_id.
 */
class FileStore {
    static String getExternalDirName() {
        return ".epay";
    }

    static String getExternalDirNameFallback() {
        return "Android/.epay";
    }

    static void deleteFile(File dir, String name) {
        new File(dir, name).delete();
    }

    /**
     * visible false marks the file readable by the app alone.
     */
    static void writeFile(File dir, String name, byte[] data, boolean visible) {
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            file.setReadable(true, !visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The .android_id in dir, or null.
     */
    static byte[] readFile(File dir) {
        File file = new File(dir, ".android_id");
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }
}
