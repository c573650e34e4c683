/*
 * Gathers key=value strings for one report id through chained calls, then hands the id and the
 * list to ReportSender on send.
 */
package com.netease.cc.utils.report;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ReportBuilder {

	private List<String> params;
	private String reportId;

	private ReportBuilder(String reportId) {
		this.reportId = reportId;
		params = new ArrayList<String>();
	}

	public static ReportBuilder create(String reportId) {
		return new ReportBuilder(reportId);
	}

	public ReportBuilder addParam(String key, Object value) {
		// A null value becomes the text "null". A repeated key is kept twice, not replaced.
		params.add(String.format("%s=%s", key, value));
		return this;
	}

	public ReportBuilder addParamIf(String key, Object value, boolean condition) {
		if (condition){
			addParam(key, value);
		}
		return this;
	}

	public void send(Context context) {
		ReportSender.sendReport(context, reportId, params);
	}
}
