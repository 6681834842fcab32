package dralalio.launcher.icon.icon_pack;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import b.ContainerType;
import b.Coroutines;
import kotlin.Lazy;
import b.LazyMode;
import b.LifecycleScopes;
import b.LoadIconPackJob;
import b.StringUtils;
import b.IconPackUtils;
import b.ViewModelInitializer;

import dralalio.launcher.R;
import dralalio.launcher.theming.ThemeController;
import dralalio.launcher.ui.ImmersiveActivity;

public final class ApplyIconPackActivity extends ImmersiveActivity {
    public ViewGroup rootView;
    public final Lazy viewModel = Coroutines.lazy(LazyMode.SYNCHRONIZED, new ViewModelInitializer(this, 0));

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
    public final void onCreate(Bundle bundle) {
        boolean z;
        super.onCreate(bundle);
        String stringExtra = getIntent().getStringExtra("packageName");
        if (stringExtra == null || stringExtra.length() == 0) {
            z = true;
        } else {
            z = false;
        }
        if (!z) {
            IconPackUtils.Companion.getClass();
            if (!StringUtils.isNullOrBlank(stringExtra) && !Coroutines.startsWith(stringExtra, "~dots~")) {
                setTheme(((ThemeController) getThemeController()).getDetailsTheme());
                setContentView(R.layout.empty_activity);
                this.rootView = (ViewGroup) findViewById(R.id.root_view);
                LoadIconPackJob loadIconPackJob = new LoadIconPackJob(this, stringExtra, null);
                Coroutines.launch(LifecycleScopes.getLifecycleScope(this), null, loadIconPackJob, 3);
                return;
            }
        }
        Toast.makeText(this, getString(R.string.error_unknown), 0).show();
        finish();
    }

    @Override
    public final ContainerType getContainerType() {
        return ContainerType.ADD_ITEM;
    }
}
