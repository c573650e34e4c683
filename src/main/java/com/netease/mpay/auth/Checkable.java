/*
 * Contract for config objects that report whether they are usable.
 */
package com.netease.mpay.auth;

public interface Checkable {
	public boolean isValid();
}
