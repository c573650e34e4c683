package com.netease.epay.sdk.model;

import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

/**
 * The fields every request carries (platform, session, order, app and device), from the running
 * controller's bus unless another is given.
 */
public class JsonBuilder extends BaseTicket {

    public JsonBuilder() {
        super(null);
    }

    public JsonBuilder bus(CustomerDataBus bus) {
        this.bus = bus;
        return this;
    }

    public JsonBuilder addBizType() {
        addBizType(false);
        return this;
    }

    public JSONObject build() {
        return getReq();
    }

    @Override
    protected Train getTargetTrain() {
        return null;
    }

    @Override
    protected JSONObject buildJson() {
        return null;
    }

    @Override
    protected String url() {
        return null;
    }
}
