/*
 * Opens an icon pack named by the "packageName" intent extra. onCreate checks the name, applies
 * the details theme, inflates an empty layout and hands the name to a LoadIconPackJob coroutine
 * that runs in the activity's lifecycle scope. A rejected name ends the activity with a short
 * error toast.
 */
package dralalio.launcher.icon.icon_pack;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import b.ContainerType;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import androidx.lifecycle.LifecycleOwnerKt;
import b.LoadIconPackJob;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import b.ViewModelInitializer;

import dralalio.launcher.R;
import dralalio.launcher.theming.ThemeController;
import dralalio.launcher.ui.ImmersiveActivity;

public final class ApplyIconPackActivity extends ImmersiveActivity {
    public ViewGroup rootView;
    /**
     * Created on first access under a lock, so concurrent readers share one instance.
     */
    public final Lazy viewModel = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ViewModelInitializer(this, 0));

    @Override
    public final int getExtraSystemUiFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    }

    @Override
    public final ViewGroup getRootView() {
        // Null until onCreate has inflated the layout, and it stays null when the extra is
        // rejected.
        ViewGroup viewGroup = this.rootView;
        if (viewGroup != null) {
            return viewGroup;
        }
        return null;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        boolean z;
        super.onCreate(bundle);
        String stringExtra = getIntent().getStringExtra("packageName");
        // z marks a missing or empty extra.
        if (stringExtra == null || stringExtra.length() == 0) {
            z = true;
        } else {
            z = false;
        }
        if (!z) {
            // Whitespace-only names and names starting with "~dots~" are also rejected and fall
            // through to the error toast.
            if (!StringsKt.isBlank(stringExtra) && !stringExtra.startsWith("~dots~")) {
                setTheme(((ThemeController) getThemeController()).getDetailsTheme());
                setContentView(R.layout.empty_activity);
                this.rootView = (ViewGroup) findViewById(R.id.root_view);
                LoadIconPackJob loadIconPackJob = new LoadIconPackJob(this, stringExtra, null);
                // The job runs in the lifecycle scope, so it is cancelled when the activity is
                // destroyed. onCreate returns without waiting for it.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loadIconPackJob);
                return;
            }
        }
        // Reached for any rejected name; the activity closes without showing content.
        Toast.makeText(this, getString(R.string.error_unknown), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public final ContainerType getContainerType() {
        return ContainerType.ADD_ITEM;
    }
}
