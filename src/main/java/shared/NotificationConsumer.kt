package shared

import android.media.session.MediaController

/** The home screen's notification model: dots, the notification list and the media player. */
interface NotificationConsumer {
    var listenerConnected: Boolean
    val hintPresenter: HintPresenter?

    fun attachStore(store: NotificationStore)

    fun onNotificationsChanged(key: PackageUserKey)

    fun applyMediaUpdate(session: MediaController?)
}
