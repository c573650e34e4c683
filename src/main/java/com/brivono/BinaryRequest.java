package com.brivono;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 协议格式为：
 * 
 * PANDORA$(8B) + 版本号(1B) + 模式(1B) + 序列化信息(...B) + 数据块(...B) +
 * 压缩数据块(...B)
 * 
 * 序列化信息格式为：
 * 
 * 类型(1B) + 设备信息长度(2B) + 设备信息(..B) + 版本号长度(2B) + 版本号(..B) +
 * 平台信息长度(2B) + 平台信息(..B).
 */
public abstract class BinaryRequest extends DualStackRequest {
	/**
	 * Holds the application context, not the caller's, so a request never keeps an activity alive.
	 */
	protected Context context = null;
	protected LogEntry config = null;

	public BinaryRequest(Context context, LogEntry logEntry) {
		if (context != null) {
			this.context = context.getApplicationContext();
		}
		config = logEntry;
	}

	/**
	 * Raw payload for the data block; null or empty makes that block the single byte 0x00.
	 */
	public abstract byte[] getPayload();

	/**
	 * Base64 text, decoded before it is written into the compressed block.
	 */
	public abstract byte[] getCompressedPayload();

	public boolean shouldIncludeDeviceInfo() {
		return true;
	}

	protected String getVersion() {
		return "2.1";
	}

	public String getPlatformInfo() {
		return String.format("platform=Android&sdkversion=%s&product=%s",
				config.getSdkVersion(),
				config.getProduct());
	}

	protected boolean isEncryptionEnabled() {
		return false;
	}

	/**
	 * Layout is type 3, then device info, version and platform, each as a 2-byte length plus
	 * bytes; an absent part writes 0,0. On any failure the block collapses to the single byte 0.
	 */
	private byte[] buildSecurityBlock() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try {
			out.write(new byte[] { 3 });
			if (shouldIncludeDeviceInfo()) {
				byte[] deviceData = DeviceInfoEncoder.buildDeviceInfo(
						context, isEncryptionEnabled(),
						(config != null) && ("navi".equals(config.getProduct())));
				out.write(AuthUtil.lengthToBytes(deviceData.length));
				out.write(deviceData);
			} else {
				out.write(new byte[] { 0, 0 });
			}

			byte[] version = AuthUtil.stringToBytes(getVersion());
			if ((version != null) && (version.length > 0)) {
				out.write(AuthUtil.lengthToBytes(version.length));
				out.write(version);
			} else {
				out.write(new byte[] { 0, 0 });
			}

			byte[] platform = AuthUtil.stringToBytes(getPlatformInfo());
			if ((platform != null) && (platform.length > 0)) {
				out.write(AuthUtil.lengthToBytes(platform.length));
				out.write(platform);
			} else {
				out.write(new byte[] { 0, 0 });
			}

			return out.toByteArray();
		} catch (Throwable e) {
			CrashReporterBase.report(e, "bre", "gpd");
		} finally {
			try {
				out.close();
			} catch (Throwable e) {
				CrashReporterBase.report(e, "bre", "gred");
			}
		}
		return new byte[] { 0 };
	}

	/**
	 * Eight ASCII bytes "PANDORA$", then version 0x01 and mode 0x00, ten bytes in all. Returns
	 * null on failure, which getBody cannot write, so the whole body fails.
	 */
	private static byte[] buildMagicHeader() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try {
			out.write(AuthUtil.stringToBytes("PANDORA$"));
			out.write(new byte[] { 0x01 });
			out.write(new byte[] { 0x00 });
			byte[] bytes = out.toByteArray();

			return bytes;
		} catch (Throwable e) {
			CrashReporterBase.report(e, "bre", "gbh");
		} finally {
			try {
				out.close();
			} catch (Throwable e) {
				CrashReporterBase.report(e, "bre", "gbh");
			}
		}
		return null;
	}

	/**
	 * A presence flag 0x01 followed by a length and the data, or just 0x00 when there is no data.
	 */
	private byte[] buildDataBlock() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] data = getPayload();

			if ((data != null) && (data.length != 0)) {
				out.write(new byte[] { 0x01 });
				out.write(AuthUtil.lengthToBytes(data.length));
				out.write(data);
				return out.toByteArray();
			}
			out.write(new byte[] { 0x00 });
			return out.toByteArray();
		} catch (Throwable e) {
			CrashReporterBase.report(e, "bre", "grrd");
		} finally {
			try {
				out.close();
			} catch (Throwable e) {
				CrashReporterBase.report(e, "bre", "grrd");
			}
		}
		return new byte[] { 0 };
	}

	/**
	 * Same flag-length-data layout as the data block, but the length counts the decoded bytes, not
	 * the Base64 text.
	 */
	private byte[] buildCompressedBlock() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] data = getCompressedPayload();
			if ((data != null) && (data.length != 0)) {
				out.write(new byte[] { 0x01 });
				byte[] compressedbytes = Base64Decoder.decode(data);
				out.write(AuthUtil.lengthToBytes(compressedbytes.length));
				out.write(compressedbytes);
				return out.toByteArray();
			}
			out.write(new byte[] { 0x00 });
			return out.toByteArray();
		} catch (Throwable e) {
			CrashReporterBase.report(e, "bre", "gred");
		} finally {
			try {
				out.close();
			} catch (Throwable e) {
				CrashReporterBase.report(e, "bre", "gred");
			}
		}
		return new byte[] { 0 };
	}

	/**
	 * scode signs the same ts and key that are sent, so all three must come from this one call.
	 */
	@Override
	public Map<String, String> getParams() {
		String key = DeviceIdUtils.getKey(context);
		String ts = DeviceInfoEncoder.buildTimestamp();
		String scode = DeviceInfoEncoder.buildSignature(context, ts, "key=" + key);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ts", ts);
		map.put("key", key);
		map.put("scode", scode);
		return map;
	}

	/**
	 * Final so the block order header, security, data, compressed stays fixed; the reader parses
	 * these in sequence. Returns null if any block throws.
	 */
	@Override
	public final byte[] getBody() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try {
			out.write(buildMagicHeader());
			out.write(buildSecurityBlock());
			out.write(buildDataBlock());
			out.write(buildCompressedBlock());

			return out.toByteArray();
		} catch (Throwable e) {
			CrashReporterBase.report(e, "bre", "geb");
		} finally {
			try {
				out.close();
			} catch (Throwable e) {
				CrashReporterBase.report(e, "bre", "geb");
			}
		}
		return null;
	}
}
