package com.brivono;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class DeviceInfo {
	private static String secureSettingId = "";
	private static String customId;

	static String deviceSettingId = "";
	static String utdid = "";
	static String remoteId = "";
	private static volatile boolean uploading;
	public static RemoteProvider provider;
	private static String openDeviceId = "";
	private static boolean openDeviceDisabled = false;

	private static int activeNetworkType(Context context) {
		if ((context != null)
				&& (hasPermission(context,
					AuthUtil.decode("AYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19ORVRXT1JLX1NUQVRF")))) {
			ConnectivityManager localConnectivityManager = getConnectivityManager(context);
			if (localConnectivityManager == null)
				return -1;
			NetworkInfo localNetworkInfo = localConnectivityManager
					.getActiveNetworkInfo();
			if (localNetworkInfo == null)
				return -1;
			return localNetworkInfo.getType();
		}
		return -1;
	}

	public static String getCustomId() {
		return DeviceInfo.customId;
	}

	public static String getPhoneIdentity(Context context) {
		try {
			String str = readPhoneIdentity(context);
			return str;
		} catch (Throwable localThrowable) {
		}
		return "";
	}

	public static String joinHandsetIds(Context context, String delimiter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			return "";
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			return "";
		try {
			if (!(TextUtils.isEmpty(handsetIds))) {
				return handsetIds;
			}
			TelephonyManager localTelephonyManager = getTelephonyManager(context);
			if (handsetIdCount == -1) {
				Method m = AuthUtil.findMethod(TelephonyManager.class, "UZ2V0UGhvbmVDb3VudA=",new Class[0]);
				try {
					if (m != null) {
						handsetIdCount = (Integer) m.invoke(localTelephonyManager);
					} else {
						handsetIdCount = 0;
					}
				} catch (Throwable e) {
					handsetIdCount = 0;
				}
			}
			Method m = AuthUtil.findMethod(TelephonyManager.class,"MZ2V0SW1laQ=", int.class);
			if (m == null) {
				handsetIdCount = 0;
				return "";
			}
			StringBuilder sb = new StringBuilder();
			try {
				for (int i = 0; i < handsetIdCount; i++) {
					String id = (String) m.invoke(localTelephonyManager, i);
					sb.append(id);
					sb.append(delimiter);
				}
			} catch (Throwable e) {
			}
			String s = sb.toString();
			if (s.length() == 0){
				handsetIdCount = 0;
				return "";
			}
			// drop the trailing delimiter
			handsetIds = s.substring(0, s.length() - 1);
			return handsetIds;
		} catch(Throwable t){
			return "";
		}
	}

	private static List<ScanResult> sortScanResultsByLevel(List<ScanResult> list) {
		int len = list.size();
		for (int i = 0; i < len - 1; i++) {
			for (int j = 1; j < len - i; j++) {
				ScanResult tmp;
				if (list.get((j - 1)).level > list.get(j).level) {
					tmp = list.get(j - 1);
					list.set(j - 1, list.get(j));
					list.set(j, tmp);
				}
			}
		}
		return list;
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (Throwable localThrowable) {
		}
	}

	public static void setCustomId(String id) {
		customId = id;
	}

	private static int memoryMb = 0;

	public static int getTotalMemoryMb(Context context) {
		if (memoryMb != 0)
			return memoryMb;
		int i = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ActivityManager localActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			if (localActivityManager == null)
				return 0;
			ActivityManager.MemoryInfo localMemoryInfo = new ActivityManager.MemoryInfo();
			localActivityManager.getMemoryInfo(localMemoryInfo);
			i = (int) (localMemoryInfo.totalMem / 1024L);
		} else {
			BufferedReader localBufferedReader = null;
			try {
				File localFile = new File("/proc/meminfo");
				localBufferedReader = new BufferedReader(new FileReader(localFile));
				String str = localBufferedReader.readLine();
				i = Integer.valueOf(str.split("\\s+")[1]).intValue();
			} catch (Throwable localThrowable1) {
			} finally {
				try {
					if (localBufferedReader != null)
						localBufferedReader.close();
				} catch (IOException localIOException) {
				}
			}
		}
		memoryMb = i / 1024;
		return memoryMb;
	}

	public static String getRemoteUtdid() {
		try {
			if (!(TextUtils.isEmpty(remoteId))) {
				return remoteId;
			}
			if (provider == null) {
				return "";
			} else {
				return provider.getRemoteId();
			}
		} catch (Throwable localThrowable) {
			return "";
		}
	}

	private static boolean hasPermission(Context context, String permission) {
		return (context != null) && (context.checkCallingOrSelfPermission(permission) == 0);

	}

	static String safeOperatorName(Context context) {
		try {
			return readSimOperatorName(context);
		} catch (Throwable localThrowable) {
		}
		return "";
	}

	public static void setTrafficStatsTag() {
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				Method method = TrafficStats.class.getDeclaredMethod("setThreadStatsTag", int.class);
				method.invoke(null, 40964);
			}
		} catch (Throwable e) {

		}
	}
	private static long diskMb = 0L;

	public static long getDiskSizeMb() {
		if (diskMb != 0L)
			return diskMb;
		try {
			StatFs localStatFs1 = new StatFs(Environment.getRootDirectory()
					.getAbsolutePath());
			StatFs localStatFs2 = new StatFs(Environment
					.getExternalStorageDirectory().getAbsolutePath());
			long l1;
			long l3;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				long l2 = localStatFs1.getBlockCountLong()
						* localStatFs1.getBlockSizeLong() / 1024L / 1024L;
				l1 = localStatFs2.getBlockCountLong()
						* localStatFs2.getBlockSizeLong() / 1024L / 1024L;
				l3 = l2;
			} else {
				l1 = ((long) localStatFs2.getBlockCount() * localStatFs2
						.getBlockSize()) / 1024L / 1024L;
				l3 = ((long) localStatFs1.getBlockCount() * localStatFs1
						.getBlockSize()) / 1024L / 1024L;
			}
			diskMb = l1 + l3;

		} catch (Throwable localThrowable) {
		}
		return diskMb;
	}

	static final class OpenDeviceConnection implements ServiceConnection {
		public final void onServiceConnected(ComponentName name,
				IBinder service) {
			Parcel localParcel1 = Parcel.obtain();
			Parcel localParcel2 = Parcel.obtain();
			try {
				localParcel1
						.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
				service.transact(1, localParcel1, localParcel2, 0);
				localParcel2.readException();
				openDeviceId = localParcel2.readString();
			} catch (Throwable tr) {
				try {
					openDeviceDisabled = true;
					CrashReporterBase.report(tr, "oa", "hwtr");
				} finally {
					localParcel2.recycle();
					localParcel1.recycle();
				}
				return;
			}
			localParcel2.recycle();
			localParcel1.recycle();
		}

		public final void onServiceDisconnected(ComponentName name) {

		}
	}

	private static String arch = "";

	public static String getArch() {
		if (!(TextUtils.isEmpty(arch)))
			return arch;
		arch = System.getProperty("os.arch");
		return arch;
	}
	static boolean disableOpenDeviceId() {
		DeviceInfo.openDeviceDisabled = true;
		return true;
	}

	private static String fetchOpenDeviceId(final Context context) {
		if (AuthUtil.decode("IeGlhb21p").equalsIgnoreCase(Build.MANUFACTURER)) {
			try {
				Class localClass = Class
						.forName(AuthUtil.decode("WY29tLmFuZHJvaWQuaWQuaW1wbC5JZFByb3ZpZGVySW1wbA"));
				Object localObject = localClass.newInstance();
				Object result = localClass.getMethod(AuthUtil.decode("MZ2V0T0FJRA"), Context.class)
						.invoke(localObject, context);
				if (result != null) {
					openDeviceId = (String) result;
					return openDeviceId;
				}
				return openDeviceId;
			} catch (Throwable e) {
				disableOpenDeviceId();
				return openDeviceId;
			}
		} else if (AuthUtil.decode("IaHVhd2Vp").equalsIgnoreCase(Build.MANUFACTURER)) {
			try {
				Intent localIntent = new Intent();
				localIntent
						.setAction(AuthUtil.decode("WY29tLnVvZGlzLm9wZW5kZXZpY2UuT1BFTklEU19TRVJWSUNF"));
				localIntent.setPackage(AuthUtil.decode("UY29tLmh1YXdlaS5od2lk"));
				DeviceInfo.OpenDeviceConnection connection = new DeviceInfo.OpenDeviceConnection();
				if (context
						.bindService(localIntent, connection, Context.BIND_AUTO_CREATE)) {
					int retry = 0;
					while ((retry < 100) && TextUtils.isEmpty(openDeviceId)) {
						retry++;
						Thread.sleep(15L);
					}
					context.unbindService(connection);
				}
				return openDeviceId;
			} catch (Throwable tr) {
				CrashReporterBase.report(tr, "oa", "hw");
				disableOpenDeviceId();
				return openDeviceId;
			}
		} else if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
			// no lookup for this manufacturer; falls through to disabling
		}
		disableOpenDeviceId();
		return openDeviceId;
	}

	private static String readUtdidFromXml(Context context) {
		String str = "";
		FileInputStream localFileInputStream = null;
		try {
			if ((AuthUtil.checkPermission(context, "android.permission.READ_EXTERNAL_STORAGE"))
					&& ("mounted".equals(Environment.getExternalStorageState()))) {
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/.UTSystemConfig/Global/Alvin2.xml";
				File localFile = new File(path);
				XmlPullParser localXmlPullParser = Xml.newPullParser();
				int i = localXmlPullParser.getEventType();
				int k = 0;
				localFileInputStream = new FileInputStream(localFile);
				localXmlPullParser.setInput(localFileInputStream, "utf-8");
				while (1 != i) {
					switch (i) {
						case 2:
							if (localXmlPullParser.getAttributeCount() > 0) {
								for (int i1 = 0, j = localXmlPullParser.getAttributeCount(); i1 < j; i1++) {
									String attr = localXmlPullParser.getAttributeValue(i1);
									if (("UTDID2".equals(attr)) || ("UTDID".equals(attr))) {
										k = 1;
									}
								}
							}
							break;
						case 3:
							k = 0;
							break;
						case 4:
							if (k != 0) {
								str = localXmlPullParser.getText();
								localFileInputStream.close();
								return str;
							}
							break;
					}
					i = localXmlPullParser.next();
				}
				localFileInputStream.close();
			}
		} catch (Throwable localThrowable1) {
		} finally {
			try {
				localFileInputStream.close();
			} catch (Throwable localThrowable2) {
			}
		}
		return str;
	}

	private static String phoneIdentity = "";

	private static String readPhoneIdentity(Context context)
			throws InvocationTargetException, IllegalAccessException {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			return "";
		if ((phoneIdentity != null) && (!("".equals(phoneIdentity)))) {
			return phoneIdentity;
		}
		if (!(hasPermission(context,
				AuthUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU="))))
			return phoneIdentity;
		TelephonyManager localTelephonyManager = getTelephonyManager(context);
		if (localTelephonyManager == null)
			return "";
		Method method = AuthUtil.findMethod(localTelephonyManager.getClass(),
				"UZ2V0U3Vic2NyaWJlcklk", new Class[0]);
		if (method != null) {
			phoneIdentity = (String) method.invoke(localTelephonyManager);
		}
		if (phoneIdentity == null) {
			phoneIdentity = "";
		}
		return phoneIdentity;
	}

	private static String macAddress = "";
	private static String getWlanMac() {
		String mac = "";
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : interfaces) {
				if (nif.getName().equalsIgnoreCase("wlan0")) {
					byte[] macBytes = null;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
						macBytes = nif.getHardwareAddress();
					}
					if (macBytes == null)
						return "";
					StringBuilder res1 = new StringBuilder();
					for (byte b : macBytes) {
						String hex = Integer.toHexString(b & 0xFF);
						hex = hex.toUpperCase();
						if (hex.length() == 1) {
							res1.append("0");
						}
						res1.append(hex).append(":");
					}

					int len = res1.length();
					if (len > 0) {
						res1.deleteCharAt(len - 1);
					}
					mac = res1.toString();
					break;
				}
			}
		} catch (Exception ex) {
		}

		return mac;
	}

	private static String readSimOperatorName(Context context) {
		if (!(hasPermission(context,
				AuthUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU="))))
			return null;
		TelephonyManager localTelephonyManager = getTelephonyManager(context);
		if (localTelephonyManager == null)
			return "";
		String str = localTelephonyManager.getSimOperatorName();
		if (TextUtils.isEmpty(str)) {
			str = localTelephonyManager.getNetworkOperatorName();
		}
		return str;
	}

	private static ConnectivityManager getConnectivityManager(
			Context context) {
		return (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private static int getNetworkType(Context context) {
		if (!(hasPermission(context,
				AuthUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU="))))
			return -1;
		TelephonyManager localTelephonyManager = getTelephonyManager(context);
		if (localTelephonyManager == null)
			return -1;
		return localTelephonyManager.getNetworkType();
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String readStoredUtdid(Context context) {
		String dirPath = null;
		String utdid = "";
		RandomAccessFile r = null;
		ByteArrayOutputStream bos = null;
		String expectedId = Md5Utils.md5(AuthUtil.decode("LYW1hcF9kZXZpY2VfYWRpdQ"));
		String externalAppCacheDir = getExternalStoragePath(context);
		if (TextUtils.isEmpty(externalAppCacheDir)) {
			return "";
		} else {
			dirPath = externalAppCacheDir + File.separator + AuthUtil.decode("KYmFja3Vwcw");
			File storedFile = new File(dirPath, AuthUtil.decode("MLmFkaXU"));
			if ((storedFile.exists()) && (storedFile.canRead())) {
				if (storedFile.length() == 0L) {
					storedFile.delete();
					return "";
				} else {
					try {
						r = new RandomAccessFile(storedFile, "r");
						byte[] readBuf = new byte[1024];
						bos = new ByteArrayOutputStream();
						int readLength;
						while ((readLength = r.read(readBuf)) != -1) {
							bos.write(readBuf, 0, readLength);
						}
						String content = new String(bos.toByteArray(), "UTF-8");
						if (!TextUtils.isEmpty(content) && content.contains(AuthUtil.decode("SIw"))) {
							String[] contents = content.split(AuthUtil.decode("SIw"));
							if (contents != null && contents.length == 2) {
								String fileSelfId = contents[0];
								String fileUtdid = contents[1];

								if (TextUtils.equals(expectedId, fileSelfId)) {
									utdid = fileUtdid;
								}
							}
						}
						return utdid;
					} catch (Throwable e) {
						// ignore exception
					}
					finally {
						closeQuietly(bos);
						closeQuietly(r);
					}
				}
			}
		}

		return "";
	}

	//UTDID解密
	private static String readEncryptedUtdid(Context context) {
		String enStr = null;
		try {
			enStr = readStoredUtdid(context);
		} catch (Throwable e) {
			//ignore
		}
		if (TextUtils.isEmpty(enStr)) {
			return "";
		} else {
			try {
				byte[] iv = AuthUtil.decode("MAAAAAAAAAAAAAAAAAAAAAA").getBytes("UTF-8");
				byte[] decodedData = Base64Decoder.decode(enStr);
				String rk = AuthUtil.decode("HYW1hcGFkaXVhbWFwYWRpdWFtYXBhZGl1YW1hcGFkaXU");
				byte[] rkBytes = rk.getBytes("UTF-8");
				byte[] decryptData = Base64Decoder.decrypt(rkBytes, decodedData, iv);
				return new String(decryptData, "UTF-8");
			} catch (Throwable e) {
				//ignore
			}
		}
		return "";
	}

	private static String getExternalStoragePath(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			return null;
		}
		try {
			StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			Class<?> entryClass = Class.forName(AuthUtil.decode("SYW5kcm9pZC5vcy5zdG9yYWdlLlN0b3JhZ2VWb2x1bWU"));
			Method listMethod = storageManager.getClass().getMethod(AuthUtil.decode("MZ2V0Vm9sdW1lTGlzdA"));
			Method pathMethod = entryClass.getMethod(AuthUtil.decode("FZ2V0UGF0aA"));
			Method flagMethod = entryClass.getMethod(AuthUtil.decode("DaXNSZW1vdmFibGU"));
			Object entries = listMethod.invoke(storageManager);
			int len = Array.getLength(entries);
			for (int i = 0; i < len; i++) {
				Object entry = Array.get(entries, i);
				String entryPath = (String) pathMethod.invoke(entry);
				boolean entryFlag = (Boolean) flagMethod.invoke(entry);
				if (!entryFlag) {
					return entryPath;
				}
			}

		} catch (Throwable e) {
		}
		return null;
	}

	public static String getUtdid(final Context context) {
		try {
			if ((!TextUtils.isEmpty(utdid))) {
				return utdid;
			}
			utdid = readEncryptedUtdid(context);
			if ((!TextUtils.isEmpty(utdid))) {
				return utdid;
			}
			if (provider == null) {
				return "";
			}
			ThreadPool.getExecutor().submit(
					new Runnable(){
				@Override
				public final void run() {
					if (uploading) {
						return;
					}
					try {
						uploading = true;
						Map<String, String> headers = provider.getHeaders();
						RemoteProvider current = provider;
						getDeviceSettingId(context);
						getPhoneIdentity(context);
						String url = current.getPayload();
						if (TextUtils.isEmpty(url)) {
							uploading = false;
							return;
						}
						HttpClient2.getInstance();
						byte[] response = HttpClient2.execute(new Request2(url.getBytes(), headers));
						new String(response);
						utdid = provider.getUtdid();
					} catch (Throwable tr) {

					} finally {
						uploading = false;
					}
				}
			}
			);
		} catch (Throwable tr) {

		}
		return "";
	}

	public static String getPhoneIdentityPart(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			return "";
		try {
			String identity = getPhoneIdentity(context);
			if (identity != null && identity.length() >= 5) {
				return identity.substring(3, 5);
			}
			return "";
		} catch (Throwable tr) {

			tr.printStackTrace();
		}
		return "";
	}

	public static String getOperatorName(Context context) {
		try {
			return readSimOperatorName(context);
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
		return "";
	}

	public static int getNetworkTypeSafe(Context context) {
		try {
			return getNetworkType(context);
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
		return -1;
	}

	private static String serial = "";

	public static String getSerial(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return "";
		} else {
			if (!(TextUtils.isEmpty(serial))) {
				return serial;
			}
			if (!(hasPermission(context, AuthUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU=")))) {
				return "";
			}
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					Method method = AuthUtil.findMethod(Build.class, "MZ2V0U2VyaWFs", new Class[0]);
					return (String) method.invoke(Build.class);
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
						serial = Build.SERIAL;
					}
				}
			} catch (Throwable localThrowable) {
			}
			if (serial == null) {
				return "";
			}
			return serial;
		}
	}

	public static String getPhoneIdentitySafe(Context context) {
		try {
			return readPhoneIdentity(context);
		} catch (Throwable localThrowable) {

			localThrowable.printStackTrace();
		}
		return "";
	}

	public static int getActiveNetworkTypeSafe(Context context) {
		try {
			return activeNetworkType(context);
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
		return -1;

	}

	public static String getOpenDeviceId(final Context context) {
		try {
			if (openDeviceDisabled) {
				return "";
			} else if (!(TextUtils.isEmpty(openDeviceId))) {
				return openDeviceId;
			} else if (Looper.getMainLooper() != Looper.myLooper()) {
				return fetchOpenDeviceId(context);
			} else {
				ThreadPool.getExecutor().submit(
						new Runnable() {

							@Override
							public final void run() {
								fetchOpenDeviceId(context);
							}
						}
				);
			}
		} catch (Throwable trt) {
		}
		return openDeviceId;
	}

	public static String getDeviceSettingId(Context context) {
		try {
			if ((deviceSettingId != null) && (!("".equals(deviceSettingId)))) {
				return deviceSettingId;
			} else {
				if ((hasPermission(context,
						AuthUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLldSSVRFX1NFVFRJTkdT"))))
					deviceSettingId = Settings.System.getString(context.getContentResolver(),
							"mqBRboGZkQPcAkyk");

				if ((deviceSettingId != null) && (!("".equals(deviceSettingId)))) {
					return deviceSettingId;
				}
			}
		} catch (Throwable localThrowable1) {
		}
		try {
			deviceSettingId = readUtdidFromXml(context);
		} catch (Throwable localThrowable2) {
		}
		if (deviceSettingId == null) {
			return "";
		}
		return deviceSettingId;
	}

	static String getWifiBssid(Context context) {
		String str = "";
		try {
			if (context != null) {
				if ((hasPermission(context,
						AuthUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19XSUZJX1NUQVRF")))) {
					WifiManager localWifiManager = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					if (localWifiManager == null)
						return "";
					if (localWifiManager.isWifiEnabled()) {
						WifiInfo localWifiInfo = localWifiManager
								.getConnectionInfo();
						str = localWifiInfo.getBSSID();
						return str;
					}
				}
			}
		} catch (Throwable localThrowable) {
		}
		return str;
	}

	public static String getSecureSettingId(Context context) {
		if (!(TextUtils.isEmpty(secureSettingId)))
			return secureSettingId;
		try {
			secureSettingId = Settings.Secure.getString(
					context.getContentResolver(), AuthUtil.decode(new String(
							ResourceTable.getBlobSegment(13))));
			if (secureSettingId == null) {
				return "";
			}
			return secureSettingId;
		} catch (Throwable localThrowable) {
		}
		return secureSettingId;
	}

	static String getWifiBssids(Context context) {
		StringBuilder s = new StringBuilder();
		boolean first = true;
		try {
			if (context != null) {
				if (!(hasPermission(context,
						AuthUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19XSUZJX1NUQVRF")))) {
					return s.toString();
				}
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager == null)
					return "";
				if (wifiManager.isWifiEnabled()) {
					List<ScanResult> listScanResults = wifiManager.getScanResults();
					if (listScanResults == null || listScanResults.size() == 0) {
						return s.toString();
					}

					sortScanResultsByLevel(listScanResults);
					for (int i = 0; i < listScanResults.size(); i++) {
						if (i >= 7)
							break;
						ScanResult result = (ScanResult) listScanResults.get(i);
						if (first) {
							first = false;
						} else {
							s.append(";");
						}
						s.append(result.BSSID);
					}
				}
			}
		} catch (Throwable e) {
		}
		return s.toString();
	}

	static String[] getCellLocation(Context context) {
		try {
			String[] strings = {"", ""};
			if ((hasPermission(context,
					AuthUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU="))) &&
					(hasPermission(context, AuthUtil.decode("EYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19DT0FSU0VfTE9DQVRJT04=")))) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager == null) {
					strings[0] = "";
					strings[1] = "";
					return strings;
				} else {
					CellLocation cellLocation = telephonyManager.getCellLocation();
					if ((cellLocation instanceof GsmCellLocation)) {
						GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
						int mCid = gsmCellLocation.getCid();
						strings[0] = "" + gsmCellLocation.getLac() + "||" + mCid;
						strings[1] = "gsm";
					} else if ((cellLocation instanceof CdmaCellLocation)) {
						CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
						strings[0] = ("" + cdmaCellLocation.getSystemId() + "||" + cdmaCellLocation.getNetworkId() + "||" + cdmaCellLocation.getBaseStationId());
						strings[1] = "cdma";
					}
					return strings;
				}
			} else {
				strings[0] = "";
				strings[1] = "";
				return strings;
			}
		} catch (Throwable e) {
		}
		return new String[]{"", ""};
	}

	public static String getWifiMac(Context context) {
		try {
			if ((macAddress != null) && (!("".equals(macAddress)))) {
				return macAddress;
			}
			if (!(hasPermission(context, AuthUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19XSUZJX1NUQVRF")))) {
				return macAddress;
			}
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager == null) {
				return "";
			}
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
			if ((AuthUtil.decode("YMDI6MDA6MDA6MDA6MDA6MDA").equals(macAddress)) ||
					(AuthUtil.decode("YMDA6MDA6MDA6MDA6MDA6MDA").equals(macAddress))) {
				macAddress = getWlanMac();
			}
			return macAddress;

		} catch (Throwable localThrowable) {
		}
		return macAddress;
	}

	static String getMcc(Context context) {
		String str = "";
		try {
			TelephonyManager telephonyManager = getTelephonyManager(context);
			if (telephonyManager == null)
				return "";
			String mcc = telephonyManager.getNetworkOperator();
			if ((!TextUtils.isEmpty(mcc)) && (mcc.length() >= 3)) {
				str = mcc.substring(0, 3);
				return str;
			}
		} catch (Throwable localThrowable) {
		}
		return str;
	}

	static String getMncFromNetwork(Context context) {
		String str = "";
		try {
			TelephonyManager localTelephonyManager = getTelephonyManager(context);
			if (localTelephonyManager == null)
				return "";
			String mnc = localTelephonyManager.getNetworkOperator();
			if ((!TextUtils.isEmpty(mnc)) && (mnc.length() >= 3)) {
				str = mnc.substring(3);
				return str;
			}
		} catch (Throwable localThrowable) {
		}
		return str;
	}

	static String getExtraInfo(Context context) {
		String extraInfo = null;
		try {
			NetworkInfo localNetworkInfo1 = getActiveNetworkInfo(context);
			if (localNetworkInfo1 == null) {
				return null;
			} else {
				extraInfo = localNetworkInfo1.getExtraInfo();
			}
		} catch (Throwable localThrowable) {
		}
		return extraInfo;
	}

	public static int getNetworkTypeCode(Context context) {
		try {
			return getNetworkType(context);
		} catch (Throwable localThrowable) {
		}
		return -1;
	}

	public static int getActiveNetworkTypeCode(Context context) {
		try {
			return activeNetworkType(context);
		} catch (Throwable localThrowable) {
		}
		return -1;
	}

	public static NetworkInfo getActiveNetworkInfo(Context context) {
		if (!(hasPermission(context,
				AuthUtil.decode("AYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19ORVRXT1JLX1NUQVRF"))))
			return null;
		ConnectivityManager localConnectivityManager = getConnectivityManager(context);
		if (localConnectivityManager == null)
			return null;
		return localConnectivityManager.getActiveNetworkInfo();
	}

	static String getScreenSize(Context context) {
		try {
			if ((screenSize != null) && (!("".equals(screenSize)))) {
				return screenSize;
			}
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (windowManager == null)
				return "";
			windowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
			int width = localDisplayMetrics.widthPixels;
			int height = localDisplayMetrics.heightPixels;
			// shorter side first
			if (height > width) {
				screenSize = (width + "*" + height);
			} else {
				screenSize = height + "*" + width;
			}
		} catch (Throwable localThrowable) {
		}
		return screenSize;
	}

	public static String getOperatorNameOrDefault(Context context) {
		try {
			if (!(hasPermission(context,
					AuthUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU=")))) {
				return phoneIdentity;
			}
			TelephonyManager localTelephonyManager = getTelephonyManager(context);
			if (localTelephonyManager == null)
				return "";
			return localTelephonyManager.getNetworkOperatorName();
		} catch (Throwable localThrowable) {
		}
		return "";
	}

	private static String handsetId = "";

	public static String getHandsetId(Context context) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
				return "";
			if ((handsetId != null) && (!("".equals(handsetId)))) {
				return handsetId;
			}
			if (!(hasPermission(context,
					AuthUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU=")))) {
				return handsetId;
			}
			TelephonyManager localTelephonyManager = getTelephonyManager(context);
			if (localTelephonyManager == null)
				return "";
			Method method = AuthUtil.findMethod(localTelephonyManager.getClass(),
					"QZ2V0RGV2aWNlSWQ", new Class[0]);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				method = AuthUtil.findMethod(localTelephonyManager.getClass(),
						"QZ2V0SW1laQ==", new Class[0]);
			}
			if (method != null) {
				handsetId = (String) method.invoke(localTelephonyManager);
			}
			if (handsetId == null) {
				handsetId = "";
			}
		} catch (Throwable localThrowable) {
		}
		return handsetId;
	}

	private static String screenSize = "";

	public static String getNetworkTypeName(Context context) {
		try {
			if (!(hasPermission(context,
					AuthUtil.decode("AYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19ORVRXT1JLX1NUQVRF")))) {
				return "";
			}
			ConnectivityManager connectivityManager = getConnectivityManager(context);
			if (connectivityManager == null) {
				return "";
			}
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null) {
				return "";
			}
			return networkInfo.getTypeName();
		} catch (Throwable localThrowable) {
		}
		return "";
	}

	public static String getDeviceKey(Context context) {
		return getHandsetId(context) + "#" + getUtdid(context);
	}

	private static String secondaryHandsetId = "";

	public static String getSecondaryHandsetId(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return "";
		}

		try {
			if ((secondaryHandsetId != null) && (!("".equals(secondaryHandsetId)))) {
				return secondaryHandsetId;
			}
			if (!(hasPermission(context,
					AuthUtil.decode("WYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfUEhPTkVfU1RBVEU=")))) {
				return secondaryHandsetId;
			}
			TelephonyManager telephonyManager = getTelephonyManager(context);
			if (telephonyManager == null) {
				return "";
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Method method = AuthUtil.findMethod(telephonyManager.getClass(), "QZ2V0TWVpZA==",
						new Class[0]);
				if (method != null) {
					secondaryHandsetId = (String) method.invoke(telephonyManager);
				}
				if (secondaryHandsetId == null) {
					secondaryHandsetId = "";
				}
			}
			return secondaryHandsetId;

		} catch (Throwable localThrowable) {
		}
		return secondaryHandsetId;
	}

	static int handsetIdCount = -1;
	static String handsetIds = "";

	static public interface RemoteProvider {
		String getPayload();

		String getRemoteId();

		Map<String, String> getHeaders();

		String getUtdid();
	}
}
