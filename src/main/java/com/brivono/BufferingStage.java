package com.brivono;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Collects every input and returns them joined on process, ignoring the argument.
 */
public final class BufferingStage extends ProcessingStage {
	ByteArrayOutputStream collector = new ByteArrayOutputStream();

	public BufferingStage(ProcessingStage configImp) {
		super(configImp);
	}

	@Override
	protected final byte[] process(byte[] rawData) {
		byte[] payload = collector.toByteArray();
		try {
			collector.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A fresh buffer each time, so the next batch does not contain earlier data.
		collector = new ByteArrayOutputStream();
		return payload;
	}

	@Override
	public final void setInput(byte[] rawData) {
		// Write failures are only printed, so that input is silently missing from the batch.
		try {
			collector.write(rawData);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
