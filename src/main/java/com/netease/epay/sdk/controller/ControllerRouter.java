package com.netease.epay.sdk.controller;

import android.content.Context;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Starts controllers by route name. The host's manifest maps each name to a controller class,
 * built through its (JSONObject, ControllerCallback) constructor; running controllers stay
 * registered under their names until they end.
 */
public class ControllerRouter {
    private static Map<String, String> ctrlManifest;
    private static final LinkedHashMap<String, BaseController> controllers = new LinkedHashMap<>();

    public static void initCtrlManifest(Map<String, String> manifest) {
        ctrlManifest = manifest;
    }

    /**
     * A name the manifest lacks ends the route at once with NO_CONTROLLER: through the callback,
     * or, with none, as the failure of the whole flow.
     */
    public static void route(String name, Context context, JSONObject params, ControllerCallback callback) {
        String className = ctrlManifest == null ? null : ctrlManifest.get(name);
        BaseController controller;
        try {
            controller = (BaseController) Class.forName(className).getConstructor(JSONObject.class, ControllerCallback.class)
                    .newInstance(params != null ? params : new JSONObject(), callback);
        } catch (Exception e) {
            LogUtil.e("no controller for route " + name + ": " + e);
            ErrorCode.CUSTOM_CODE code = ErrorCode.CUSTOM_CODE.NO_CONTROLLER;
            if (callback != null) {
                callback.dealResult(new ControllerResult(code.getCode(), code.getMsg(), null, null));
            } else {
                ExitUtil.failCallback(code.getCode(), code.getMsg());
            }
            return;
        }
        controllers.remove(name);
        controllers.put(name, controller);
        controller.start(context);
    }

    public static BaseController getController(String name) {
        return controllers.get(name);
    }

    public static BaseController getTopCtrl() {
        BaseController top = null;
        for (BaseController controller : controllers.values()) {
            top = controller;
        }
        return top;
    }

    /**
     * The bus of the latest running controller, or the host's bus when none runs.
     */
    public static CustomerDataBus getTopBus() {
        BaseController top = getTopCtrl();
        return top != null ? top.getBus() : BaseData.getBus();
    }

    public static CustomerDataBus getBusByCtrlKey(String name) {
        BaseController controller = controllers.get(name);
        return controller != null ? controller.getBus() : BaseData.getBus();
    }

    static void remove(BaseController controller) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, BaseController> entry : controllers.entrySet()) {
            if (entry.getValue() == controller) {
                names.add(entry.getKey());
            }
        }
        controllers.keySet().removeAll(names);
    }

    public static void clearAllControllers() {
        controllers.clear();
    }
}
