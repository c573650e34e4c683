/*
 * Holds one gift's sender, count, combo, sale id and active name from a JSON message, completed
 * with picture, name and total price looked up by sale id.
 */
package com.netease.ccgroomsdk.activity.chat.model;

import com.netease.ccgroomsdk.activity.gift.model.GiftModel;
import com.netease.ccgroomsdk.gift.ChannelConfigDBUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 礼物弹幕model
 * <p></p>
 */

public class GiftMessageModel implements Serializable {
	private static final long serialVersionUID = -4133745449024155171L;

	public String fromNick;
	public boolean needCombo = true;
	public int combo = 1;
	public int giftNum;
	public String giftPic;
	public float giftPrice;
	public int saleId;
	public String activeName;
	public String giftName;

	/**
	 * 从JSON里面解析相关礼物信息.
	 */
	public static GiftMessageModel create(JSONObject giftObj) {
		GiftMessageModel model = new GiftMessageModel();
		model.needCombo = false;

		model.fromNick = giftObj.optString("fromnick");
		model.giftNum = giftObj.optInt("num");
		model.saleId = giftObj.optInt("saleid");
		model.combo = giftObj.optInt("combo");
		model.activeName = giftObj.optString("activename");

		GiftModel _giftModel = ChannelConfigDBUtil.getGiftById(model.saleId);
		if (_giftModel != null) {
			model.giftPic = _giftModel.picUrl;
			// giftPrice is the total for all gifts divided by 1000: price 5000 and num 3 give
			// 15.0. When no gift is found for saleId, picture and name stay null and the price
			// stays 0.
			model.giftPrice = (_giftModel.price * model.giftNum) / 1000f;
			model.giftName = _giftModel.name;
		}
		return model;
	}

}
