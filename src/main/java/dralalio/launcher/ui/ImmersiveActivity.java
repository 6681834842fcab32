/*
 * Keeps the activity in immersive mode with the status and navigation bars hidden by default, lets
 * them reappear and hides them again through an auto-hide coroutine. onCreate applies the starting
 * state and registers the activity as the decor view's visibility listener. From then on
 * onSystemUiVisibilityChange records whether the bars are visible, restarts or cancels the single
 * pending auto-hide job, slides the toolbar in or out and logs each change to visibilityEvents.
 * applySystemUiVisibility is the one place that writes the flags, and systemUiVisible, set only by
 * the listener, decides whether a write is needed.
 */
package dralalio.launcher.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;

import b.AutoHideCoroutine;
import b.ImmersiveCompanion;
import b.Interpolators;
import androidx.lifecycle.LifecycleOwnerKt;
import b.ListenerList;
import b.ThemeActivity;
import b.VisibilityEvent;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public abstract class ImmersiveActivity extends ThemeActivity implements View.OnSystemUiVisibilityChangeListener {
    public static final ImmersiveCompanion Companion = new ImmersiveCompanion();
    /**
     * When true the bars start hidden and are hidden again after being shown; when false any hide
     * reported by the system is undone.
     */
    public boolean autoHideEnabled = true;
    public boolean systemUiVisible;
    /**
     * Only one auto-hide job is kept; launching a new one first cancels the previous one.
     */
    public Job autoHideJob;
    public View toolbarView;
    public boolean skipViewAnimation;
    public final ListenerList visibilityEvents = new ListenerList();

    public final void applySystemUiVisibility(boolean hide, boolean force) {
        // Proceeds only when the request changes the state, meaning a hide while visible or a show
        // while hidden; force skips this check, which onCreate needs because no callback has set
        // systemUiVisible yet.
        if (!(this.systemUiVisible == hide) && !force) {
            return;
        }
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        int newFlags = flags | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | getExtraSystemUiFlags();
        // The layout flags stay set in both branches, so content keeps its full-screen layout and
        // only FULLSCREEN toggles.
        if (!hide) {
            decorView.setSystemUiVisibility(newFlags & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            newFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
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
        // Bars count as visible when FULLSCREEN is clear in the reported flags.
        this.systemUiVisible = !((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN);

        if (this.autoHideEnabled) {
            if (this.systemUiVisible) {
                Job job = this.autoHideJob;
                if (job != null) {
                    job.cancel(null);
                }

                // The job runs in the lifecycle scope, so it is cancelled when the activity is
                // destroyed.
                this.autoHideJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, new AutoHideCoroutine(this, null));
            } else {
                Job job = this.autoHideJob;
                if (job != null) {
                    job.cancel(null);
                }
            }
        } else {
            if (!this.systemUiVisible) {
                // With auto-hide off, bars hidden by the system are shown again; the call passes
                // the guard because systemUiVisible is now false.
                applySystemUiVisibility(false, false);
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
                    // Moves the toolbar up by its own height so it sits just above the top edge.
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
                // Regaining focus hides the bars; the guard makes this do nothing if they are
                // already hidden.
                applySystemUiVisibility(true, false);
            } else {
                Job job = this.autoHideJob;
                if (job != null) {
                    job.cancel(null);
                }
            }
        }
    }
}
