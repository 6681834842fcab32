package b;

import common.UserDataListener;

// Hears the account repository's UpdateQueue: the account, and its status when that changed
public interface AccessStateListener extends UserDataListener {
    void onStateChanged(AccountSession session, boolean statusChanged);

    void onSessionStatusChanged(SessionStatus status);

    @Override
    default void onUserDataChanged(AccountSession userData, boolean statusChanged, SessionStatus status) {
        onStateChanged(userData, statusChanged);
        if (statusChanged) {
            onSessionStatusChanged(status);
        }
    }
}
