/*
 * Drives the waiting screen after a sign and/or a payment. A Session queues a sign check, a
 * payment check, or both, each backed by a ResultPoller, and polls them one at a time in that
 * order. showSignDialog starts the next unpolled entry and shows a loading view whose mode comes
 * from the queue's states. A sign match moves on to the payment entry if one is still waiting,
 * while payment answers and timeouts swap the loading view for a result view. From there the user
 * may retry the shown entry once, or close, which clears the queue and finishes the activity with
 * a result chosen from the last shown state; the lifecycle callbacks reopen the same dialog on
 * configuration or focus changes.
 */
package com.netease.mpay;

import android.content.res.Configuration;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.mpay.intent.DefaultResult;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.intent.PollingRequest;
import com.netease.mpay.intent.SignResult;
import com.netease.mpay.login2.OrderStatusTask;
import com.netease.mpay.login2.ProfileTask;
import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.ItemList;
import com.netease.mpay.server.response.OrderStatusResponse;
import com.netease.mpay.server.response.SignMethods;
import com.netease.mpay.view.login.PageCallback;
import com.netease.mpay.view.login.PageHolder;
import com.netease.mpay.view.login.SignLoadingView;
import com.netease.mpay.view.login.SignResultView;
import com.netease.mpay.widget.ResultPoller;

import java.util.ArrayList;

public abstract class SignPayPage<T extends PollingRequest> extends SignPayBaseActivity<T> {
    /**
     * Created at most once by createSession and holding the queue and the dialog; while it is null
     * the lifecycle callbacks leave the dialog alone.
     */
    private Session session;

