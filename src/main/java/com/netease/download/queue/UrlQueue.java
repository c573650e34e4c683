/*
 * Hands out download URLs one at a time from a shared list: setSources, then load fills it from
 * those sources or Const.DEFAULT_SOURCES, next walks a cursor, and reset empties everything.
 */
package com.netease.download.queue;

import com.netease.download.Const;
import com.netease.download.stats.ReportInfo;

import java.util.ArrayList;

public class UrlQueue {

	private static ArrayList<String> pending = new ArrayList<String>();
	private String[] sources = null;

	private int cursor = 0;

	private static UrlQueue instance;

	public static UrlQueue getInstance() {
		if (instance == null) {
			instance = new UrlQueue();
		}
		return instance;
	}

	public void setSources(String[] sources) {
		// Later calls are ignored until reset clears the field.
		if (this.sources == null) {
			this.sources = sources;
		}
	}

	public void load() {
		ReportInfo.getInstance().ipTotal = 1;
		String[] urls = sources != null ? sources : Const.DEFAULT_SOURCES;
		for (String u : urls) {
			pending.add(u);
		}
		// Shares the list itself, so reset also empties ipList.
		ReportInfo.getInstance().ipList = pending;
	}

	public String next() {
		String url = null;
		if (cursor < pending.size()) {
			url = pending.get(cursor);
			cursor++;
		}
		// Null once every loaded URL was returned.
		return url;
	}

	public boolean hasNext() {
		return cursor < pending.size();
	}

	public boolean hasUrls() {
		return pending.size() != 0;
	}

	public void reset() {
		cursor = 0;
		if (sources != null && sources.length > 0) {
			sources = null;
		}
		if (pending != null && pending.size() > 0) {
			pending.clear();
		}
	}

}
