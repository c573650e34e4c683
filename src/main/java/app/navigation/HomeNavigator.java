/*
 * Implements HomeReopener by starting MobaHomeActivity with a target tab and optional token
 * refresh written into the launching Intent.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;

import com.netease.gameforums.annoattions.tools.ServiceImpl;
import com.netease.gameforums.common.modules.circle.HomeReopener;
import com.netease.gameforums.ui.MobaHomeActivity;

@ServiceImpl
public class HomeNavigator implements HomeReopener {
    @Override
    public void openHomeOnMeTab(Context context) {

        // Each hook opens MobaHomeActivity on a different tab, and only openHomeRefreshingToken also sets the
        // refresh-token flag.
        MobaHomeActivity.Data data = new MobaHomeActivity.Data();
        data.setToIndex("TAB_ME");
        Intent intent = new Intent(context, MobaHomeActivity.class);
        // The Data settings reach the activity only through the intent, so every setter call must
        // come before this line.
        data.writeToIntent(intent);
        // With CLEAR_TOP, activities above an existing MobaHomeActivity in the task are closed
        // instead of a new copy being stacked on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void openHomeRefreshingToken(Context context) {
        MobaHomeActivity.Data data = new MobaHomeActivity.Data();
        data.setRefreshToken(true);
        data.setToIndex("TAB_INFO");
        Intent intent = new Intent(context, MobaHomeActivity.class);
        data.writeToIntent(intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