    protected SignPayPage(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reopens the current dialog with the request's config so the view is rebuilt for the new
        // configuration.
        if (session != null && session.dialog != null) {
            session.dialog.resume(activity, request.getConfig());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the screen config only when the window gains focus; losing focus does nothing
        // here.
        if (hasFocus && session != null && session.dialog != null) {
            session.dialog.resume(activity, request.getConfig());
        }
    }

    /**
     * Returns the existing session if there is one, ignoring the new signMethod and payId, so the
     * first call's arguments fix which entries exist for the page's life.
     */
    Session createSession(SignMethods.SignMethod signMethod, String payId) {
        if (session == null) {
            session = new Session(signMethod, payId);
        }
        return session;
    }

    @Override
    public boolean interceptBackPress() {
        return true;
    }

    /**
     * One step of the flow: kind says which check it is, data is the sign method or pay id handed
     * back on retry, and the poller does the repeated query. State starts at INIT here and is
     * changed only by EntryQueue.
     */
    private static class Entry<D> {
        ResultKind kind;
        D data;

        PollState state;
        ResultPoller<D> widget;

        Entry(ResultKind kind, D data, ResultPoller widget) {
            this.kind = kind;
            this.data = data;
            this.widget = widget;
            this.state = PollState.INIT;
        }
    }

    /**
     * Ordered list with the sign entry, when present, ahead of the pay entry; poll and
     * resolveQueryMode both rely on that order.
     */
    private static class EntryQueue {
        ArrayList<Entry> entries = new ArrayList<Entry>();

        // Stops every entry up to and including the first one of the given kind.
        @Nullable
        Entry queryKind(ResultKind kind) {
            // Returns null when no entry has the kind, and by then every entry has been stopped
            // and marked QUERIED. Example: with sign then pay, asking for PAY_RESULT stops both
            // and returns the pay entry, while SIGN_RESULT stops only the sign entry and leaves
            // the pay entry's state untouched.
            Entry entry = null;
            if (entries != null) {
                for (Entry e : entries) {
                    if (e != null) {
                        boolean matched = e.kind == kind;
                        e.state = PollState.QUERIED;
                        if (e.widget != null) {
                            e.widget.stop();
                        }
                        if (matched) {
                            entry = e;
                            break;
                        }
                    }
                }
            }
            return entry;
        }

        /**
         * Stops and drops every poller, then empties the list, so later poll, hasInit and
         * hasPayResult calls find no entries and have no effect.
         */
        synchronized void clear() {
            if (entries != null) {
                for (Entry entry : entries) {
                    if (entry != null && entry.widget != null) {
                        entry.widget.stop();
                        entry.widget = null;
                    }
                }
                entries.clear();
            }
        }

        // Starts polling the first entry not yet polled; entries before it are marked as queried.
        synchronized void poll(long timeout) {
            // An empty queue starts nothing.
            if (entries != null && entries.size() > 0) {
                for (Entry entry : entries) {
                    if (entry != null) {
                        // Any entry met before the first INIT one is stopped and marked QUERIED,
                        // so at most one poller is left running. Example: sign POLLING and pay
                        // INIT become sign QUERIED and pay POLLING; if no entry is INIT, every
                        // poller ends up stopped.
                        if (PollState.INIT == entry.state) {
                            entry.state = PollState.POLLING;
                            entry.widget.setTimeout(timeout);
                            entry.widget.start();
                            break;
                        } else {
                            entry.state = PollState.QUERIED;
                            entry.widget.stop();
                        }
                    }
                }
            }
        }

        /**
         * True while some entry has never been polled; handleSignResponse uses it to tell whether
         * a payment check still follows the sign check.
         */
        synchronized boolean hasInit() {
            boolean hasInit = false;
            if (entries != null) {
                for (Entry e : entries) {
                    if (e != null && PollState.INIT == e.state) {
                        hasInit = true;
                        break;
                    }
                }
            }
            return hasInit;
        }

        /**
         * Reports whether a pay entry was queued at all, whatever its state.
         */
        synchronized boolean hasPayResult() {
            boolean hasPayResult = false;
            if (entries != null) {
                for (Entry e : entries) {
                    if (e != null && ResultKind.PAY_RESULT == e.kind) {
                        hasPayResult = true;
                        break;
                    }
                }
            }
            return hasPayResult;
        }

        /**
         * Derives the loading view's mode from the first two entries. With two entries, an INIT
         * second entry means the sign check runs and pay waits, giving QUERY_SIGN_THEN_PAY; once
         * poll has started the second, QUERY_PAY_AFTER_SIGN. A single entry maps by its kind, and
         * an empty queue yields null.
         */
        SignLoadingView.QueryState resolveQueryMode() {
            SignLoadingView.QueryState queryState = null;
            Entry first = null;
            if (entries != null && entries.size() > 0) {
                first = entries.get(0);
            }
            Entry second = null;
            if (entries != null && entries.size() > 1) {
                second = entries.get(1);
            }
            if (first != null && second != null) {
                queryState = second.state != PollState.INIT ? SignLoadingView.QueryState.QUERY_PAY_AFTER_SIGN : SignLoadingView.QueryState.QUERY_SIGN_THEN_PAY;
            } else if (first != null) {
                if (first.kind == ResultKind.SIGN_RESULT) {
                    queryState = SignLoadingView.QueryState.QUERY_SIGN_ONLY;
                } else if (first.kind == ResultKind.PAY_RESULT) {
                    queryState = SignLoadingView.QueryState.QUERY_PAY_ONLY;
                }
            }
            return queryState;
        }
    }

    /**
     * Owns the queue and the one dialog slot; the loading view and the result view replace each
     * other in that slot.
     */
    class Session {
        EntryQueue queue = new EntryQueue();

        private PageHolder dialog;

        /**
         * Last state passed to showResult, read later by the result view's retry and close
         * handlers.
         */
        private ResultArgs shownArgs;

        /**
         * Either argument may be absent; with neither, the queue stays empty and polling starts
         * nothing.
         */
        private Session(@Nullable final SignMethods.SignMethod signMethod, @Nullable final String payId) {
            if (signMethod != null) {
                // Polls the profile item list; a timeout shows SIGN_ONLY_UNKNOWN and each response
                // goes through handleSignResponse.
                Entry<SignMethods.SignMethod> signQueueEntry = new Entry<SignMethods.SignMethod>(ResultKind.SIGN_RESULT, signMethod,
                        new ResultPoller<SignMethods.SignMethod>(activity, request.pollingInterval) {
                            @Override
                            public ApiTask createTask(ResponseCallback callback) {
                                return new ProfileTask(activity, request.getGameId(), request.getUserType(), false, callback);
                            }

                            @Override
                            public void onTimeout() {
                                showResult(new ResultArgs(SignResultView.SignResultState.SIGN_ONLY_UNKNOWN));
                            }

                            public boolean onSignResult(ItemList response) {
                                return handleSignResponse(response, signMethod);
                            }

                            @Override
                            public boolean onResult(Object response) {
                                return onSignResult((ItemList) response);
                            }
                        });
                queue.entries.add(signQueueEntry);
            }

            // Added after the sign entry, so the payment is polled only once the sign check has
            // finished or been skipped.
            if (!TextUtils.isEmpty(payId)) {
                // Polls the order status for payId; a timeout shows SIGN_PAY_UNKNOWN and each
                // response goes through handlePayResponse.
                Entry<String> payQueueEntry = new Entry<String>(ResultKind.PAY_RESULT, payId,
                        new ResultPoller<String>(activity, request.pollingInterval) {
                            @Override
                            public ApiTask createTask(ResponseCallback callback) {
                                return new OrderStatusTask(activity, request.getGameId(), request.getUserType(), payId, false, callback);
                            }

                            @Override
                            public void onTimeout() {
                                showResult(new ResultArgs(SignResultView.SignResultState.SIGN_PAY_UNKNOWN));
                            }

                            public boolean onPayResult(OrderStatusResponse response) {
                                return handlePayResponse(response);
                            }

                            @Override
                            public boolean onResult(Object response) {
                                return onPayResult((OrderStatusResponse) response);
                            }
                        });
                queue.entries.add(payQueueEntry);
            }
        }

        /**
         * Succeeds only when the returned list holds an item whose id matches the sign method.
         * Then, if the pay entry is still INIT, showSignDialog moves on to polling it; otherwise
         * sign success is shown. A null response or method, or no match, returns false and changes
         * no view.
         */
        final boolean handleSignResponse(ItemList response, SignMethods.SignMethod signMethod) {
            if (null == response || null == signMethod) {
                return false;
            }
            ItemList.Item cloudSignMethod = response.findById(signMethod.id);
            if (cloudSignMethod != null) {
                if (queue != null && queue.hasInit()) {
                    showSignDialog();
                } else {
                    showResult(new ResultArgs(SignResultView.SignResultState.SIGN_ONLY_SUCCESS));
                }
                return true;
            }
            return false;
        }

        /**
         * A pending order is shown as SIGN_PAY_SUCCESS and a final one as SIGN_PAY_FAILURE with
         * the server message; any other status returns false and leaves the view as it is.
         */
        private boolean handlePayResponse(OrderStatusResponse response) {
            if (response == null) {
                return false;
            } else if (response.isPending()) {
                showResult(new ResultArgs(SignResultView.SignResultState.SIGN_PAY_SUCCESS));
                return true;
            } else if (response.isFinal()) {
                showResult(new ResultArgs(SignResultView.SignResultState.SIGN_PAY_FAILURE).withMessage(response.message));
                return true;
            }
            return false;
        }

        void showSignDialog() {
            // A dialog holding another view type, such as the result view, is closed and rebuilt;
            // an existing loading view is reused and only rebound.
            if (dialog != null && !dialog.isShowing(SignLoadingView.class)) {
                dialog.close();
                dialog = null;
            }
            if (dialog == null) {
                dialog = new PageHolder<SignLoadingView, SignLoadingView.QueryState>() {
                    @Override
                    public SignLoadingView createView() {
                        PageCallback callback = new PageCallback() {
                            @Override
                            public void onBackClick() {
                                finishFlow();
                            }

                            @Override
                            public void onCloseClick() {
                                finishFlow();
                            }

                            @Override
                            public void onError(String errorText) {
                                SignPayPage.this.toast(errorText);
                            }

                            // Closing from the loading view stops all polling and ends with the
                            // default result rather than any sign or pay result.
                            private void finishFlow() {
                                if (queue != null) {
                                    queue.clear();
                                }
                                new DefaultResult().finishActivity(activity);
                            }
                        };

                        return new SignLoadingView(activity, callback);
                    }

                    @Override
                    public void bindView(SignLoadingView pageView, SignLoadingView.QueryState queryState) {
                        pageView.setProcessingState(queryState);
                    }
                };
            }
            // poll must run before resolveQueryMode, since the mode is read from the states poll
            // has just changed.
            if (queue != null) {
                queue.poll(request.pollingTimeout);
                dialog.open(activity, request.getConfig(), queue.resolveQueryMode());
            }
        }

        /** Ends the flow with no result page: the pollers stop and the screen closes with the default result. */
        void finish() {
            if (queue != null) {
                queue.clear();
            }
            new DefaultResult().finishActivity(activity);
        }

        void showResult(final ResultArgs args) {
            // Stored first because the listener's retry and close handlers read it whenever they
            // run, possibly long after this call.
            shownArgs = args;
            // Same replacement rule as showSignDialog, keeping an existing result view and
            // reopening it with the new args.
            if (dialog != null && !dialog.isShowing(SignResultView.class)) {
                dialog.close();
                dialog = null;
            }
            if (dialog == null) {
                dialog = new PageHolder<SignResultView, ResultArgs>() {
                    @Override
                    public SignResultView createView() {
                        SignResultView.SignResultListener listener = new SignResultView.SignResultListener() {
                            @Override
                            public void onRetry() {
                                // Retry asks again only for the entry matching the shown state:
                                // queryKind stops its poller and those before it, then a one-shot
                                // task queries once. Example: after a sign timeout with pay
                                // queued, a sign match finds the pay entry still INIT, so
                                // handleSignResponse moves on to the pay loading view.
                                final Entry entry = currentEntry();
                                if (entry != null) {
                                    switch (entry.kind) {
                                        case SIGN_RESULT: {
                                            new ProfileTask(activity, request.getGameId(), request.getUserType(), true,
                                                    new ResponseCallback<ItemList>() {
                                                        @Override
                                                        public void onFailure(ResponseCallback.ApiError error, String errorMessage) {
                                                            SignPayPage.this.toast(errorMessage);
                                                        }

                                                        @Override
                                                        public void onSuccess(ItemList response) {
                                                            boolean handled = handleSignResponse(response, (SignMethods.SignMethod) entry.data);
                                                            // A response the handler rejects leaves the result
                                                            // view unchanged and only shows the toast.
                                                            if (!handled) {
                                                                SignPayPage.this.toast(activity.getString(R.string.netease_mpay__sign_unknown));
                                                            }
                                                        }
                                                    }
                                            ).execute();
                                            break;
                                        }
                                        case PAY_RESULT: {
                                            new OrderStatusTask(activity, request.getGameId(),
                                                    request.getUserType(), (String) entry.data, true, new ResponseCallback<OrderStatusResponse>() {
                                                @Override
                                                public void onFailure(ResponseCallback.ApiError error, String errorMessage) {
                                                    SignPayPage.this.toast(errorMessage);
                                                }

                                                @Override
                                                public void onSuccess(OrderStatusResponse response) {
                                                    boolean handled = handlePayResponse(response);
                                                    if (!handled) {
                                                        SignPayPage.this.toast(activity.getString(R.string.netease_mpay__sign_pay_unknown));
                                                    }
                                                }
                                            }).execute();
                                            break;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                SignPayPage.this.toast(errorMessage);
                            }

                            @Override
                            public void onBackClick() {
                                finishFlow();
                            }

                            @Override
                            public void onCloseClick() {
                                finishFlow();
                            }

                            void finishFlow() {
                                // Defaults to true when there is no queue. It must be read before
                                // clear, because clear empties the list and hasPayResult would
                                // then return false.
                                boolean hasPayResult = true;
                                if (queue != null) {
                                    hasPayResult = queue.hasPayResult();
                                    queue.clear();
                                }
                                SignResult.SignOutcome signOutcome = null;
                                // Payment states map straight to a pay result: failure to
                                // PayDoneResult, success to PayStartResult and unknown to
                                // PayFailedResult.
                                switch (shownArgs.type) {
                                    case SIGN_PAY_FAILURE:
                                        new PayResult.PayDoneResult().finishActivity(activity);
                                        return;
                                    case SIGN_PAY_SUCCESS:
                                        new PayResult.PayStartResult().finishActivity(activity);
                                        return;
                                    case SIGN_PAY_UNKNOWN:
                                        new PayResult.PayFailedResult().finishActivity(activity);
                                        return;
                                    case SIGN_ONLY_FAILURE:
                                        signOutcome = SignResult.SignOutcome.FAILURE;
                                        break;
                                    case SIGN_ONLY_SUCCESS:
                                        signOutcome = SignResult.SignOutcome.SUCCESS;
                                        break;
                                    case SIGN_ONLY_UNKNOWN:
                                        signOutcome = SignResult.SignOutcome.UNKNOWN;
                                        break;
                                    default:
                                        signOutcome = SignResult.SignOutcome.UNKNOWN;
                                }
                                // A sign-only state reached while a pay entry was queued ends with
                                // PayFailedResult; the sign outcome is reported only when no pay
                                // entry existed.
                                if (hasPayResult) {
                                    new PayResult.PayFailedResult().finishActivity(activity);
                                } else if (signOutcome != null) {
                                    new SignResult(signOutcome).finishActivity(activity);
                                }
                            }

                            // Maps the shown state to an entry kind, treating any unlisted state
                            // as a sign check, and stops pollers through queryKind as a side
                            // effect of the lookup.
                            final Entry currentEntry() {
                                ResultKind kind = null;
                                switch (shownArgs.type) {
                                    case SIGN_ONLY_FAILURE:
                                    case SIGN_ONLY_SUCCESS:
                                    case SIGN_ONLY_UNKNOWN:
                                        kind = ResultKind.SIGN_RESULT;
                                        break;
                                    case SIGN_PAY_FAILURE:
                                    case SIGN_PAY_SUCCESS:
                                    case SIGN_PAY_UNKNOWN:
                                        kind = ResultKind.PAY_RESULT;
                                        break;
                                    default:
                                        kind = ResultKind.SIGN_RESULT;
                                }

                                return queue == null ? null : queue.queryKind(kind);
                            }
                        };
                        return new SignResultView(activity, listener);
                    }

                    @Override
                    public void bindView(SignResultView pageView, ResultArgs args) {
                        // A null args leaves the view as it was.
                        if (args != null) {
                            pageView.showResult(args.type, args.message);
                        }
                    }
                };
            }

            // Opening runs for a reused result view too, so a new state replaces the previous one
            // on screen.
            dialog.open(activity, request.getConfig(), args);
        }
    }

    /**
     * Values bound into the result view; message is only set for a payment failure.
     */
    public static class ResultArgs {
        SignResultView.SignResultState type;
        String message;

        ResultArgs(SignResultView.SignResultState type) {
            this.type = type;
            this.message = null;
        }

        /**
         * Sets the message on this same object and returns it, so it chains after the constructor.
         */
        ResultArgs withMessage(String message) {
            this.message = message;
            return this;
        }
    }

    enum ResultKind {
        SIGN_RESULT,
        PAY_RESULT,
    }

    /**
     * INIT means never polled, POLLING that the poller was started, QUERIED that it was stopped by
     * poll or queryKind; no code moves an entry back to INIT.
     */
    enum PollState {
        INIT,
        POLLING,
        QUERIED,
    }
}
