/*
 * Holds a server reply for an account listing: a success flag, a message, and a list of entries
 * that starts empty, not null.
 */
package com.netease.mpay.server.response.account;

import com.netease.mpay.login.model.AccountListEntry;
import com.netease.mpay.server.response.BaseResponse2;

import java.util.ArrayList;

public class AccountListResponse extends BaseResponse2 {

	public boolean success;
	public String message;
	public ArrayList<AccountListEntry> accounts = new ArrayList<AccountListEntry>();

	public AccountListResponse() {
	}

}
