/*
 * Shared navigation for the sign-and-pay pages. Each start method opens the next page with the
 * current request's params and, where that page polls, the polling interval and timeout read from
 * CommonConfigStore. The payment channel, result and QR-code pages are opened with request code 2,
 * and channel selection with 3, the value SignPayChannelActivity checks in onActivityResult. The
 * SignPayNavigator builder and the RequestHolder poller both end in startPayResult: the builder
 * when start is called, the poller once the server lists the sign method.
 */
package com.netease.mpay;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.ChannelPayRequest;
import com.netease.mpay.intent.SignMethodPollRequest;
import com.netease.mpay.intent.SignMethodPollRequestAlt;
import com.netease.mpay.intent.SignMethodsRequest;
import com.netease.mpay.login.model.ServerConfig;
import com.netease.mpay.login2.ProfileTask;
import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.ItemList;
import com.netease.mpay.widget.ResultPoller;
import com.netease.mpay.f.storage.CommonConfigStore;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.server.response.SignMethods;

public abstract class SignPayBaseActivity<T extends BaseRequest2> extends BaseActivityPresenter<T> {
    public SignPayBaseActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Opens the dispatch page for one payment channel. The ChannelPayRequest carries the polling
     * settings, the channel and the three strings as given.
     */
    protected void startPayChannel(final OrderInit.PayChannel payChannel,
                                   final String signOrderId,
                                   final String paymentGameName,
                                   final String paymentProductName) {
        ServerConfig serverConfig = new CommonConfigStore(activity).getCommonConfig();

        ActivityNavigator.navigate(activity,
                ActivityNavigator.Target.SignPayDispatchPayChannelActivity,
                new ChannelPayRequest(request.getParams(),
                        serverConfig.getPollingInterval(),
                        serverConfig.getPollingTimeout(),
                        payChannel,
                        signOrderId,
                        paymentGameName,
                        paymentProductName),
                null,
                2);
    }

    /**
     * Builder for a later call to startPayResult, in which the message is passed on as the order
     * id.
     */
    protected class SignPayNavigator {
        SignMethods.SignMethod signMethod;
        String message;

        SignPayNavigator withSignMethod(SignMethods.SignMethod signMethod) {
            this.signMethod = signMethod;
            return this;
        }

        /**
         * Clears the sign method, so start opens the result page for the order alone even if a
         * method was set earlier on the same builder.
         */
        SignPayNavigator withMessage(String message) {
            this.message = message;
            this.signMethod = null;
            return this;
        }

        SignPayNavigator withMessageAndMethod(String message, SignMethods.SignMethod signMethod) {
            this.message = message;
            this.signMethod = signMethod;
            return this;
        }

        void start() {
            startPayResult(signMethod, message);
        }
    }

    /**
     * Follows a sign made outside the SDK (a sign page opened in another app): asks the server's
     * sign list again every polling interval and opens the sign's result page once the method
     * shows there; cancel stops asking.
     */
    protected class RequestHolder {
        private ResultPoller<SignMethods.SignMethod> poller;

        /**
         * Builds and starts a poller that runs a ProfileTask every polling interval, with the
         * timeout taken from the same config. It returns this so the caller can keep the holder
         * and cancel it later.
         */
        RequestHolder start(final SignMethods.SignMethod signMethod) {
            ServerConfig serverConfig = new CommonConfigStore(activity).getCommonConfig();
            poller = new ResultPoller<SignMethods.SignMethod>(activity, serverConfig.getPollingInterval()) {
                @Override
                public ApiTask createTask(ResponseCallback callback) {
                    return new ProfileTask(activity, request.getGameId(), request.getUserType(), false, callback);
                }

                // On timeout nothing is opened, and the current page stays as it is.
                @Override
                public void onTimeout() {
                }

                @Override
                public boolean onResult(Object response) {
                    // A null response, or a list without the method's id, means the method is not
                    // there yet, so false is returned. Once the id is found, the result page is
                    // opened with no order id and true is returned. For example, polling for
                    // method id 7 gives false until the item list holds id 7.
                    if (response == null || ((ItemList) response).findById(signMethod.id) == null) {
                        return false;
                    }
                    startPayResult(signMethod, null);
                    return true;
                }
            };
            poller.setTimeout(serverConfig.getPollingTimeout());
            poller.start();
            return this;
        }

        /**
         * Does nothing if start was never called, since poller is then still null.
         */
        void cancel() {
            if (poller != null) {
                poller.stop();
            }
        }
    }

    /**
     * The result page gets the method and the order id as given, and either may be null.
     * withMessage passes no method, and the poller passes no order id.
     */
    protected void startPayResult(SignMethods.SignMethod signMethod, final String orderId) {
        ServerConfig serverConfig = new CommonConfigStore(activity).getCommonConfig();
        ActivityNavigator.navigate(
                activity,
                ActivityNavigator.Target.SignPayLoadResultActivity,
                new SignMethodPollRequestAlt(request.getParams(),
                        serverConfig.getPollingInterval(),
                        serverConfig.getPollingTimeout(),
                        signMethod,
                        orderId),
                null,
                2);
    }

    protected void startChannelSelect(final SignMethods signMethods) {
        ActivityNavigator.navigate(activity,
                ActivityNavigator.Target.SignChannelSelectActivity,
                new SignMethodsRequest(request.getParams(),
                        signMethods),
                null,
                3);
    }

    protected void startQrCodePay(final SignMethods.SignMethod signMethod, final String signOrderId) {
        ServerConfig serverConfig = new CommonConfigStore(activity).getCommonConfig();
        ActivityNavigator.navigate(activity,
                ActivityNavigator.Target.SignPayDispatchQrCodeActivity,
                new SignMethodPollRequest(request.getParams(),
                        serverConfig.getPollingInterval(),
                        serverConfig.getPollingTimeout(),
                        signMethod,
                        signOrderId),
                null,
                2);
    }
}
