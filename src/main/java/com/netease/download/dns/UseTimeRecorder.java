/*
 * Measures time spent per URL, counting overlapping uses of the same URL as one span. begin and
 * end are called in pairs; each URL keeps a Record of its open count, the start time of the
 * current span and the total time so far. When the last open call ends, the total is written into
 * the shared ReportInfo step-time map.
 */
package com.netease.download.dns;

import com.netease.download.stats.ReportInfo;

import java.util.HashMap;

public class UseTimeRecorder {
	private HashMap<String, Record> records = new HashMap<String, Record>();
	private static UseTimeRecorder instance = null;

	public static class Record {
		public long startTime = 0;
		public int count = 0;
		public long useTime = 0;

		public Record(long _startTime, int _count, long _useTime) {
			startTime = _startTime;
			count = _count;
			useTime = _useTime;
		}

		@Override
		public String toString() {

			String str = "mStartTime=" + startTime + ", mCount=" + count + ", mUseTime=" + useTime;

			return str;
		}

	}

	private UseTimeRecorder() {
	}

	public static UseTimeRecorder getInstance() {
		if (instance == null) {
			instance = new UseTimeRecorder();
		}

		return instance;
	}

	public void prefetch(String[] urls) {
	}

	/**
	 * The clock starts only when no call is open for this URL, so a second begin on a busy URL
	 * just raises the count.
	 */
	public void begin(String url) {
		Record record = null;

		if (records.containsKey(url)) {
			record = records.get(url);

			if (record.count == 0) {
				record.startTime = System.currentTimeMillis();
			}

		} else {
			// create
			record = new Record(0, 0, 0);

			records.put(url, record);

			record.startTime = System.currentTimeMillis();

		}

		record.count++;
	}

	/**
	 * If begin runs at 100 and 150, end at 200 only lowers the count to 1. End at 300 then adds
	 * 300 − 100 = 200 ms. An unknown URL is ignored.
	 */
	public void end(String url) {

		if (records.containsKey(url)) {
			Record record = records.get(url);

			if (record.count > 0) {
				record.count--;
			}

			// the last pending request for this url has finished: accumulate and report
			if (record.count == 0) {
				record.useTime += (System.currentTimeMillis() - record.startTime);

				ReportInfo.getInstance().stepTimeMap.put(url, record.useTime);
			}

		}
	}
}
