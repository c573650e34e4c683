/*
 * Runnable that runs one PlaySession's request and reports the outcome through a Listener.
 * fetchResponse builds the request from the session. It sends enter, timing and quit payloads as a
 * raw JSON body and other requests as form details, and it retries once on a switched host. run
 * loops: a 200 reply is dispatched by event type, and a non-200 event reply goes to per-type error
 * handlers. An outcome nobody handles waits ten seconds and tries again while still within two
 * minutes of the start. Rule and realname requests make one pass, and every unhandled ending
 * reports onError(400).
 */
package com.netease.mpay.antiaddiction.request;

import android.app.Activity;
import android.os.SystemClock;

import com.netease.mpay.Logger;
import com.netease.mpay.antiaddiction.AntiAddictionManager;
import com.netease.mpay.antiaddiction.AppForeground;
import com.netease.mpay.antiaddiction.EventType;
import com.netease.mpay.antiaddiction.PlaySession;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.widget.dns.FetchRequest;
import com.netease.mpay.widget.dns.FetcherFactory;
import com.netease.mpay.widget.dns.NetworkException;

public class SessionTask implements Runnable {
    /**
     * May be null; each handler checks it before calling.
     */
    Listener listener;

    PlaySession session;

    /**
     * Controls only the run loop. fetch always allows its own single host-switch retry.
     */
    private boolean retryable = false;

    /**
     * Elapsed realtime when run began; the two-minute window is measured from it.
     */
    private long lastStartTime;

    public SessionTask(PlaySession session, Listener listener) {
        this.session = session;
        this.listener = listener;
    }

    /**
     * The base URL from getRoleName is passed to buildUrl, but SignedRequest.buildUrl is final and
     * returns getUrl(), so it has no effect.
     */
    private CodeResponse fetchResponse(boolean retryable) throws ServerException, NetworkException {
        SignedRequest request = session.createRequest();
        Activity activity = AntiAddictionManager.getInstance().getActivity();
        String baseUrl = AntiAddictionManager.getInstance().getRoleName();
        CodeResponse response = null;
        try {
            // Enter, timing and quit requests send buildPayload's JSON as the raw body, which is
            // the same JSON their signature covers.
            if (request instanceof SessionRequest) {
                RawBodyRequest rawBodyRequest = new RawBodyRequest(request.getMethod(), request.buildUrl(activity, baseUrl),
                        request.buildHeaders(activity), ((SessionRequest) request).buildPayload().toString());
                FetcherFactory.RequestPayload payload = FetcherFactory.getFetcher().fetch(rawBodyRequest);
                response = (EventResponse) request.handleResponse(AntiAddictionManager.getInstance().getActivity(), payload);
            } else {
                // Rule, query and realname requests send buildDetails as form fields. Realname's
                // details are null because its parameters sit in the URL.
                FetchRequest fetchRequest = new FetchRequest(request.getMethod(), request.buildUrl(activity, baseUrl),
                        request.buildHeaders(activity), request.buildDetails(activity));
                FetcherFactory.RequestPayload payload = FetcherFactory.getFetcher().fetch(fetchRequest);
                response = (CodeResponse) request.handleResponse(AntiAddictionManager.getInstance().getActivity(), payload);
            }
        } catch (NetworkException exp) {
            Logger.log("fetch network error", exp.getDetail(), request);
            // retry once against another host when the fetcher can switch
            if (retryable && exp.isRetryable() && FetcherFactory.getFetcher().switchHost(request.getUrl())) {
                // The nested call passes false, so one fetch makes at most two attempts.
                response = fetchResponse(false);
            } else {
                throw exp;
            }
        } catch (ServerException exp) {
            Logger.log("fetch server error", request);
            // Server code -3 is the only server error that gets a host-switch retry.
            if (retryable && -3 == exp.getCode() && FetcherFactory.getFetcher().switchHost(request.getUrl())) {
                response = fetchResponse(false);
            } else {
                throw exp;
            }
        }
        return response;
    }

    private CodeResponse fetch() throws ServerException, NetworkException {
        return fetchResponse(true);
    }

    /**
     * Acts only for ENTER sessions. Subcodes 4 and 8 go out as onError(200, msg) even though the
     * reply code is 200, and any other subcode is a success. It returns true whenever it acts,
     * even without a listener.
     */
    private boolean handleEnterResult(EventResponse response) {
        boolean handled = false;
        if (session != null && session.type == EventType.ENTER && response != null) {
            handled = true;
            switch (response.subcode) {
                case 4:
                case 8:
                    if (listener != null) {
                        listener.onError(200, response.message);
                    }
                    break;
                default:
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                    break;
            }
        }
        return handled;
    }

    /**
     * Maps code 405 subcodes to listener errors: 9 to 402, 3 to 401, 11 to 403, 10 to 404, 4 to
     * 405. Any other code or subcode returns false, so run retries.
     */
    private boolean handleEnterError(int code, int subcode, String msg) {
        boolean handled = false;
        if (code == 405) {
            handled = true;
            switch (subcode) {
                case 9:
                    if (listener != null) {
                        listener.onError(402, msg);
                    }
                    break;
                case 3:
                    if (listener != null) {
                        listener.onError(401, msg);
                    }
                    break;
                case 11:
                    if (listener != null) {
                        listener.onError(403, msg);
                    }
                    break;
                case 10:
                    if (listener != null) {
                        listener.onError(404, msg);
                    }
                    break;
                case 4:
                    if (listener != null) {
                        listener.onError(405, msg);
                    }
                    break;
                default:
                    handled = false;
                    break;
            }
        }
        return handled;
    }

