/*
 * Carries an email address and its related mobile entries; the constructor creates the list, so it
 * starts empty.
 */
package com.netease.mpay.server.response.urslogin;

import com.netease.mpay.server.response.BaseResponse2;

import java.util.ArrayList;

public class UrsLoginResponse extends BaseResponse2 {
	public String email;
	public ArrayList<EmailRelatedMobile> relatedMobiles;

	public UrsLoginResponse() {
		relatedMobiles = new ArrayList<EmailRelatedMobile>();
	}
}
