/*
 * Checks the server for a newer app build and, when one exists, shows an update dialog that can
 * download and install the APK. checkVersion fetches a VersionInfo through UpdateApi, and
 * checkAndNotify compares its versions with the installed one using isNewVersionBigger. When an
 * update applies, fetchAndNotify downloads an announcement text whose first entry becomes the
 * dialog content, and onShowDialog then builds the dialog, whose positive button runs downloadApk.
 * The single enum instance holds the current dialog and the log config that these steps share, and
 * updateLogHub reports nothing until onShowDialog has created that config.
 */
package com.netease.gameforums.common.manager;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.res2.StringRes2;
import app.rx.RxUtils;

import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.other.livedata.NELiveData;
import com.netease.gameforums.baselib.utils.AppUtil;
import com.netease.gameforums.baselib.utils.FileUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.VersionUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.baselib.utils.loghub.LoghubConfig;
import com.netease.gameforums.baselib.utils.loghub.LoghubManager;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.model.UpdateAnnouncementInfo;
import com.netease.gameforums.common.model.VersionInfo;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.DownloadManager;
import com.netease.gameforums.common.net.ResponseCheckConsumer;
import com.netease.gameforums.common.widget.dialog.CommonAlertDialog;
import com.netease.gameforums.common.widget.dialog.DismissCondition;
import com.netease.gameforums.common.widget.dialog.UpdateDialog;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.download.DownLoadErrorException;
import com.netease.gameforums.net.download.DownloadListener;
import com.netease.gameforums.net.entity.ObjectData;
import com.netease.gameforums.ui.base.NEBaseLibActivity;

import java.util.List;

import retrofit2.http.GET;

/**
 * The single INSTANCE keeps dialog and log state across calls, so every check made from any
 * activity goes through the same fields.
 */
public enum VersionManager {
    INSTANCE;
    /**
     * Created lazily by getUpdateLiveData and not written anywhere else in this class.
     */
    private NELiveData<VersionInfo> updateLiveData;
    /**
     * Holds the most recently built dialog, which the download callbacks and the negative-button
     * handler both read.
     */
    private UpdateDialog updateAlertDialog;
    /**
     * Replaced each time onShowDialog runs and stays null before that, so download states are
     * logged against the current dialog.
     */
    LoghubConfig.UpdateConfig config;

    /**
     * Marks the update as forced when the lowest allowed version is newer than the installed one.
     * For example, adVersionLowest "2.1" against installed "2.0.5" gives true. Because
     * isForceUpdate is stored on info, the dialog handlers can read it later.
     */
    private void checkAndNotify(NEBaseLibActivity activity, boolean showNoUpdate, @NonNull VersionInfo info) {
        String curVersion = VersionUtil.getVersionName();
        info.isForceUpdate = isNewVersionBigger(info.adVersionLowest, curVersion);
        if (info.isForceUpdate) {
            fetchAndNotify(activity, showNoUpdate, info);
        } else {
            boolean shouldUpdate = isNewVersionBigger(info.adVersion, curVersion);
            if (shouldUpdate) {
                fetchAndNotify(activity, showNoUpdate, info);
            } else {
                // The no-update dialog appears only when showNoUpdate is false, which is also the
                // case in which checkVersion shows it for empty data.
                if (!showNoUpdate) {
                    showNoUpdateDialog(activity);
                }
            }
        }
    }

