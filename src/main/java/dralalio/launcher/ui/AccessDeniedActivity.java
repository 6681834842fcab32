/*
 * Shows a screen when the signed-in account is not authorized, then closes once it is. onCreate
 * binds the views, registers the activity as a listener on the auth repository's write queue and
 * renders the current user. onDestroy unregisters it. Each later callback goes through
 * updateState, which finishes the activity for an authorized session. For any other session, it
 * shows the user ID and switches the positive button between sign-in and refresh actions.
 */
package dralalio.launcher.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import b.AccessDeniedClickListener;
import b.AccessDeniedCompanion;
import b.AccessDeniedStateListener;
import b.AccessStateListener;
import b.AccountSession;
import b.AppComponent2;
import b.ContainerType;
import kotlin.LazyKt;
import b.DependencyFactory;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import b.SessionStatus;
import b.SwitchLauncherClickListener;

import dralalio.launcher.R;
import dralalio.launcher.niagarald.NiagaraldAuthRepository;

import java.util.UUID;

public final class AccessDeniedActivity extends ImmersiveActivity
		implements AccessStateListener {

	public static final AccessDeniedCompanion Companion = new AccessDeniedCompanion();

	public TextView negativeButton;
	public TextView positiveButton;

	public ViewGroup rootView;

	public TextView contentTextView;

	/**
	 * Resolved once, under a lock; onCreate and onDestroy cast the same value to the auth
	 * repository, so listener registration and removal target one instance.
	 */
	public final Lazy dependencyLazy = LazyKt.lazy(
			LazyThreadSafetyMode.SYNCHRONIZED,
			new DependencyFactory(this, 11));

	public final AccessDeniedStateListener stateListener = new AccessDeniedStateListener(this);


	/**
	 * The ossNoticeShow flag is ignored; only the session drives the screen.
	 */
	@Override
	public final void onStateChanged(AccountSession session, boolean ossNoticeShow) {
		updateState(session);
	}

	/**
	 * finish() does not return early, so the views are still updated below. For example, a null
	 * session gives empty text and the sign-in label with listener mode 0, while an unauthorized
	 * session with a user ID shows that ID and the refresh label with listener mode 1.
	 */
	public final void updateState(AccountSession session) {
		int shouldExit = 0;
		SessionStatus sessionStatus;

		if (session != null && (sessionStatus = session.status) != null && sessionStatus.authorized) {
			shouldExit = 1;
		}

		if (shouldExit != 0) {
			finish();
		}

		TextView contentTextView = this.contentTextView;
		String userString = null;
		if (contentTextView == null) {
			contentTextView = null;
		}

		UUID userId;
		if (session != null) {
			userId = session.userId;
		} else {
			userId = null;
		}

		if (userId != null) {
			userString = userId.toString();
		}

		// A missing session and a session without a user ID both end up as an empty string.
		if (userString == null) {
			userString = "";
		}

		contentTextView.setText(userString);

		TextView positiveButton = this.positiveButton;
		if (positiveButton == null) {
			positiveButton = null;
		}

		if (session == null) {
			positiveButton.setText(this.getText(R.string.access_denied_sign_in));
			positiveButton.setOnClickListener(new AccessDeniedClickListener(this, 0));
		} else {
			positiveButton.setText(this.getText(R.string.access_denied_refresh_access));
			positiveButton.setOnClickListener(new AccessDeniedClickListener(this, 1));
		}
	}

	/**
	 * Status-only changes do not redraw the screen; updates arrive through onStateChanged.
	 */
	@Override
	public final void onSessionStatusChanged(SessionStatus status) {
	}

	@Override
	public final ViewGroup getRootView() {
		ViewGroup rootView = this.rootView;
		return rootView == null ? (ViewGroup) null : rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any of the findViewById lookups below.
		this.setContentView((int) R.layout.access_denied_activity);
		TextView negativeButton;

		this.rootView = (ViewGroup) this.findViewById(R.id.root_view);
		this.contentTextView = (TextView) this.rootView.findViewById(R.id.content_text_view);
		this.positiveButton = (TextView) this.rootView.findViewById(R.id.button_positive);

		ViewGroup root = this.rootView;
		if (root == null) {
			root = null;
		}

		this.negativeButton = (TextView) root.findViewById(R.id.button_negative);
		NiagaraldAuthRepository repository = (NiagaraldAuthRepository) (AppComponent2) this.dependencyLazy.getValue();
		// Registers before the initial render, so changes that occur after this point reach
		// updateState.
		repository.getWriteQueue().addListener(this);
		negativeButton = this.negativeButton;
		if (negativeButton == null) {
			negativeButton = null;
		}

		negativeButton.setText(this.getText(R.string.pref_switch_launcher));
		negativeButton.setOnClickListener(new SwitchLauncherClickListener(this, 13, negativeButton));
		// Renders the repository's current user once at creation instead of waiting for a
		// callback.
		this.updateState(((NiagaraldAuthRepository) (AppComponent2) this.dependencyLazy.getValue()).getCurrentUser());
	}

	@Override
	public final void onDestroy() {
		((NiagaraldAuthRepository) (AppComponent2) this.dependencyLazy.getValue()).getWriteQueue().removeListener(this);
		super.onDestroy();
	}

	@Override
	public final ContainerType getContainerType() {
		return ContainerType.ACCESS_DENIED;
	}
}
