/*
 * Fetches and caches UDP pull parameters for anchor ccids and turns them into UDP play URLs.
 * reqUdpParams merges the given ccids into a pool of the 100 most recent, joins them into a comma
 * list, and sends an HTTP GET through IjkMediaPlayer.playerUtil. It then restarts a timer that
 * resends the request every five minutes. httpCallback stores the reply's data object, and
 * formatUdpPlayUrl reads it by anchor ccid and then target ccid. All of this state is static and
 * shared by every caller.
 */
package tv.danmaku.ijk.media.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 获取客户端udp流地址
 */
public class UdpUrlHelper {
    /**
     * Keys read from the per-target object inside the cached reply.
     */
    private static final String KEY_USR_GRPID = "udp_groupid";
    private static final String KEY_TC_FLAG = "tc_flag";
    private static final String KEY_ADDRS = "addrs";
    private static final String TAG = "UdpUrlHelper";

    /**
     * The first %s takes the user id and the second takes the comma-joined ccid list. The player
     * version is appended once, when the class loads.
     */
    private final static String URL_FORMAT_DEV =
            "http://api.dev.stream.example/v1/vstream/udp/addrs?uid=%s&appId=100&isAnchor=0&newFlag=0&ccids=%s&verion="
                    + IjkMediaPlayer.getVersion();
    private final static String URL_FORMAT_RELEASE =
            "http://video-ms.stream.example/v1/vstream/udp/addrs?uid=%s&appId=100&isAnchor=0&newFlag=0&ccids=%s&verion="
                    + IjkMediaPlayer.getVersion();

    /**
     * Each bracketed placeholder is filled in by formatUdpPlayUrl. The template holds a newline,
     * so every URL it returns has a second line with the ccid.
     */
    private final static String UDP_PLAY_URL_FORMAT =
            "http://udp.pull.stream.example/udppull/[STREAM_NAME]?userGrpId=[USR_GRP_ID]&udp_uid=[USER_UID]&appId=100&pulladdr=[PULL_ADDR]" +
                    "\nccid=[ANCHOR_CCID]";
    /**
     * Guards the pool and the writes to anchorsStr in reqUdpParams.
     */
    private final static Object locker = new Object();

    private static boolean devMode = false;
    /**
     * Starts empty, so formatUdpPlayUrl returns null until the first reply with data arrives.
     */
    private static JSONObject resultObj = new JSONObject();
    private static String userCCID = "";
    private static String anchorsStr = "";
    /**
     * Kept in order from oldest to newest, with no repeated ccids.
     */
    private static ArrayList<Integer> anchorCCIDPool = new ArrayList<>();
    private static ScheduledExecutorService scheduler = null;
    private static Runnable ScheduleRunnable = null;
    private static ScheduledFuture scheduledFuture = null;