    /**
     * Saves the APK in the temp dir under the name adVersion, and its callbacks log state 0 on
     * start, 1 on success and -1 on error.
     */
    private void downloadApk(final NEBaseLibActivity activity, final VersionInfo info) {
        DownloadManager.Builder builder = DownloadManager.builderForActivity(activity);
        final DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onSuccess(String path) {
                updateLogHub(1);
                AppUtil.installApk(activity, path);
                if (updateAlertDialog != null) {
                    updateAlertDialog.resetProgress();
                    // A forced update keeps its dialog open even after installation has been
                    // launched.
                    if (!info.isForceUpdate) {
                        updateAlertDialog.dismiss();
                    }
                }
            }

            @Override
            public void onProgress(int progress) {
                updateAlertDialog.setProgress(progress);
            }

            @Override
            public void onStart() {
                updateLogHub(0);
                // The buttons stay hidden during the download, and onError shows them again with a
                // re-download label.
                updateAlertDialog.setButtonsVisibility(View.GONE);
            }

            @Override
            public void onError(DownLoadErrorException e) {
                updateLogHub(-1);
                UIHelper.toast(e.getMessage());
                if (updateAlertDialog != null) {
                    updateAlertDialog.setButtonsVisibility(View.VISIBLE);
                    updateAlertDialog.setPositiveText(StringUtil.getString(StringRes2.common_redonwload));
                }
            }
        };
        builder.setUrl(info.adUrl)
                .setStorageDir(AppFileHelper.getTempDir())
                .setFileName(info.adVersion)
                .setCallback(downloadListener);
        builder.startSkipCheck().start();
    }

    /**
     * Any failure, whether in the download or while reading the file, still calls onShowDialog
     * with info unchanged, so the prompt never depends on the announcement text.
     */
    private void fetchAndNotify(final NEBaseLibActivity activity,
                                final boolean noNeedCheck, final VersionInfo info) {
        DownloadManager.Builder builder = DownloadManager.builderForActivity(activity);
        final DownloadListener downloadListener = new DownloadListener.DownloadListenerAdapter() {
            @Override
            public void onSuccess(String path) {
                RxUtils.executeInBackground(new BackgroundTask<VersionInfo>() {

                    @Override
                    public VersionInfo doInBackground() {
                        String txt = FileUtil.readFile(path);
                        List<UpdateAnnouncementInfo> updateAnnouncementInfos = Define.parseUpdateAnnouncements(txt);
                        // Only the first parsed announcement is used, and it replaces the content
                        // with its time, a newline and its text. When the list is empty, the
                        // server content is kept.
                        if (!ToolUtil.isEmpty(updateAnnouncementInfos)) {
                            UpdateAnnouncementInfo tempInfo = updateAnnouncementInfos.get(0);
                            info.content = tempInfo.time + "\n" + tempInfo.content;
                        }
                        return info;
                    }

                    @Override
                    public void onResult(VersionInfo result) {
                        onShowDialog(activity, noNeedCheck, result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onShowDialog(activity, noNeedCheck, info);
                    }
                });

            }

            @Override
            public void onError(DownLoadErrorException e) {
                onShowDialog(activity, noNeedCheck, info);
            }
        };
        // The file is stored in the files dir under the name Define.updateMd5.
        builder.setUrl("https://update.example/system_notice_helper_cn.txt").setStorageDir(AppFileHelper.getFilesDir()).setFileName(Define.updateMd5).setCallback(downloadListener);
        builder.startSkipCheck().start();
    }

    /**
     * Retrofit service for the update endpoint, wrapping VersionInfo in ObjectData.
     */
    public interface UpdateApi {
        @GET("/assist/update_info")
        io.reactivex.Observable<ObjectData<VersionInfo>> getUpdateInfo();
    }

    /**
     * An empty new version gives false. An empty current version with a non-empty new one gives
     * true. Segments are compared as integers, so "1.10" beats "1.9", and a non-numeric segment
     * such as "1.2-beta" makes Integer.parseInt throw NumberFormatException.
     */
    public static boolean isNewVersionBigger(String newVersion, String curVersion) {
        if (TextUtils.isEmpty(newVersion)) {
            return false;
        } else if (TextUtils.isEmpty(curVersion)) {
            return true;
        }

        String[] newParts = newVersion.split("\\.");
        String[] curParts = curVersion.split("\\.");
        NELog.i("newVersion: " + newParts);
        NELog.i("curVersion: " + curParts);

        int newPart, index;
        // 按较短的版本号长度逐段比较，前面各段相同时段数更多者为新版本 (0.1 < 0.1.1)
        int maxLength = (newParts.length > curParts.length) ? curParts.length : newParts.length;
        for (index = 0; index < maxLength; ++index) {
            newPart = Integer.parseInt(newParts[index]);
            int curPart = Integer.parseInt(curParts[index]);
            if (newPart != curPart) {
                return newPart > curPart;
            }
        }
        // When all shared segments are equal, only extra segments on the new version count. So
        // "1.2.0" against "1.2" gives true, while equal strings give false.
        if (newParts.length > maxLength) {
            return true;
        }
        return false;
    }

    /**
     * Returns early while a dialog is showing, so repeated checks don't stack dialogs. It also
     * resets the log config so that later download states belong to this dialog.
     */
    final void onShowDialog(final NEBaseLibActivity activity, final boolean noNeedCheck,
                            final VersionInfo info) {
        if (updateAlertDialog != null && updateAlertDialog.isShowing()) {
            return;
        }
        config = new LoghubConfig.UpdateConfig();
        // A new dialog for each check, so it belongs to this activity and shows this info.
        updateAlertDialog = new UpdateDialog(activity, info);
        updateAlertDialog
                .setDismissCondition(new DismissCondition() {
                    @Override
                    public boolean shouldDismissOnPositive() {
                        // Returning false keeps the dialog open, so it can show the download
                        // progress that downloadApk's callbacks set.
                        downloadApk(activity, info);
                        return false;
                    }

                    @Override
                    public boolean shouldDismissOnNegative() {
                        // For a forced update it dismisses the dialog and, when noNeedCheck is
                        // true, also finishes the activity and kills the process. In every case it
                        // returns true.
                        if (info.isForceUpdate) {
                            updateAlertDialog.dismiss();
                            if (noNeedCheck) {
                                activity.finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }
                        return true;
                    }
                });
        try {
            updateAlertDialog.show();
        } catch (Exception exception) {

        }
    }

    /**
     * A confirm-mode dialog with the tips title and the newest-version message, with null passed
     * as its last argument.
     */
    private void showNoUpdateDialog(final NEBaseLibActivity activity) {
        Dialog dialog = CommonAlertDialog.createFromResources(
                activity,
                StringRes2.common_tips,
                StringRes2.common_newest_version,
                CommonAlertDialog.DialogMode.DIALOG_MODE_CONFIRM,
                null

        );
        dialog.show();
    }

    /**
     * Entry point. Each response first passes through ResponseCheckConsumer before onNext, and
     * null data there is treated as no update being available.
     */
    public void checkVersion(final NEBaseLibActivity activity, final boolean showNoUpdate) {
        ApiClient.createService(UpdateApi.class)
                .getUpdateInfo()
                .doOnNext(new ResponseCheckConsumer())
                .compose(RxUtils.applySchedulers())
                .subscribe(new BaseSubscriber<ObjectData<VersionInfo>>() {
                    @Override
                    public void onNext(ObjectData<VersionInfo> userBaseInfoObjectData) {
                        VersionInfo versionInfo = userBaseInfoObjectData.getData();
                        if (versionInfo != null) {
                            checkAndNotify(activity, showNoUpdate, versionInfo);
                        } else if (!showNoUpdate) {
                            showNoUpdateDialog(activity);
                        }
                    }
                });
    }

    /**
     * The first call creates the instance and later calls return the same one.
     */
    public NELiveData<VersionInfo> getUpdateLiveData() {
        if (updateLiveData == null) {
            updateLiveData = new NELiveData<>();
        }
        return updateLiveData;
    }

    /**
     * The state is one of 0, 1 or -1 from downloadApk. A call made before any dialog exists is
     * dropped because config is still null.
     */
    void updateLogHub(int state) {
        if (config != null) {
            config.updateState(state);
            LoghubManager.INSTANCE.with(config).uploadLog();
        }
    }
}
