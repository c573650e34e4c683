package com.brivono;

public final class TransformStage extends ProcessingStage {
	@Override
	protected final byte[] process(byte[] rawData) {
		// Single stage that encodes its input via AuthUtil.encodeBytes.
		return AuthUtil.encodeBytes(rawData);
	}
}
