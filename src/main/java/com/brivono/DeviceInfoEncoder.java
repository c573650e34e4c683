/*
 * Builds the pieces of a device report. It produces a timestamp with a flag digit and an MD5
 * signature over a sign key, the shortened timestamp and a payload. It also builds an encrypted
 * blob of device attributes. buildDeviceInfo fills a DeviceRecord from DeviceInfo, DeviceIdUtils
 * and Build. encodeDeviceInfo then writes the record's 25 fields in a fixed order as
 * length-prefixed segments, gzips them and RSA-encrypts the result with AuthUtil's public key.
 * Each public method catches failures and reports them through CrashReporterBase instead of
 * throwing.
 */
package com.brivono;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;

/**
 * 设备信息构建器。
 */
public final class DeviceInfoEncoder {
    /** RSA 单个分组允许一次加密的最大字节数。 */
    private static final int RSA_BLOCK_BYTES = 117;

    /** 超出首个 RSA 分组的尾部数据直接拼接，不重复进入 RSA。 */
    private static final int RSA_TAIL_OFFSET = 117;

    /**
     * 构造倒数第二位替换为开关标志的毫秒时间戳。
     */
    public static String buildTimestamp() {
        String payload = null;
        try {
            // 毫秒时间戳的倒数第二位写入开关标志。
            payload = String.valueOf(System.currentTimeMillis());
            int length = payload.length();
            String state = DeviceIdUtils.isFlagEnabled() ? "1" : "0";
            // Example: for a millisecond value ending in 123, the result ends in 113 with the flag
            // on and 103 with it off; every other digit is kept. If this step fails, the
            // unmodified timestamp is returned.
            payload = payload.substring(0, length - 2) + state + payload.substring(length - 1);
        } catch (Throwable throwable) {
            CrashReporterBase.report(throwable, "CI", "TS");
        }
        return payload;
    }

    /**
     * 拼接签名键、去掉末三位的时间戳与数据，
     * 并返回其 MD5 签名。
     */
    public static String buildSignature(Context context, String timestamp, String payload) {
        String signature = null;
        try {
            // Cutting the last three characters removes the flag digit and limits the signed time
            // to whole seconds. Example: "...4567113" contributes "...4567". A null timestamp, or
            // one shorter than three characters, throws here and the method returns null.
            String source = DeviceIdUtils.getSignKey(context)
                    + ":"
                    + timestamp.substring(0, timestamp.length() - 3)
                    + ":"
                    + payload;
            signature = Md5Utils.md5(source);
        } catch (Throwable throwable) {
            CrashReporterBase.report(throwable, "CI", "Sco");
        }
        return signature;
    }

    /**
     * 以 1 字节字段长度加字段内容的格式写入一个字段。
     */
    private static void writeField(ByteArrayOutputStream output, String value) {
        if (!TextUtils.isEmpty(value)) {
            // Lengths of 255 bytes or more all write the length byte -1 (0xFF), while the full
            // content is still written. Example: a 300-byte value writes 0xFF followed by 300
            // bytes.
            byte length = value.getBytes().length > 255 ? (byte) -1 : (byte) value.getBytes().length;
            AuthUtil.writeSegment(output, length, AuthUtil.getBytes(value));
            return;
        }
        // Null and empty values both encode as a single zero length with no content, so the reader
        // sees them the same way.
        AuthUtil.writeSegment(output, (byte) 0, new byte[0]);
    }

