package com.netease.mpay.login.model;

/**
 * An entry of AccountListResponse; nothing reads its fields.
 */
public class AccountListEntry {
}
