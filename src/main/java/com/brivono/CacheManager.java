package com.brivono;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class CacheManager {

	static boolean enabled = false;
	static int maxSizeMb = 20;
	static int maxEntries = 1000;
	private static int minSizeMb = 10;
	private static WeakReference<CacheConfig> configRef = null;

	/**
	 * maxSize is in MB and falls back to 20 outside 10..100. minSizeMb only grows, to a fifth of
	 * maxSize, e.g. 100 gives 20.
	 */
	public static synchronized void configure(int max, boolean enabledVal,
			int maxSize) {
		maxEntries = max;
		enabled = enabledVal;
		if (maxSize < 10 || maxSize > 100) {
			maxSize = 20;
		}
		maxSizeMb = maxSize;
		if (maxSize / 5 > minSizeMb) {
			minSizeMb = maxSize / 5;
		}
	}

	public static void uploadOldCache(final Context context) {
		ThreadPool.getExecutor().submit(new Runnable() {
			@Override
			public final void run() {
				try {
					CacheConfig configImp = ConfigLoader.getConfig(configRef);
					ConfigLoader.setup(context, configImp,
							LogUploadUtil.mainLogKey, maxEntries, 0x200000,
							"6");
					// Four hours between uploads: 4 × 3600 × 1000.
					configImp.expireMillis = 14400000;
					if (configImp.processor == null) {
						CompositeEncryptor encrytion = new CompositeEncryptor(new LayeredEncryptor(
								new DefaultEncryptor()));
						configImp.processor = new BufferingStage(
								new PinfoPacketStage(context,
										new TransformStage(), encrytion,
										new String(ByteGenerator.generate(10)),
										DeviceIdUtils.getKey(context),
										DeviceInfo
												.getHandsetId(context),
										DeviceInfo
												.getWifiMac(context),
										DeviceInfo
												.getDeviceSettingId(context),
										DeviceInfo
												.getCustomId(),
										Build.MANUFACTURER,
										Build.DEVICE,
										DeviceInfo
												.getPhoneIdentity(context),
										DeviceIdUtils
												.getPackageName(context),
										Build.MODEL,
										DeviceIdUtils
												.getVersionName(context),
										DeviceIdUtils.getAppName(context)));
					}

					if (TextUtils.isEmpty(configImp.keyName)) {
						configImp.keyName = "fKey";
					}

					// Both gates must allow an upload; the sizes are converted from MB to KB, e.g.
					// 20 gives 20480.
					configImp.condition = new TimeIntervalGate(context,
							configImp.expireMillis, configImp.keyName,
							new DailyCountGate(context, enabled,
									minSizeMb * 1024, maxSizeMb * 1024,
									"offLocKey"));

					CacheUploader.uploadCache(configImp);
				} catch (Throwable t) {
					ThreadPool.logError(t, "ofm", "uold");
				}
			}
		});
	}

	public synchronized static void saveEntry(final CacheEntry entry,
			final Context context) {
		ThreadPool.getExecutor().submit(new Runnable() {
			@Override
			public final void run() {
				try {
					// Lock on the class so cache writes never run at once with configure.
					synchronized (CacheManager.class) {
						String timestamp = Long.toString(System
								.currentTimeMillis());
						CacheConfig configImp = ConfigLoader.getConfig(configRef);
						ConfigLoader.setup(context, configImp,
								LogUploadUtil.mainLogKey, maxEntries, 0x200000,
								"6");
						if (configImp.encoder == null) {
							configImp.encoder = new CompositeEncryptor(new LayeredEncryptor(
									new DefaultEncryptor(new LayeredEncryptor())));
						}

						CacheUploader.writeCache(timestamp, entry.toBytes(),
								configImp);
					}
				} catch (Throwable t) {
					ThreadPool.logError(t, "ofm", "aple");
				}
			}

		});
	}
}
