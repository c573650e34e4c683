// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (spanned text is drawn as its plain text here).
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends SimpleTextCacheStuffer {
}
