package com.brivono;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

/**
 * 缓存文件上传工具类
 */
public final class CacheUploader {
	/**
	 * Closes the cache after removing the keys, so the caller must not close it again.
	 */
	private static void removeEntries(CacheFile lru, List<String> entries) {
		if (lru != null) {
			try {
				Iterator<String> it = entries.iterator();
				while (it.hasNext()) {
					lru.remove(it.next());
				}

				lru.close();
			} catch (Throwable e) {
				ThreadPool.logError(e, "ofm", "dlo");
			}
		}
	}

	public static void uploadCache(CacheConfig configImp) {
		CacheFile lru = null;
		try {
			// The gate is marked updated before the upload, so a failed upload still counts as an
			// attempt.
			if ((configImp.condition.isReady())) {
				configImp.condition.update(true);
				String path = configImp.path;
				lru = CacheFile.open(new File(path), configImp.sizeLimit);
				List<String> entries = new ArrayList<String>();
				byte[] bytes = collectCachedData(lru, configImp, entries);

				if ((bytes != null) && (bytes.length != 0)) {
					UploadRequest hr = new UploadRequest(bytes, configImp.encryptionKey);
					HttpClient2.getInstance();
					byte[] response = HttpClient2.post(hr);
					JSONObject obj = new JSONObject(new String(response));
					// Only a response with code 1 counts as success; otherwise the cache stays and
					// is closed in finally.
					if (obj.has("code") && obj.getInt("code") == 1) {
						if (configImp.condition != null && bytes != null) {
							configImp.condition.recordUpload(bytes.length);
						}

						// With a finite upload limit only the sent entries are removed; with no
						// limit the whole cache is deleted.
						if (configImp.condition.getMaxUploadSize() < Integer.MAX_VALUE) {
							removeEntries(lru, entries);
						} else {
							try {
								lru.delete();
							} catch (Throwable e) {
								ThreadPool.logError(e, "ofm", "dlo");
							}
						}
						// 此处不再关闭缓存
						lru = null;
					}
				}
			}
		} catch (Throwable t) {
			ThreadPool.logError(t, "leg", "uts");
		} finally {
			if (lru != null) {
				try {
					lru.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static void writeCache(String key, byte[] rawCustom,
			CacheConfig configImp) throws IOException, CertificateException,
			NoSuchAlgorithmException, IllegalBlockSizeException,
			BadPaddingException, NoSuchPaddingException,
			InvalidKeyException, InvalidKeySpecException {
		OutputStream out = null;
		CacheFile lru = null;
		try {
			// An existing "<key>.0" file means this key was written before, so the write is
			// skipped.
			if (hasCacheFile(configImp.path, key)) {
				return;
			}

			File dir = new File(configImp.path);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// The total size is the per-file limit times the entry count.
			lru = CacheFile.open(dir, configImp.sizeLimit
					* configImp.valueCount);
			lru.setMaxFileCount(configImp.valueCount);
			byte[] result = configImp.encoder.encrypt(rawCustom);
			CacheFile.Editor editor = lru.edit(key);
			out = editor.newOutputStream();
			out.write(result);
			editor.commit();
			lru.flush();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if (lru != null) {
				try {
					lru.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		}

	}

	private static boolean hasCacheFile(String path, String key) {
		boolean result = false;
		try {
			File file = new File(path, key + ".0");
			result = file.exists();
		} catch (Throwable t) {
			ThreadPool.logError(t, "leg", "fet");
		}
		return result;
	}

	/**
	 * Reads every ".0" entry into the processor until the byte total passes the max upload size.
	 * The entry that crosses the limit is neither fed in nor added to the keys, so it stays in the
	 * cache for a later upload. Returns empty bytes on failure.
	 */
	private static byte[] collectCachedData(CacheFile lruCache,
			CacheConfig configImp, List<String> cacheKeys) {
		try {
			File dir = lruCache.getDirectory();
			if ((dir != null) && (dir.exists())) {
				String[] cacheFiles = dir.list();
				int count = 0;
				for (String fileName : cacheFiles) {
					if (fileName.contains(".0")) {
						// The key is the file name up to its first dot, e.g. "1700.0" gives
						// "1700".
						String key = fileName.split("\\.")[0];
						byte[] bytes = ConfigLoader.readEntry(lruCache, key);
						count += bytes.length;
						if (count > configImp.condition.getMaxUploadSize()) {
							break;
						}
						cacheKeys.add(key);
						configImp.processor.setInput(bytes);
					}
				}

				byte[] combinedData = configImp.processor.execute();
				return combinedData;
			}
		} catch (Throwable t) {
			ThreadPool.logError(t, "leg", "gCo");
		}
		return new byte[0];
	}
}
