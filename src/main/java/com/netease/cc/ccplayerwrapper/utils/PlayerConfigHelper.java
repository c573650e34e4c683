/*
 * Copies player statistics and video settings into a PlayerConfig. Both methods do nothing when
 * either argument is null.
 */
package com.netease.cc.ccplayerwrapper.utils;

import com.netease.cc.ccplayerwrapper.PlayerStatInfo;
import com.netease.cc.ccplayerwrapper.VideoConfig;

import tv.danmaku.ijk.media.player.PlayerConfig;

public class PlayerConfigHelper {

	public static void copyStats(PlayerConfig config, PlayerStatInfo stat) {
		if (stat != null && config != null) {
			config.ccid = stat.ccid;
			// uid is cast to int, so a value outside int range does not arrive unchanged.
			config.uid = (int) stat.uid;
			config.eid = stat.eid;
			config.urs = stat.urs;
			config.templateType = stat.templateType;
			config.roomId = stat.roomId;
			config.subId = stat.subId;
			config.gametype = stat.gametype;
			config.panorama = stat.panorama;

			config.context = stat.context;
			config.identity = stat.identity;
			config.udid = stat.udid;
			config.unisdkDeviceId = stat.unisdkDeviceId;
			config.sid = stat.sid;
			config.macAddr = stat.macAddr;
			config.version = stat.version;
			config.netType = stat.netType;
			config.isPortrait = stat.isPortrait;
			config.entrance = stat.entrance;
			config.strLogExtraInfo = stat.strLogExtraInfo;
		}
	}

	public static void copyVideoConfig(PlayerConfig config, VideoConfig videoConfig) {
		if (config != null && videoConfig != null) {
			try {
				// The anchor ccid is filled only while it is still 0, so an earlier value is kept.
				// Any exception here, such as one from Integer.valueOf, skips the four assignments
				// below and leaves those fields as they were.
				if (config.anchorCCid == 0) {
					config.anchorCCid = Integer.valueOf(videoConfig.getAnchorCcid());
				}
				config.src = videoConfig.getSrc();
				config.platform = videoConfig.getPlatform();
				config.osName = videoConfig.getOs();
				config.clientType = videoConfig.getClientType();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
