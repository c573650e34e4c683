/*
 * Static launchers for three game screens. The team-home and player-home routes wrap their
 * argument in the target activity's Data constructor before calling IntentLauncher.startActivity.
 */
package app.route.game;

import com.netease.gameforums.modules.game.entity.TeamPlayerInfo;
import com.netease.gameforums.modules.game.ui.activity.AllGameActivity;
import com.netease.gameforums.modules.game.ui.activity.PlayerHomeDetailActivity;
import com.netease.gameforums.modules.game.ui.activity.TeamHomeDetailActivity;
import com.netease.gameforums.ui.base.IntentLauncher;

public class GameRouter {

    public static void openAllGames(Object target) {
        IntentLauncher.startActivity(target, AllGameActivity.class);
    }

    /**
     * The team is passed as a plain string, not as an entity.
     */
    public static void openTeamHome(Object target, String team) {
        IntentLauncher.startActivity(target, TeamHomeDetailActivity.class, new TeamHomeDetailActivity.Data(team));
    }

    public static void openPlayerHome(Object target, TeamPlayerInfo playerInfo) {
        IntentLauncher.startActivity(target, PlayerHomeDetailActivity.class, new PlayerHomeDetailActivity.Data(playerInfo));
    }
}
