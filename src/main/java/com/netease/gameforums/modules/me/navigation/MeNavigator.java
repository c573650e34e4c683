/*
 * Static entry points that open the me-module screens through IntentLauncher.startActivity,
 * passing the caller's from object and the target Activity class. Three launch forms are used: two
 * arguments, three arguments with null, and three arguments with a Data object. The game-detail
 * methods build their Data from a RecentGameInfo themselves, while the other Data-taking methods
 * receive it ready-made from the caller. The class holds no state, so call order does not matter.
 */
package com.netease.gameforums.modules.me.navigation;

import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.modules.me.ui.ability.CommonUsageHeroStrategyActivity;
import com.netease.gameforums.modules.me.ui.friendcircle.FriendCircleAlbumActivity;
import com.netease.gameforums.modules.me.ui.friendcircle.FriendCircleAlbumEditActivity;
import com.netease.gameforums.modules.me.ui.friendcircle.FriendCircleMsgActivity;
import com.netease.gameforums.modules.me.ui.friendcircle.FriendCircleMsgDetailActivity;
import com.netease.gameforums.modules.me.ui.game.GameMyDataActivity;
import com.netease.gameforums.modules.me.ui.game.chess.GameDetailChessActivity;
import com.netease.gameforums.modules.me.ui.game.fvf.GameDetail5V5Activity;
import com.netease.gameforums.modules.me.ui.game.tvtvt.GameDetail3V3V3Activity;
import com.netease.gameforums.modules.me.ui.myassets.AssetsAvatarOwnActivity;
import com.netease.gameforums.modules.me.ui.myassets.AssetsMyHeroActivity;
import com.netease.gameforums.modules.me.ui.myassets.AssetsSkinBrowserActivity;
import com.netease.gameforums.modules.me.ui.myassets.AssetsSkinOwnActivity;
import com.netease.gameforums.modules.me.ui.other.BindRoleActivity;
import com.netease.gameforums.modules.me.ui.other.MyFansActivity;
import com.netease.gameforums.modules.me.ui.other.MyFollowActivity;
import com.netease.gameforums.modules.me.ui.userinfo.UserAvatarEditActivity;
import com.netease.gameforums.modules.me.ui.userinfo.UserEditActivity;
import com.netease.gameforums.modules.me.ui.userinfo.UserHeroEditActivity;
import com.netease.gameforums.modules.me.ui.userinfo.UserNickEditActivity;
import com.netease.gameforums.ui.base.IntentLauncher;

/**
 * Every method takes from as Object, so the compiler accepts any caller object here and only
 * IntentLauncher's handling limits it.
 */
public class MeNavigator {
    //用户信息
    public static void openUserEdit(Object from) {
        IntentLauncher.startActivity(from, UserEditActivity.class);
    }
    public static void openUserAvatarEdit(Object from) {
        // startActivity with null data launches the screen without any Data payload.
        IntentLauncher.startActivity(from, UserAvatarEditActivity.class,null);
    }
    //友圈
    public static void openFriendCircleMsg(Object from) {
        IntentLauncher.startActivity(from, FriendCircleMsgActivity.class,null);
    }
    /**
     * The caller builds the Data, and it is forwarded unchanged, so any field the detail screen
     * needs must be set beforehand.
     */
    public static void openFriendCircleMsgDetail(Object from, FriendCircleMsgDetailActivity.Data data) {
        IntentLauncher.startActivity(from, FriendCircleMsgDetailActivity.class,data);
    }
    public static void openFriendCircleAlbum(Object from) {
        IntentLauncher.startActivity(from, FriendCircleAlbumActivity.class,null);
    }
    /**
     * Same pattern as the message detail: the Data comes from the caller rather than being built
     * here.
     */
    public static void openFriendCircleAlbumEdit(Object from,FriendCircleAlbumEditActivity.Data data) {
        IntentLauncher.startActivity(from, FriendCircleAlbumEditActivity.class,data);
    }

    //关注、粉丝
    public static void openMyFollow(Object from) {
        // Follow and fans pages use the two-argument startActivity, which takes no data argument.
        IntentLauncher.startActivity(from, MyFollowActivity.class);
    }
    public static void openMyFans(Object from) {
        IntentLauncher.startActivity(from, MyFansActivity.class);
    }

    //账号绑定
    public static void openBindRoleWithData(Object from, BindRoleActivity.Data data) {
        // Unlike bindRole in the module service, which makes a fresh Data with only a mode, this
        // passes whatever Data the caller prepared.
        IntentLauncher.startActivity(from, BindRoleActivity.class,data);
    }

    //游戏战绩
    public static void openChessGameDetail(Object from, RoleTable.RecentGameInfo gameInfo) {
        // The chess, 5v5 and 3v3v3 openers each wrap the same RecentGameInfo in their own
        // activity's Data type. The caller must pick the method that matches the game's mode,
        // since nothing here checks it.
        IntentLauncher.startActivity(from, GameDetailChessActivity.class,new GameDetailChessActivity.Data(gameInfo));
    }
    public static void open5v5GameDetail(Object from, RoleTable.RecentGameInfo gameInfo) {
        IntentLauncher.startActivity(from, GameDetail5V5Activity.class,new GameDetail5V5Activity.Data(gameInfo));
    }
    public static void open3v3v3GameDetail(Object from, RoleTable.RecentGameInfo gameInfo) {
        IntentLauncher.startActivity(from, GameDetail3V3V3Activity.class,new GameDetail3V3V3Activity.Data(gameInfo));
    }
    /**
     * The my-data screen gets a null payload, like the friend-circle message and album screens.
     */
    public static void openGameMyData(Object from) {
        IntentLauncher.startActivity(from, GameMyDataActivity.class,null);
    }

    //英雄资料
    public static void openMyHero(Object from) {
        // Opened through the two-argument startActivity, so no launch data is passed.
        IntentLauncher.startActivity(from, AssetsMyHeroActivity.class);
    }
    /**
     * Hero editing uses the two-argument form, while openUserNickEdit just below passes null
     * explicitly.
     */
    public static void openUserHeroEdit(Object from) {
        IntentLauncher.startActivity(from, UserHeroEditActivity.class);
    }
    public static void openUserNickEdit(Object from) {
        IntentLauncher.startActivity(from, UserNickEditActivity.class,null);
    }
    /**
     * The Data arrives from the caller, in contrast to the parameterless hero openers above.
     */
    public static void openCommonUsageHeroStrategy(Object from, CommonUsageHeroStrategyActivity.Data data) {
        IntentLauncher.startActivity(from, CommonUsageHeroStrategyActivity.class,data);
    }

    //个人资产
    public static void openAssetsSkinBrowser(Object from,AssetsSkinBrowserActivity.Data data) {
        // Skin browsing needs caller-supplied Data, whereas openAvatarOwn and openSkinOwn open
        // their screens with null.
        IntentLauncher.startActivity(from, AssetsSkinBrowserActivity.class,data);
    }
    public static void openAvatarOwn(Object from) {
        IntentLauncher.startActivity(from, AssetsAvatarOwnActivity.class,null);
    }
    public static void openSkinOwn(Object from) {
        IntentLauncher.startActivity(from, AssetsSkinOwnActivity.class,null);
    }
}