    // callback of request udp tc params
    public static HttpCallback httpCallback = new HttpCallback() {
        @Override
        public void callback(int code, String result) {
            Log.i(TAG, "code=" + code + " msg=" + result);
            // The response code is only logged. Any reply whose body parses and holds a data
            // object is accepted, and a body that fails to parse keeps the old cache.
            if (result == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject dObj = jsonObject.optJSONObject("data");
                if (dObj == null) {
                    return;
                }
                // Replaces the cache as a whole rather than merging, so an anchor missing from the
                // latest reply loses its entry.
                resultObj = dObj;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // sends the http request for the udp tc params
    private static void doReqUdpParams() {
        // Nothing is sent until playerUtil exists and at least one non-zero ccid has been pooled.
        if (IjkMediaPlayer.playerUtil == null || anchorsStr.isEmpty()) {
            return;
        }
        String url = String.format(Locale.US, devMode ? URL_FORMAT_DEV : URL_FORMAT_RELEASE, userCCID, anchorsStr);
        IjkMediaPlayer.playerUtil.log2File(TAG, "req udp tc param " + url);
        IjkMediaPlayer.playerUtil.httpGet(url, httpCallback);
    }

    // generate udp play url.
    public static String formatUdpPlayUrl(String uid, String anchorCCID,
                                          String playName, String roomExtraInfo, String targetCcid) {
        if (IjkMediaPlayer.playerUtil == null) {
            return null;
        }
        // caculate url
        if (!resultObj.has(anchorCCID)) {
            IjkMediaPlayer.playerUtil.log2File(TAG, "no " + anchorCCID);
            return null;
        }
        JSONObject arObj = resultObj.optJSONObject(anchorCCID);
        if (arObj == null) {
            IjkMediaPlayer.playerUtil.log2File(TAG, anchorCCID + " null obj");
            return null;
        }
        JSONObject dObj = arObj.optJSONObject(targetCcid);
        if (dObj == null) {
            IjkMediaPlayer.playerUtil.log2File(TAG, anchorCCID + " not support " + targetCcid);
            return null;
        }
        long usrGrpId = dObj.optLong(KEY_USR_GRPID, 0);
        int tc = dObj.optInt(KEY_TC_FLAG, 0);
        String addrs = dObj.optString(KEY_ADDRS, "");
        // A group id of 0, a negative tc flag or an empty address list is rejected. Those are also
        // the defaults when a key is absent.
        if (usrGrpId == 0 || tc < 0 || addrs.isEmpty()) {
            IjkMediaPlayer.playerUtil.log2File(TAG, anchorCCID + " invalid param userGrpId("
                    + usrGrpId + ") addrs(" + addrs + ")) tc(" + tc + ")");
            return null;
        }
        // String.replace fills every copy of each placeholder; for example, playName abc with
        // group id 7 gives udppull/abc?userGrpId=7.
        String fUrl = UDP_PLAY_URL_FORMAT
                .replace("[STREAM_NAME]", playName)
                .replace("[USR_GRP_ID]", String.valueOf(usrGrpId))
                .replace("[USER_UID]", uid)
                .replace("[PULL_ADDR]", addrs)
                .replace("[ANCHOR_CCID]", anchorCCID);
        IjkMediaPlayer.playerUtil.log2File(TAG, anchorCCID + " url:" + fUrl);
        return fUrl;
    }

    // to request udp tc params
    public static void reqUdpParams(String mUid, List<Integer> ccidList) {
        if (ccidList == null || ccidList.isEmpty()) {
            return;
        }
        // Set outside the lock; the latest caller's uid is used for every later request, including
        // the timed ones.
        userCCID = mUid;
        synchronized (locker) {
            for (Integer i : ccidList) {
                // An entry of 0 is skipped, and a null entry throws NullPointerException when
                // unboxed.
                if (i == 0) {
                    continue;
                }
                if (anchorCCIDPool.contains(i)) {
                    // i is an Integer, so this removes by value and not by index. Adding it back
                    // moves the ccid to the newest end.
                    anchorCCIDPool.remove(i);
                }
                anchorCCIDPool.add(i);
            }

            // keep only the latest 100 ccids
            if (anchorCCIDPool.size() > 100) {
                // Drops the oldest entries beyond 100; for example, a pool of 103 loses its first
                // 3. Because the pool holds no repeats, removeAll takes out exactly those.
                ArrayList<Integer> dups = new ArrayList<>(anchorCCIDPool.subList(0, anchorCCIDPool.size() - 100));
                anchorCCIDPool.removeAll(dups);
            }

            String allStr = "";
            for (Integer acid : anchorCCIDPool) {
                allStr += acid + ",";
            }
            // Cuts the trailing comma, so a pool of 5 and 9 becomes 5,9.
            anchorsStr = allStr.isEmpty() ? "" : allStr.substring(0, allStr.length() - 1);
        }

        // Sends at once, after the lock is released.
        doReqUdpParams();

        // To set timer when time over send an http request
        runScheduleTask();
    }

    // run timer
    private static void runScheduleTask() {
        // The runnable and the single-thread scheduler are built on first use and reused on later
        // calls.
        if (ScheduleRunnable == null) {
            ScheduleRunnable = new Runnable() {
                @Override
                public void run() {
                    IjkMediaPlayer.playerUtil.log2File(TAG, "req udp tc param by timer");
                    doReqUdpParams();
                }
            };
        }
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        if (scheduledFuture != null) {
            // false lets a request already running finish. Because every reqUdpParams call
            // restarts the countdown, frequent calls push the timed request back.
            scheduledFuture.cancel(false);
        }
        // First runs five minutes after this call, then every five minutes.
        scheduledFuture = scheduler.scheduleAtFixedRate(
                ScheduleRunnable, 5, 5, TimeUnit.MINUTES);
    }

    /**
     * Read on each request, so it also changes which URL the timed requests use.
     */
    public static void setDevMode(boolean devMode) {
        UdpUrlHelper.devMode = devMode;
    }
}
