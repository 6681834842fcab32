package dralalio.launcher.play_store;

public final class InstallReferrer$ReferrerException extends Exception {
    public InstallReferrer$ReferrerException() {
        this(3, null, null);
    }

    // Bits of the mask select null defaults for the message and the cause
    public InstallReferrer$ReferrerException(int i, String str, Exception exc) {
        super((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : exc);
    }
}
