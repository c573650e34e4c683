package com.netease.epay.sdk.train;

/**
 * The carrier a ticket's request travels on; a ticket that only builds parameters has none.
 */
public interface Train {
}