    /**
     * Acts only for TIMING sessions. Subcode 4 gives onError(200), subcode 2 gives onError(406),
     * and anything else is a success.
     */
    private boolean handleTimingResult(EventResponse response) {
        boolean handled = false;
        if (session != null && session.type == EventType.TIMING && response != null) {
            handled = true;
            switch (response.subcode) {
                case 4:
                    if (listener != null) {
                        listener.onError(200, response.message);
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onError(406, response.message);
                    }
                    break;
                default:
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                    break;
            }
        }
        return handled;
    }

    /**
     * Only code 411 with subcode 1 or 2 is handled, and it becomes onError(100).
     */
    private boolean handleTimingError(int code, int subcode, String msg) {
        boolean handled = false;
        if (code == 411) {
            handled = true;
            switch (subcode) {
                case 1:
                case 2:
                    if (listener != null) {
                        listener.onError(100, msg);
                    }
                    break;
                default:
                    handled = false;
                    break;
            }
        }
        return handled;
    }

    /**
     * Acts only for QUIT sessions. Subcode 4 gives onError(200), and anything else is a success.
     */
    private boolean handleQuitResult(EventResponse response) {
        boolean handled = false;
        if (session != null && session.type == EventType.QUIT && response != null) {
            handled = true;
            switch (response.subcode) {
                case 4:
                    if (listener != null) {
                        listener.onError(200, response.message);
                    }
                    break;
                default:
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                    break;
            }
        }
        return handled;
    }

    /**
     * Returns false for every input, so a non-200 quit reply is retried until the window closes.
     */
    private boolean handleQuitError(int code, int subcode, String msg) {
        boolean handled = false;
        return handled;
    }

    /**
     * Sends the error to the handler for the session's type. Rule, query and realname sessions are
     * never handled here.
     */
    private boolean handleError(int code, int subcode, String msg) {
        boolean handled = false;
        if (session != null) {
            if (EventType.ENTER == session.type) {
                handled = handleEnterError(code, subcode, msg);
            } else if (EventType.TIMING == session.type) {
                handled = handleTimingError(code, subcode, msg);
            } else if (EventType.QUIT == session.type) {
                handled = handleQuitError(code, subcode, msg);
            }
        }
        return handled;
    }

    /**
     * Each handler checks the session type itself, so at most one of them acts. A null session or
     * response returns false.
     */
    private boolean handleResult(EventResponse response) {
        boolean handled = true;
        if (session != null && response != null) {
            if (handleEnterResult(response)) {
                return true;
            } else if (handleTimingResult(response)) {
                return true;
            } else if (handleQuitResult(response)) {
                return true;
            } else {
                handled = false;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    public PlaySession getSession() {
        return session;
    }

    @Override
    public void run() {
        lastStartTime = SystemClock.elapsedRealtime();
        // Clears the loop flag so a reused task starts a fresh window.
        retryable = false;
        do {
            try {
                CodeResponse response = null;
                Logger.log("NetTask run", session);
                response = fetch();
                // A null response throws here, is caught by the generic handler, and counts as a
                // failed pass.
                if (response.code == 200) {
                    // A 200 reply that is not an EventResponse, from rule, query or realname,
                    // succeeds directly without checking its subcode.
                    if (!(response instanceof EventResponse)) {
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                        return;
                    }
                    if (handleResult((EventResponse) response)) {
                        return;
                    }
                } else if (response instanceof EventResponse) {
                    if (handleError(((EventResponse) response).code, ((EventResponse) response).subcode,
                            ((EventResponse) response).message)) {
                        return;
                    }
                }
            } catch (ServerException exp) {
                Logger.logException(exp);
            } catch (NetworkException exp) {
                Logger.logException(exp);
            } catch (Exception exp) {
                Logger.logException(exp);
            }
            // Rule and realname get one pass with no wait, and end in onError(400).
            if (session.type == EventType.RULE || session.type == EventType.IS_NEED_REALNAME) {
                break;
            }
            // The window is checked after each pass and before the sleep. A pass ending at 115 s
            // still allows another one, which starts about 125 s after the first.
            long endTime = SystemClock.elapsedRealtime();
            // keep retrying only within two minutes of the first attempt
            retryable = (lastStartTime > 0) && (endTime > 0) && (endTime - lastStartTime < 120000L);
            // Both branches sleep 10 seconds, and the last failed pass also sleeps before the loop
            // exits.
            if (AppForeground.isForeground(AntiAddictionManager.getInstance().getActivity())) {
                try {
                    Thread.sleep(10 * 1000L);
                } catch (InterruptedException exp) {
                    Logger.logException(exp);
                }
            } else {
                try {
                    Thread.sleep(10 * 1000L);
                } catch (InterruptedException exp) {
                    Logger.logException(exp);
                }
            }
        } while (retryable);
        // Reached only when no pass was handled, and the message is empty.
        if (listener != null) {
            listener.onError(400, "");
        }

    }

    /**
     * onSuccess gets the raw reply. onError gets codes that this class chooses, 100, 200 or 400 to
     * 406, rather than the server's.
     */
    public interface Listener {
        void onSuccess(CodeResponse response);

        void onError(int errCode, String errorMsg);
    }
}
