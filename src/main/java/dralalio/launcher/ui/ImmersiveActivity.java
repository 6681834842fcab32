package dralalio.launcher.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;

import b.AutoHideCoroutine;
import b.ImmersiveCompanion;
import b.Interpolators;
import b.LifecycleScopes;
import b.ListenerList;
import b.TaskHandle;
import b.ThemeActivity;
import b.VisibilityEvent;
import b.Coroutines;

public abstract class ImmersiveActivity extends ThemeActivity implements View.OnSystemUiVisibilityChangeListener {
    public static final ImmersiveCompanion Companion = new ImmersiveCompanion();
    public boolean autoHideEnabled = true;
    public boolean systemUiVisible;
    public TaskHandle autoHideJob;
    public View toolbarView;
    public boolean skipViewAnimation;
    public final ListenerList visibilityEvents = new ListenerList();

    public static void updateSystemUiFlags(ImmersiveActivity activity, boolean autoHide, int flags) {
        activity.applySystemUiVisibility((flags & 1) != 0 ? true : autoHide, false);
    }

    public int getExtraSystemUiFlags() {
        return systemUiVisibilityFlags();
    }

    public final void applySystemUiVisibility(boolean autoHide, boolean force) {
        if (!(this.systemUiVisible == autoHide) && !force) {
            return;
        }
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        int newFlags = (((256 | flags) | 2048) | 1024) | getExtraSystemUiFlags();
        if (!autoHide) {
            int newFlags2 = newFlags & (-5);
            decorView.setSystemUiVisibility(newFlags2);
        } else {
            newFlags |= 4;
            decorView.setSystemUiVisibility(newFlags);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applySystemUiVisibility(this.autoHideEnabled, true);

        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        this.systemUiVisible = !((visibility & 4) == 4);

        if (this.autoHideEnabled) {
            if (this.systemUiVisible) {
                TaskHandle job = this.autoHideJob;
                if (job != null) {
                    job.cancel(null);
                }

                this.autoHideJob = Coroutines.launch(LifecycleScopes.lifecycleScope(this), null, new AutoHideCoroutine(this, null), 3);
            } else {
                TaskHandle job = this.autoHideJob;
                if (job != null) {
                    job.cancel(null);
                }
            }
        } else {
            if (!this.systemUiVisible) {
                updateSystemUiFlags(this, false, 2);
            }
        }

        if (!this.skipViewAnimation) {
            View viewParameter = this.toolbarView;
            if (viewParameter != null) {
                ViewPropertyAnimator animator = viewParameter.animate().setDuration(800);
                if (this.systemUiVisible) {
                    animator.setInterpolator(Interpolators.DECELERATE);
                    animator.y(0.0f);
                } else {
                    animator.setInterpolator(Interpolators.ACCELERATE);
                    animator.y(-(float) viewParameter.getHeight());
                }
            }
        }

        this.visibilityEvents.add(new VisibilityEvent(visibility, 10));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.autoHideEnabled) {
            if (hasFocus) {
                updateSystemUiFlags(this, false, 3);
            } else {
                TaskHandle job = this.autoHideJob;
                if (job != null) {
                    job.cancel(null);
                }
            }
        }
    }
}
