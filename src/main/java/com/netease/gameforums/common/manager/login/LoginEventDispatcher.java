/*
 * Holds four NELiveData channels for user, role, login and logout, each created lazily by the
 * first observe call that needs it. A post to a channel nobody has observed yet is dropped, not
 * buffered. Login, logout and role posts also raise a one-element counter shared with observeNew.
 * Owner-bound observers of those three channels are wrapped so they fire only once the counter has
 * moved past the value seen at registration. User observers and the forever observers are
 * registered directly, without that filter.
 */
package com.netease.gameforums.common.manager.login;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.netease.gameforums.baselib.other.livedata.NELiveData;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.model.table.account.UserTable;

/**
 * LoginEventDispatcher:
 * 登录事件分发
 */
final class LoginEventDispatcher {

    private NELiveData<UserTable> userEvent;
    private NELiveData<RoleTable> roleEvent;
    private NELiveData<LoginEventInfo> loginEvent;
    private NELiveData logoutEvent;
    /** How many of each event were posted. */
    private final int[] logins = {0}, logouts = {0}, roleChanges = {0};

    void postUser(UserTable userTable) {
        // With no user observer ever registered, the change is simply lost.
        if (userEvent == null) return;
        userEvent.emit(userTable);
    }

    void postRole(RoleTable roleTable) {
        // Counted before the null check, so a role change posted before anyone observes still
        // advances the count observeNew compares against.
        roleChanges[0]++;
        if (roleEvent == null) return;
        roleEvent.emit(roleTable);
    }

    void postLogin(@NonNull LoginEventInfo loginEventInfo) {
        logins[0]++;
        if (loginEvent == null) return;
        // Posted (emit would hand it on at once): a screen that reports a login and then fetches
        // the resources itself (BindRoleActivity) starts its fetch before the one every login starts.
        loginEvent.postValue(loginEventInfo);
    }

    void postLogout() {
        logouts[0]++;
        if (logoutEvent == null) return;
        // Logout carries no payload; observers receive null.
        logoutEvent.emit(null);
    }

    void observeUser(LifecycleOwner owner, Observer<UserTable> observer) {
        // A missing owner or observer is ignored silently instead of throwing.
        if (owner == null || observer == null) {
            return;
        }

        if (userEvent == null) {
            userEvent = new NELiveData<>();
        }
        userEvent.observe(owner, observer);
    }

    void observeRole(LifecycleOwner owner, Observer<RoleTable> observer) {
        if (owner == null || observer == null) {
            return;
        }

        if (roleEvent == null) {
            roleEvent = new NELiveData<>();
        }
        // Role observers bound to an owner see only changes posted after this call.
        observeNew(roleEvent, roleChanges, owner, observer);
    }

    void observeRoleForever(Observer<RoleTable> observer) {
        if (observer == null) {
            return;
        }
        if (roleEvent == null) {
            roleEvent = new NELiveData<>();
        }
        // Registered without observeNew, so this observer is not filtered by the role counter.
        roleEvent.observeForever(observer);
    }

    void observeLogin(LifecycleOwner owner, Observer observer) {
        if (owner == null || observer == null) {
            return;
        }

        if (loginEvent == null) {
            loginEvent = new NELiveData<>();
        }
        observeNew(loginEvent, logins, owner, observer);
    }

    /**
     * Logins, logouts and role changes are events: a screen made after one does not get it again
     * when it starts, as a LiveData would hand it its last value.
     */
    private static <T> void observeNew(NELiveData<T> event, int[] posts, LifecycleOwner owner, Observer<? super T> observer) {
        // Snapshot of the post count at registration: with two logins already posted, seen is 2,
        // so a value delivered on start is skipped until a third login makes posts[0] 3.
        final int seen = posts[0];
        event.observe(owner, value -> {
            // The array is the same object the post method increments, so this reads the current
            // count on every delivery.
            if (posts[0] > seen) {
                observer.onChanged(value);
            }
        });
    }

    void observeLoginForever(Observer<LoginEventInfo> observer) {
        if (observer == null) {
            return;
        }
        if (loginEvent == null) {
            loginEvent = new NELiveData<>();
        }
        // Like the role variant, forever login observers skip the counter filter.
        loginEvent.observeForever(observer);
    }

    void observeLogout(LifecycleOwner owner, Observer observer) {
        if (owner == null || observer == null) {
            return;
        }

        if (logoutEvent == null) {
            logoutEvent = new NELiveData<>();
        }
        observeNew(logoutEvent, logouts, owner, observer);
    }

    void observeLogoutForever(Observer observer) {
        if (observer == null) {
            return;
        }
        if (logoutEvent == null) {
            logoutEvent = new NELiveData<>();
        }
        logoutEvent.observeForever(observer);
    }
}
