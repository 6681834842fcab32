/*
 * Shows batched notifications only while a notification listener with a media session tracker is
 * available, and otherwise closes straight away. On creation it reads the lazily built batch
 * processor, hands its dispatcher and the tracker to a dialog, and launches a batching task with
 * that dialog and this activity in the lifecycle scope. The separate scope from getScope() is
 * cancelled on destroy.
 */
package dralalio.launcher.notification.batching;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import b.ActivityLambda;
import b.BatchProcessor;
import b.BatchingTask;
import kotlin.LazyKt;
import b.ContextFunction;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import androidx.lifecycle.LifecycleOwnerKt;
import b.BatchedNotificationsDialog;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import shared.MediaSessionTracker;
import b.ContainerType;
import b.NotificationListenerHolder;

import dralalio.launcher.R;
import dralalio.launcher.notification.NotificationListener;
import dralalio.launcher.ui.ImmersiveActivity;

public final class BatchedNotificationsActivity extends ImmersiveActivity {
    public static final int NO_FLAGS;
    public ViewGroup rootView;
    public final Lazy batchProcessor;

    public BatchedNotificationsActivity() {
        // The processor is built on the first getValue call, under a lock so concurrent first
        // reads share one instance; onCreate is where it is first read.
        this.batchProcessor = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ActivityLambda(this, 11));
    }

    @Override
    public final int getExtraSystemUiFlags() {
        // Lets the layout extend into the navigation bar area on top of the immersive window.
        return View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    }

    @Override
    public final ViewGroup getRootView() {
        // Returns null until onCreate has assigned rootView.
        ViewGroup viewGroup = this.rootView;
        if (viewGroup != null) {
            return viewGroup;
        }
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout resolves its attributes
        // against it.
        setTheme(getThemeController().getDetailsTheme());
        setContentView(R.layout.empty_activity);
        this.rootView = (ViewGroup) findViewById(R.id.root_view);
        NotificationListener.Companion.getClass();
        NotificationListener sInstance = NotificationListenerHolder.getInstance();
        NotificationListener notificationListener = sInstance;
        MediaSessionTracker sessionTracker = notificationListener != null ? notificationListener.getSessionTracker() : null;
        // A missing listener also leaves sessionTracker null, so either absence falls through to
        // finish.
        if (notificationListener != null && sessionTracker != null) {
            BatchProcessor value = (BatchProcessor) this.batchProcessor.getValue();
            ContextFunction runnable = new ContextFunction(18, this);
            BatchedNotificationsDialog dialog = new BatchedNotificationsDialog(sessionTracker, runnable, value.dispatcher);
            // The lifecycle scope cancels this task when the activity is destroyed, and the return
            // skips the finish call below.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BatchingTask(dialog, this, null));
            return;
        }
        // Nothing to show without a connected notification listener
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the scope from getScope() with no cause, which the lifecycle scope cancellation
        // does not cover.
        CoroutineScopeKt.cancel(getScope(), null);
    }

    @Override
    public final ContainerType getContainerType() {
        return ContainerType.NOTIFICATION_BATCH;
    }

    static {
        NO_FLAGS = 0;
    }
}
