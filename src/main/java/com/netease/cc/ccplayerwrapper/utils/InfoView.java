/*
 * A TextView that renders a JSONObject as one "key:value" line per entry. The text is built on the
 * calling thread, and setText is posted to the view's queue. This lets displayJson be called from
 * a thread other than the one that owns the view.
 */
package com.netease.cc.ccplayerwrapper.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Iterator;

import org.json.JSONObject;

public class InfoView extends TextView {

	public InfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoView(Context context) {
		super(context);
	}

	/**
	 * A null jsonObject throws inside the try and is caught, so the view keeps its old text.
	 */
	public void displayJson(final JSONObject jsonObject) {
		try {
			final StringBuilder builder = new StringBuilder();
			for (Iterator<String> at = jsonObject.keys(); at.hasNext();) {
				String key = at.next();
				Object value = jsonObject.get(key);
				if (value instanceof String) {
					builder.append(key).append(":").append(jsonObject.getString(key));
				} else if (value instanceof Integer) {
					builder.append(key).append(":").append(jsonObject.getInt(key));
				} else if (value instanceof Double) {
					builder.append(key).append(":").append(jsonObject.getDouble(key));
				} else if (value instanceof Boolean) {
					builder.append(key).append(":").append(jsonObject.getBoolean(key));
				}
				// Values of other types, such as nested objects, arrays or longs, add no text but
				// still end the line, which leaves a blank line.
				builder.append("\n");
			}
			Runnable runable = new Runnable() {
				@Override
				public void run() {
					try {
						setText(builder.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			this.post(runable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
