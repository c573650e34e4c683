/*
 * Holds the viewer's bitrate choices and the room's connection lines as shared singleton state.
 * attachFragment creates the lines once and a fresh empty VbrModel. handleGetVbrInfo then fills
 * that model from server data. The two setters record a choice and ask RoomVideoController to post
 * its vbr change event, and releaseInstance clears both models and drops the instance.
 */
package com.netease.ccgroomsdk.roomvideo;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccgroomsdk.activity.video.model.ConnectionLineModel;
import com.netease.ccgroomsdk.activity.video.model.VbrModel;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.BaseRoomController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VbrLineController extends BaseRoomController {
    private static VbrLineController instance;

    public static VbrLineController getInstance() {
        if (instance == null) {
            synchronized (VbrLineController.class) {
                if (instance == null) {
                    instance = new VbrLineController();
                }
            }
        }
        return instance;
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    private VbrModel vbrModel;
    private ConnectionLineModel lineModel;

    /**
     * Builds three lines labelled from the line string resource with numbers 1 to 3 and an empty
     * second argument. It then selects a new Line labelled 1, a separate object from the first
     * list entry. It runs only while lines is null, so a re-attach keeps the existing lines and
     * selection.
     */
    private void initLines() {
        if (lineModel == null) {
            lineModel = new ConnectionLineModel();
        }
        if (lineModel.lines == null) {
            lineModel.lines = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                lineModel.lines.add(new ConnectionLineModel.Line(AppResHelper.getString(R.string.ccgroomsdk__txt_btn_line, i + 1), ""));
            }
            lineModel.selectedLine = new ConnectionLineModel.Line(AppResHelper.getString(R.string.ccgroomsdk__txt_btn_line, 1), "");
        }
    }

    /**
     * Each attach makes sure lines exist and replaces vbrModel with an empty one, discarding any
     * earlier selection.
     */
    @Override
    public void attachFragment(CCGRoomFragment fragment) {
        super.attachFragment(fragment);
        initLines();
        vbrModel = new VbrModel();
    }

    public VbrModel getVbrModel() {
        return vbrModel;
    }

    public ConnectionLineModel getLineModel() {
        return lineModel;
    }

    @Override
    protected void release() {
        // The line list is emptied before the model is dropped, so a caller still holding the list
        // from getLineModel sees it empty.
        super.release();
        vbrModel = null;
        if (lineModel != null) {
            lineModel.lines.clear();
            lineModel.selectedLine = null;
            lineModel = null;
        }
    }

    /**
     * The change is reported to RoomVideoController even when no vbrModel exists; in that case the
     * value is not stored.
     */
    public void setVbrSelection(String vbrValue) {
        if (vbrModel != null) {
            vbrModel.mVbrSel = vbrValue;
        }
        RoomVideoController.getInstance().onVbrChanged(vbrValue);
    }

    /**
     * The line is stored only if lineModel exists. The current vbr is re-reported after a line
     * switch, but only when a vbrModel exists.
     */
    public void setSelectedLine(ConnectionLineModel.Line line) {
        if (lineModel != null) {
            lineModel.selectedLine = line;
        }
        if (vbrModel != null) {
            RoomVideoController.getInstance().onVbrChanged(vbrModel.mVbrSel);
        }
    }

    /**
     * A non-empty vbrList replaces the model, while an empty or missing list keeps the previous
     * one, possibly the empty one from attach. vbrSel is applied to whichever model is current.
     * Because optString returns "" for a missing key, a message without vbrSel resets the
     * selection to "". postEvent runs whenever a model exists.
     */
    public void handleGetVbrInfo(JSONObject data) {
        if (data != null) {
            JSONArray vbrList = data.optJSONArray("vbrList");
            if (vbrList != null && vbrList.length() > 0) {
                vbrModel = new VbrModel(vbrList);
            }
            String vbrSel = data.optString("vbrSel");
            if (vbrSel != null && vbrModel != null) {
                vbrModel.mVbrSel = vbrSel;
            }
            if (vbrModel != null) {
                vbrModel.postEvent();
            }
        }
        Log.info("TAG_ROOM_VIDEO", String.format("handleGetVbrInfo > %s", vbrModel));
    }

}
