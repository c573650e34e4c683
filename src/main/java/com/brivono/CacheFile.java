package com.brivono;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A directory of entries, one file "key.0" each, bounded in total size and in count: the oldest
 * entries go first when a commit passes a bound.
 */
public final class CacheFile {
    private final File directory;
    private final long maxSize;
    private int maxFileCount = Integer.MAX_VALUE;

    private CacheFile(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static CacheFile open(File directory, long maxSize) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new CacheFile(directory, maxSize);
    }

    public final File getDirectory() {
        return directory;
    }

    public final void setMaxFileCount(int count) {
        maxFileCount = count;
    }

    final File entryFile(String key) {
        return new File(directory, key + ".0");
    }

    public final Editor edit(String key) {
        return new Editor(key);
    }

    public final boolean remove(String key) {
        return entryFile(key).delete();
    }

    public final void flush() {
    }

    public final void close() {
    }

    public final void delete() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        directory.delete();
    }

    private void trim() {
        File[] files = directory.listFiles((dir, name) -> name.endsWith(".0"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        for (int i = 0, count = files.length; i < files.length && (count > maxFileCount || size > maxSize); i++, count--) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    /**
     * Writes beside the entry and puts the file in place on commit.
     */
    public final class Editor {
        private final String key;

        Editor(String key) {
            this.key = key;
        }

        public final OutputStream newOutputStream() throws IOException {
            return new FileOutputStream(new File(directory, key + ".0.tmp"));
        }

        public final void commit() throws IOException {
            if (!new File(directory, key + ".0.tmp").renameTo(entryFile(key))) {
                throw new IOException("cannot commit " + key);
            }
            trim();
        }
    }
}
