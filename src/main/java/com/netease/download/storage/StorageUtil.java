package com.netease.download.storage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.StatFs;

import java.io.File;

@SuppressLint("NewApi")
@TargetApi(value = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class StorageUtil {
	/**
	 * Available space
	 * 
	 * @param path file or directory on the storage to check
	 * @param sizeInByte required number of bytes
	 * @return true if more than sizeInByte bytes are free
	 */
	public static boolean isSpaceAvailable(String path, long sizeInByte) {
		// Strictly greater: exactly sizeInByte free bytes counts as not enough.
		return getAvailableBytes(path) > sizeInByte;
	}

	/**
	 * Available bytes
	 * 
	 * @param parent file or directory; missing directories are created
	 * @return free bytes, or 0 if they cannot be determined
	 */
	private static long getAvailableBytes(String parent) {
		// A path that is not an existing directory is treated as a file, so its parent directory
		// is measured instead.
		File b = new File(parent);
		if (!b.isDirectory()) {
			b = b.getParentFile();
		}
		if (b != null && !b.exists()) {
			b.mkdirs();
		}
		long block_size;
		long total_block_count;
		try {
			StatFs statFs = new StatFs(b.getPath());
			// The long getters only exist from API 18; older devices fall back to the int getters.
			if (isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
				block_size = statFs.getBlockSizeLong();
				total_block_count = statFs.getAvailableBlocksLong();
			} else {
				block_size = statFs.getBlockSize();
				total_block_count = statFs.getAvailableBlocks();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0L;
		}
		return block_size * total_block_count;
	}

	private static boolean isSdkAtLeast(int sdk) {
		return Build.VERSION.SDK_INT >= sdk;
	}
}
