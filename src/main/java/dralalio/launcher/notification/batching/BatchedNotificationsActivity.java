package dralalio.launcher.notification.batching;

import android.os.Bundle;
import android.view.ViewGroup;

import b.ActivityLambda;
import b.BatchProcessor;
import b.BatchingTask;
import b.Coroutines;
import b.ContextFunction;
import b.LazyMode;
import kotlin.Lazy;
import b.LifecycleScopes;
import b.NotificationBatcher;
import b.Analytics;
import b.SessionTracker;
import b.ContainerType;
import b.NotificationListenerHolder;

import dralalio.launcher.R;
import dralalio.launcher.notification.NotificationListener;
import dralalio.launcher.theming.ThemeController;
import dralalio.launcher.ui.ImmersiveActivity;

public final class BatchedNotificationsActivity extends ImmersiveActivity {
    public static final int NO_FLAGS;
    public ViewGroup rootView;
    public final Lazy batchProcessor;

    public BatchedNotificationsActivity() {
        this.batchProcessor = Coroutines.lazy(LazyMode.SYNCHRONIZED, new ActivityLambda(this, 11));
    }

    @Override
    public final int getExtraSystemUiFlags() {
        return 512;
    }

    @Override
    public final ViewGroup getRootView() {
        ViewGroup viewGroup = this.rootView;
        if (viewGroup != null) {
            return viewGroup;
        }
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(((ThemeController) getThemeHost()).getDetailsTheme());
        setContentView(R.layout.empty_activity);
        this.rootView = (ViewGroup) findViewById(R.id.root_view);
        NotificationListener.Companion.getClass();
        NotificationListener sInstance = NotificationListenerHolder.getInstance();
        NotificationListener notificationListener = sInstance;
        SessionTracker sessionTracker = notificationListener != null ? notificationListener.getSessionTracker() : null;
        if (notificationListener != null && sessionTracker != null) {
            BatchProcessor value = (BatchProcessor) this.batchProcessor.getValue();
            ContextFunction runnable = new ContextFunction(18, this);
            NotificationBatcher notificationBatcher = new NotificationBatcher(sessionTracker, runnable, value.dispatcher);
            Coroutines.launch(LifecycleScopes.lifecycleScope(this), null, new BatchingTask(notificationBatcher, this, null), 3);
            return;
        }
        // Nothing to show without a connected notification listener
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Analytics.cancel(getScope(), null, false, null, 5);
    }

    @Override
    public final ContainerType getContainerType() {
        return ContainerType.NOTIFICATION_BATCH;
    }

    static {
        NO_FLAGS = 0;
    }
}
