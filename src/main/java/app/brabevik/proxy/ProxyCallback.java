/*
 * Single-method callback through which a PingStats result is delivered.
 */
package app.brabevik.proxy;

import stats.ping.PingStats;

public interface ProxyCallback
{
	public void onResult(PingStats result);
}
