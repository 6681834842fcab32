/*
 * An accessibility service that ignores events and interrupts and only publishes a static weak
 * reference to itself while it is connected, so other code can reach the running service without
 * keeping it alive.
 */
package dralalio.launcher.lock_screen;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import b.LockScreenServiceCompanion;

import java.lang.ref.WeakReference;

public final class LockScreenService extends AccessibilityService {
    public static final LockScreenServiceCompanion Companion = new LockScreenServiceCompanion();
    public static WeakReference instance;

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
    }

    @Override
    public final void onInterrupt() {
    }

    @Override
    public final void onServiceConnected() {
        // The weak reference lets the service be collected once the system releases it.
        instance = new WeakReference<>(this);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // The reference is null whenever the service is unbound; returning false tells the system
        // not to call onRebind.
        instance = null;
        return false;
    }
}
