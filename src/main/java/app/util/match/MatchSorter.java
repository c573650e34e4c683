package app.util.match;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.modules.game.entity.MatchInfo;

import java.util.Collections;
import java.util.List;

/**
 * Sorts the list in place; callers see the reordered list itself.
 */
public class MatchSorter {

    public static void sortByStartTime(List<MatchInfo> data) {
        if (ToolUtil.isEmpty(data)) {
            return;
        }
        // Captured once so every comparison uses the same instant and the ordering stays
        // consistent.
        final long now = System.currentTimeMillis();
        // Upcoming matches are ordered by time until start (live ones first),
        // past matches by start time; past matches come before upcoming ones.
        Collections.sort(data, (entry1, entry2) -> {
            long startTime1 = entry1.getStartTime(), startTime2 = entry2.getStartTime();
            long delta1 = startTime1 - now, delta2 = startTime2 - now;
            if (delta1 > 0 && delta2 > 0) {
                // A live match counts as zero time left, so it sorts before every other upcoming
                // match.
                long d1 = entry1.isOnLive() ? 0 : delta1;
                long d2 = entry2.isOnLive() ? 0 : delta2;
                return Long.compare(d1, d2);
            }
            if (delta1 < 0 && delta2 < 0) {
                // Negative deltas compare as start times, e.g. -50 before -10, so older past
                // matches come first.
                return Long.compare(delta1, delta2);
            }
            // A match starting exactly now (delta 0) sorts between past and upcoming matches.
            return Integer.compare(group(delta1), group(delta2));
        });
    }

    private static int group(long delta) {
        return delta < 0 ? 0 : (delta == 0 ? 1 : 2);
    }
}
