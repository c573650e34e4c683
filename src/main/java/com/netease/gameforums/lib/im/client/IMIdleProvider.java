package com.netease.gameforums.lib.im.client;

import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.log.NELog;

/**
 * Idle levels of the IM connection.
 */
public class IMIdleProvider {

    /**
     * Interval bands for idle levels, kept between min and max. Results: 1 move to next level, -1 at
     * boundary, 0 stay.
     */
    public enum Mode {
        /**
         * Enum constants are singletons, so curInterval is shared state that persists across all
         * users.
         */
        L1(30, 60, 0), L2(60, 240, 1), L3(240, 1620, 2);

        final int level;
        long minInterval, maxInterval, curInterval;

        Mode(long min, long max, int level) {
            this.level = level;
            this.minInterval = min;
            this.maxInterval = max;
            this.curInterval = minInterval;
        }

        public int down() {
            // Steps down by a quarter of min, e.g. L2: 60 >> 2 = 15.
            return down(minInterval >> 2);
        }

        public int up() {
            // Shifting already yields a long, so round changes nothing; L1 step is (30+60) >> 2 = 22.
            return up(Math.round((minInterval + maxInterval) >> 2));
        }

        public int down(long offset) {
            curInterval = NumberUtils.range(curInterval - offset, minInterval, maxInterval);
            // At the floor, L2 and L3 return 1 and L1 returns -1.
            if (curInterval == minInterval) {
                if (level > 0) {
                    return 1;
                }
                return -1;
            }
            return 0;
        }

        public int up(long offset) {
            curInterval = NumberUtils.range(curInterval + offset, minInterval, maxInterval);
            NELog.i("cal ", " up >> " + curInterval);
            // At the ceiling, L3 returns -1 and the others return 1.
            if (curInterval >= maxInterval) {
                if (level >= 2) {
                    return -1;
                }
                return 1;
            }
            return 0;
        }
    }
}
