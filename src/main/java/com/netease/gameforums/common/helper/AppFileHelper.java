/*
 * Builds and creates the app's directory tree under its internal files directory, and reports and
 * clears the cache-like parts of that tree. init must run first: it sets rootPath, and every path
 * getter concatenates rootPath and baseDir, then ensures the directory exists before returning the
 * path. Per-user folders come from a uid-keyed cache of UserDirectory objects, each rooted under
 * the shared user/ folder.
 */
package com.netease.gameforums.common.helper;

import androidx.annotation.NonNull;

import app.AppContext;

import com.netease.gameforums.baselib.utils.FileUtil;
import com.netease.gameforums.baselib.utils.log.NELog;

import java.io.File;
import java.util.HashMap;

public class AppFileHelper {
    /**
     * Relative subpath appended to rootPath by every getter, including the per-user paths.
     */
    public static String baseDir = "netease/moba/assisant/";
    /**
     * Null until init runs; if a getter concatenates it before then, the resulting path begins
     * with the text "null".
     */
    private static String rootPath;

    /**
     * 创建文件夹
     *
     * @param path
     */
    static void ensureDirectory(String path) {
        createDirectory(path);
    }

    /**
     * 获取根目录
     */
    public static String getRootDir() {
        // Every getter calls createDirectory on each call, then returns the same string it just
        // created.
        createDirectory(rootPath + baseDir);
        return rootPath + baseDir;
    }

    /**
     * 获取图片根目录
     */
    public static String getImageDir() {
        createDirectory(rootPath + baseDir + "image/");
        return rootPath + baseDir + "image/";
    }

    /**
     * files下面的文件夹
     */
    public static String getFilesDir() {
        createDirectory(rootPath + baseDir + "files/");
        return rootPath + baseDir + "files/";
    }

    /**
     * 获取临时根目录
     */
    public static String getTempDir() {
        createDirectory(rootPath + baseDir + "temp/");
        return rootPath + baseDir + "temp/";
    }

    /**
     * 获取下载目录
     */
    public static String getDownloadDir() {
        createDirectory(rootPath + baseDir + "download/");
        return rootPath + baseDir + "download/";
    }

    /**
     * 获取日志根目录
     */
    public static String getLogDir() {
        createDirectory(rootPath + baseDir + "log/");
        return rootPath + baseDir + "log/";
    }

    /**
     * cache目录 缓存资源文件夹路径
     */
    public static String getCacheDir() {
        createDirectory(rootPath + baseDir + "cache/");
        return rootPath + baseDir + "cache/";
    }

    /**
     * 获取db根目录
     */
    public static String getDbDir() {
        createDirectory(rootPath + baseDir + "db/");
        return rootPath + baseDir + "db/";
    }

    /**
     * 获取resource目录
     */
    public static String getResourceDir() {
        createDirectory(rootPath + baseDir + "resource/");
        return rootPath + baseDir + "resource/";
    }

    /**
     * 初始化目录
     */
    public static void init() {
        // The inner assignment is overwritten at once by FileUtil.checkFileSeparator's result, and
        // baseDir is then appended directly to that value. The getters that follow create the
        // whole tree up front.
        rootPath = FileUtil.checkFileSeparator(rootPath = AppContext.getAppContext().getFilesDir().getAbsolutePath());
        getRootDir();
        getImageDir();
        getFilesDir();
        getTempDir();
        getDownloadDir();
        getLogDir();
        getCacheDir();
        getDbDir();
        getResourceDir();
    }

    /**
     * 获取缓存大小
     */
    public static long getCacheSize() {
        // Adds the sizes of six locations: the two system cache dirs plus download, cache, log and
        // temp. For example, 2000 + 0 + 500 + 300 + 100 + 0 bytes gives 2900.
        long size = 0;
        size += FileUtil.getFileSize(AppContext.getAppContext().getCacheDir());
        size += FileUtil.getFileSize(AppContext.getAppContext().getExternalCacheDir());
        size += FileUtil.getFileSize(new File(getDownloadDir()));
        size += FileUtil.getFileSize(new File(getCacheDir()));
        size += FileUtil.getFileSize(new File(getLogDir()));
        size += FileUtil.getFileSize(new File(getTempDir()));
        return size;
    }

    /**
     * 清理缓存
     */
    public static void clearCache() {
        // Clears the preference key and then the same six locations that getCacheSize measures;
        // image, files, db and resource stay untouched.
        MobaPreferences.remove("sp_res_update_time");
        FileUtil.deleteDir(AppContext.getAppContext().getCacheDir());
        FileUtil.deleteDir(AppContext.getAppContext().getExternalCacheDir());
        FileUtil.deleteDir(new File(getDownloadDir()));
        FileUtil.deleteDir(new File(getCacheDir()));
        FileUtil.deleteDir(new File(getLogDir()));
        FileUtil.deleteDir(new File(getTempDir()));
    }

    /**
     * Logs the mkdirs result but ignores it, so a failed creation still lets the caller go on to
     * return the path.
     */
    private static void createDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            boolean like = file.mkdirs();
            NELog.i("AppFileHelper", "新建文件：" + file.getAbsolutePath() + "  isLike：" + like);
        } else {
            NELog.i("AppFileHelper", "文件：" + file.getAbsolutePath() + "已经存在");
        }
    }

    /**
     * 获取用户文件夹
     *
     * @param uid user id
     */
    @NonNull
    public static UserDirectory getUserDirectory(String uid) {
        return UserDirectory.getInstance(uid);
    }

    public static class UserDirectory {
        /**
         * Caches one UserDirectory per uid, so each user's root folder is built and checked only
         * once per process.
         */
        private static final HashMap<String, UserDirectory> instances = new HashMap<>();
        /**
         * Computed from baseDir when UserDirectory is first initialised; later changes to baseDir
         * do not reach it.
         */
        private static final String userRootDir = baseDir + "user/";

        static UserDirectory getInstance(String uid) {
            UserDirectory userDirectory = instances.get(uid);
            if (userDirectory == null) {
                userDirectory = new UserDirectory(uid);
                instances.put(uid, userDirectory);
            }
            return userDirectory;
        }

        private final String directory;

        private UserDirectory(String uid) {
            // For uid "42" this yields rootPath + "netease/moba/assisant/user/42/", followed by
            // the platform separator.
            directory = rootPath + userRootDir + uid + File.separator;
            ensureDirectory(directory);
        }

        /**
         * Ensures the named voice subfolder exists on every call, so callers can write into the
         * returned path right away.
         */
        public String getVoiceDirectory(String dirName) {
            ensureDirectory(directory + "voice/" + dirName + File.separator);
            return directory + "voice/" + dirName + File.separator;
        }

        /**
         * 获取临时目录
         *
         * @param dirName 指定的子目录
         * @return 路径
         */
        public String getTempDirectory(String dirName) {
            ensureDirectory(directory + "temp/" + dirName + File.separator);
            return directory + "temp/" + dirName + File.separator;
        }
    }
}
