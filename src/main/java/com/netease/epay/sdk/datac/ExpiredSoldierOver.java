package com.netease.epay.sdk.datac;

/**
 * The report of a request that failed: the server's code or a network error.
 */
public class ExpiredSoldierOver extends SoldierOver {
}