    /**
     * 收集设备信息并生成其密文。
     */
    public static byte[] buildDeviceInfo(Context context, boolean overseas, boolean hasAdid) {
        try {
            DeviceRecord deviceInfo = new DeviceRecord();
            deviceInfo.imei = DeviceInfo.getHandsetId(context);
            deviceInfo.imsi = DeviceInfo.getWifiMac(context);
            String androidId = DeviceInfo.getDeviceSettingId(context);
            deviceInfo.androidId = androidId == null ? "" : androidId;
            deviceInfo.macAddress = DeviceIdUtils.getMacAddress(context);
            deviceInfo.model = android.os.Build.MODEL;
            deviceInfo.manufacturer = android.os.Build.MANUFACTURER;
            deviceInfo.device = android.os.Build.DEVICE;
            deviceInfo.appName = DeviceIdUtils.getAppName(context);
            deviceInfo.appVersion = DeviceIdUtils.getAppVersion(context);
            deviceInfo.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
            deviceInfo.networkType = DeviceInfo.getPhoneIdentity(context);
            deviceInfo.operator = DeviceInfo.getScreenSize(context);
            deviceInfo.imeiSlot1 = "" + DeviceInfo.getActiveNetworkTypeCode(context);
            deviceInfo.imeiSlot2 = "" + DeviceInfo.getNetworkTypeCode(context);
            deviceInfo.wifiMac = DeviceInfo.safeOperatorName(context);
            deviceInfo.bluetoothMac = DeviceInfo.getMncFromNetwork(context);
            // When overseas is true, iccid, meid, cellLac and cellCid are blanked and their
            // DeviceInfo queries are skipped.
            deviceInfo.iccid = overseas ? "" : DeviceInfo.getWifiBssids(context);
            deviceInfo.meid = overseas ? "" : DeviceInfo.getWifiBssid(context);
            if (overseas) {
                deviceInfo.cellLac = "";
                deviceInfo.cellCid = "";
            } else {
                // The returned array must have at least two entries, or the catch turns the whole
                // call into null.
                String[] cell = DeviceInfo.getCellLocation(context);
                deviceInfo.cellLac = cell[0];
                deviceInfo.cellCid = cell[1];
            }
            // The timestamp field carries the custom id from DeviceInfo, not a clock value.
            deviceInfo.timestamp = DeviceInfo.getCustomId();

            String utdid = DeviceInfo.getUtdid(context);
            if (!TextUtils.isEmpty(utdid)) {
                deviceInfo.ipAddress = utdid;
            } else {
                deviceInfo.ipAddress = "";
            }

            // extras becomes a '|'-separated key=value list that starts with aid. oaid,
            // multiImeis, meid and adiuExtras are appended only when non-empty. serial, storage,
            // ram and arch are always appended, e.g. "aid=A|serial=S|storage=N|ram=M|arch=X".
            deviceInfo.extras = "aid=" + DeviceInfo.getSecureSettingId(context);
            // The oaid is read when both hasAdid and ResourceTable.blobLoaded hold, or whenever
            // ResourceTable.debugEnabled is set.
            if ((hasAdid && ResourceTable.blobLoaded) || ResourceTable.debugEnabled) {
                String oaid = DeviceInfo.getOpenDeviceId(context);
                if (!TextUtils.isEmpty(oaid)) {
                    deviceInfo.extras += "|oaid=" + oaid;
                }
            }
            String multiImeis = DeviceInfo.joinHandsetIds(context, ",");
            if (!TextUtils.isEmpty(multiImeis)) {
                deviceInfo.extras += "|multiImeis=" + multiImeis;
            }
            String meid = DeviceInfo.getSecondaryHandsetId(context);
            if (!TextUtils.isEmpty(meid)) {
                deviceInfo.extras += "|meid=" + meid;
            }
            deviceInfo.extras += "|serial=" + DeviceInfo.getSerial(context);
            String adiuResult = DeviceInfo.getRemoteUtdid();
            if (!TextUtils.isEmpty(adiuResult)) {
                deviceInfo.extras += "|adiuExtras=" + adiuResult;
            }
            deviceInfo.extras += "|storage=" + DeviceInfo.getDiskSizeMb()
                    + "|ram=" + DeviceInfo.getTotalMemoryMb(context)
                    + "|arch=" + DeviceInfo.getArch();
            return encodeDeviceInfo(deviceInfo);
        } catch (Throwable throwable) {
            // Any failure while gathering fields returns null, so callers must handle a null blob.
            CrashReporterBase.report(throwable, "CI", "gz");
            return null;
        }
    }

