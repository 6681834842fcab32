/*
 * Shows a permission group's label and description as a text dialog when the system asks for
 * permission usage details. onCreate quits early if the feature flag is off; otherwise it themes
 * the window, inflates an empty layout, and reads the group name from the intent. It loads the
 * label from the package manager and the description from descriptionProvider, then shows the
 * dialog in the PERMISSION_USAGE_DETAILS container.
 */
package dralalio.launcher.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import b.ContainerType;
import b.DialogManager;
import b.DialogRequest;
import b.DialogWaiter;
import b.FeatureFlags;
import b.PermissionDescriptions;
import b.TextDialogContent;

import dralalio.launcher.R;
import dralalio.launcher.dialog.DialogManagerImpl;
import dralalio.launcher.theming.ThemeController;

@TargetApi(31)
public final class PermissionUsageActivity extends ImmersiveActivity {

    public ViewGroup rootView;

    @Override
    public final int getExtraSystemUiFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    }

    @Override
    public final ViewGroup getRootView() {
        // Null until onCreate assigns it, and it stays null if onCreate finished early.
        ViewGroup viewGroup = this.rootView;
        if (viewGroup != null) {
            return viewGroup;
        } else {
            return null;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            // Checked before any theming or inflation, so an unsupported device gets no layout.
            if (!FeatureFlags.permissionUsageSupported) {
                finish();
                return;
            }
            // The theme must be set before setContentView so the layout inflates with it.
            setTheme(((ThemeController) getThemeController()).getDetailsTheme());
            setContentView(R.layout.empty_activity);
            this.rootView =  (ViewGroup) findViewById(R.id.root_view);
            String permissionGroup = getIntent().getStringExtra(Intent.EXTRA_PERMISSION_GROUP_NAME);
            if (permissionGroup == null) {
                throw new IllegalArgumentException("Missing permission group in PermissionUsageActivity".toString());
            }
            // An unknown group makes getPermissionGroupInfo throw a checked NameNotFoundException,
            // which reaches the catch below.
            CharSequence loadLabel = getPackageManager().getPermissionGroupInfo(permissionGroup, 0).loadLabel(getPackageManager());
            CharSequence groupDescription = ((PermissionDescriptions) descriptionProvider.getValue()).getGroupDescription(permissionGroup);
            DialogManager dialogManager = getDialogManager();
            ContainerType containerType = ContainerType.PERMISSION_USAGE_DETAILS;
            TextDialogContent content = new TextDialogContent(loadLabel, groupDescription, this, 12);
            // These casts assume the manager is a DialogManagerImpl; any other type fails with
            // ClassCastException.
            DialogManagerImpl dialogManagerImpl = (DialogManagerImpl)dialogManager;
            DialogWaiter dialogWaiter = new DialogWaiter(dialogManagerImpl, dialogManagerImpl.getDialogRepository(),dialogManagerImpl.getScheduler());
            ((DialogManagerImpl) dialogManagerImpl).replaceDialog(new DialogRequest(dialogManagerImpl.getContext(), dialogWaiter, content), containerType);
        } catch (Throwable thrown) {
            // Lets checked exceptions leave onCreate unchanged, without declaring them.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final ContainerType getContainerType() {
        // Must match the container the dialog was placed in during onCreate.
        return ContainerType.PERMISSION_USAGE_DETAILS;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so nothing is checked at runtime and any Throwable propagates.
        throw (T) thrown;
    }
}
