/*
 * Starts the search activity from a given activity and copies the optional Data into the intent.
 * When a view is passed, the start uses a scene transition that shares that view under
 * "SearchShareElement", and an exit callback maps the same view under "SearchShareElementExit".
 * Without a view, the activity starts with no transition options.
 */
package search;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.ComponentActivity;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;

import com.netease.gameforums.common.ui.search.NESearchActivity;

import java.util.List;
import java.util.Map;

public class SearchLauncher {
    public static void startSearch(ComponentActivity activity, @Nullable View shareView, @Nullable NESearchActivity.Data data) {
        // A null activity starts nothing and returns without any error.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, NESearchActivity.class);
        if (data != null) {
            data.writeToIntent(intent);
        }
        if (shareView != null) {
            // This replaces any exit callback the activity had before, and it stays set on the
            // activity after the search screen opens.
            ActivityCompat.setExitSharedElementCallback(activity, new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    sharedElements.put("SearchShareElementExit", shareView);
                }
            });
            ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, shareView, "SearchShareElement").toBundle());
        } else {
            activity.startActivity(intent);
        }
    }
}
