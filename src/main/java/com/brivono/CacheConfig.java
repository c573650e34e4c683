package com.brivono;

public final class CacheConfig {
	/**
	 * 编码器
	 */
	public ProcessingStage processor = null;
	/**
	 * 实体加密器
	 */
	public ByteEncryptor encoder = null;
	/**
	 * 缓存目录
	 */
	public String path = null;
	/**
	 * 录制到单个cacheFile中的请求数
	 */
	public int valueCount = 0;
	/**
	 * 单个cacheFile的大小限制
	 */
	public long sizeLimit = 0;
	/**
	 * 上次发送时间间隔
	 */
	public int expireMillis = 0;
	/**
	 * 上传开关条件
	 */
	public ConditionBase condition = null;
	/**
	 * sp name,key name
	 */
	public String encryptionKey = null;
	/**
	 * Preference key for the interval gate; defaults to "fKey" when empty.
	 */
	public String keyName = null;
}
