/*
 * Runs one link check as a Callable task. Setters fill the check parameters and optional settings,
 * then call() or checkLink() records a new LinkStats entry in the static map and builds a fresh
 * ProxyRequest. Only the region, interval, callback, observer, hook and extra values that were
 * actually set are copied onto that request, and the check is handed to it. start() acts on the
 * request built by the most recent checkLink(), so a check must run first.
 */
package app.brabevik.proxy;

import android.text.TextUtils;

import app.brabevik.link.LinkHook;
import app.brabevik.link.LinkObserver;
import app.log.DebugLog;
import app.brabevik.stats.LinkStats;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class LinkCheckTask implements Callable<Integer>
{
	private ProxyCallback callback = null;
	private ProxyRequest request = null;

	private LinkObserver observer = null;
	private LinkHook hook = null;
	// Per-type link statistics, keyed by the link type
	public static Map<Integer, LinkStats> stats = new HashMap<Integer, LinkStats>();

	private int type; // 类型
	private String ip; // ping的ip
	private int port; // ping的port
	private int time; // ping的总时长
	private int count; // ping的包数
	private int size; // ping的包大小
	private String extra; // 扩展字段
	/**
	 * -1 marks "not set": checkLink() forwards the interval only when it differs from -1.
	 */
	private int interval = -1;
	private String region;

	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * Arguments take count before time, the same order checkLink() uses.
	 */
	public void setLinkParams(int type, String ip, int port, int count, int time, int size)
	{
		this.type = type;
		this.ip = ip;
		this.port = port;
		this.count = count;
		this.time = time;
		this.size = size;
	}

	@Override
	public String toString() {

		StringBuffer buffer = new StringBuffer();
		buffer.append("\n");
		buffer.append("mType=");
		buffer.append(type);
		buffer.append("\n");
		buffer.append("mIp=");
		buffer.append(ip);
		buffer.append("\n");
		buffer.append("mPort=");
		buffer.append(port);
		buffer.append("\n");
		buffer.append("mTime=");
		buffer.append(time);
		buffer.append("\n");
		buffer.append("mCount=");
		buffer.append(count);
		buffer.append("\n");
		buffer.append("mSize=");
		buffer.append(size);
		buffer.append("\n");
		buffer.append("mExtra=");
		buffer.append(extra);
		buffer.append("\n");
		buffer.append("mInterval=");
		buffer.append(interval);
		buffer.append("\n");
		buffer.append("mRegion=");
		buffer.append(region);
		buffer.append("\n");

		return buffer.toString();
	}

	public void setInterval(int interval)
	{
		this.interval = interval;
	}

	@Override
	public Integer call() throws Exception
	{
		// Runs with whatever the setters stored; if setLinkParams() was never called, the ints are
		// 0 and ip is null.
		return checkLink(type,ip,port,count,time,size);
	}

	public void setCallback(ProxyCallback callback)
	{
		this.callback = callback;
	}

	public void setObserver(LinkObserver observer)
	{
		this.observer = observer;
	}

	public void setHook(LinkHook hook)
	{
		this.hook = hook;
	}

	public int checkLink(int type, String ip, int port, int count, int time, int size)
	{
		DebugLog.info("BrabevikProxy", "BrabevikCore check");
		DebugLog.info("BrabevikProxy", "Link check1 参数 type=" + type + ", ip="+ ip +", port="+ port + ", count=" + count + ", time=" + time + ", size=" + size + ", mInterval=" + interval + ", mExtra= " + extra);

		// The map is static and keyed by type, so a later check of the same type replaces the
		// earlier entry for every instance.
		LinkStats link = new LinkStats();
		link.setPacketBytesCount(count);
		LinkCheckTask.stats.put(type, link);

		// Each check builds a new request, so start() afterwards acts on the latest one.
		this.request = new ProxyRequest();
		// Null or empty region and extra are not passed to the request.
		if (!TextUtils.isEmpty(region)) {
			this.request.setRegion(region);
		}
		if (-1 != this.interval)
			this.request.setInterval(this.interval);
		if (null != this.callback)
			this.request.setCallback(this.callback);

		if (null != this.observer)
			this.request.setObserver(this.observer);

		if (null != this.hook)
			this.request.setHook(this.hook);

		if (!TextUtils.isEmpty(this.extra))
			this.request.setExtra(this.extra);
		return this.request.checkLink(type, ip, port, count, time, size);
	}

	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	public void start()
	{
		// request stays null until checkLink() has run, so calling this first throws a
		// NullPointerException.
		this.request.start();
	}
}