    /**
     * 按固定顺序序列化字段，压缩后加密。
     *
     * 压缩数据超过一个 RSA 分组时只加密前 117 字节，
     * 其余数据原样拼接在 128 字节密文之后。
     */
    private static byte[] encodeDeviceInfo(DeviceRecord deviceInfo) {
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            // The write order defines the field positions in the blob; reordering or inserting
            // calls changes what each position means to the reader.
            writeField(output, deviceInfo.imei);
            writeField(output, deviceInfo.imsi);
            writeField(output, deviceInfo.androidId);
            writeField(output, deviceInfo.macAddress);
            writeField(output, deviceInfo.model);
            writeField(output, deviceInfo.manufacturer);
            writeField(output, deviceInfo.device);
            writeField(output, deviceInfo.appName);
            writeField(output, deviceInfo.appVersion);
            writeField(output, deviceInfo.sdkVersion);
            writeField(output, deviceInfo.networkType);
            writeField(output, deviceInfo.operator);
            writeField(output, deviceInfo.imeiSlot1);
            writeField(output, deviceInfo.imeiSlot2);
            writeField(output, deviceInfo.wifiMac);
            writeField(output, deviceInfo.bluetoothMac);
            writeField(output, deviceInfo.iccid);
            writeField(output, deviceInfo.meid);
            writeField(output, deviceInfo.cellLac);
            writeField(output, deviceInfo.cellCid);
            writeField(output, deviceInfo.reserved1);
            writeField(output, deviceInfo.reserved2);
            writeField(output, deviceInfo.timestamp);
            writeField(output, deviceInfo.ipAddress);
            writeField(output, deviceInfo.extras);

            // Compression runs before encryption, so the size test below applies to the gzipped
            // length.
            byte[] gzipData = AuthUtil.gzipCompress(output.toByteArray());
            PublicKey publicKey = AuthUtil.loadPublicKey();

            // Example: 300 gzipped bytes encrypt the first 117 into a 128-byte block, then append
            // the remaining 183 bytes raw, for 311 bytes in total. Data of 117 bytes or fewer is
            // encrypted whole and returned as produced.
            if (gzipData.length > RSA_BLOCK_BYTES) {
                byte[] headerData = new byte[RSA_BLOCK_BYTES];
                System.arraycopy(gzipData, 0, headerData, 0, RSA_BLOCK_BYTES);
                byte[] encrypted = Base64Decoder.rsaEncrypt(headerData, publicKey);
                byte[] result = new byte[128 + (gzipData.length - RSA_TAIL_OFFSET)];
                // Exactly 128 bytes of ciphertext are copied. A shorter result makes arraycopy
                // throw, and the catch then returns null.
                System.arraycopy(encrypted, 0, result, 0, 128);
                System.arraycopy(gzipData, RSA_TAIL_OFFSET, result, 128,
                        gzipData.length - RSA_TAIL_OFFSET);
                return result;
            }
            return Base64Decoder.rsaEncrypt(gzipData, publicKey);
        } catch (Throwable throwable) {
            CrashReporterBase.report(throwable, "CI", "gzx");
            return null;
        } finally {
            // This finally block runs on every exit path, including both returns and the null
            // return from the catch.
            if (output != null) {
                try {
                    output.close();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /** 构造期间使用的字段模型。 */
    private static final class DeviceRecord {
        String imei;
        String imsi;
        String androidId;
        String macAddress;
        String model;
        String manufacturer;
        String device;
        String appName;
        String appVersion;
        String sdkVersion;
        String networkType;
        String operator;
        String imeiSlot1;
        String imeiSlot2;
        String wifiMac;
        String bluetoothMac;
        String iccid;
        String meid;
        String cellLac;
        String cellCid;
        String reserved1;
        String reserved2;
        String timestamp;
        String ipAddress;
        String extras;
    }

}
