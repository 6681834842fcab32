package core

import android.media.session.MediaController
import shared.HintPresenter
import shared.NotificationConsumer
import shared.NotificationStore
import shared.PackageUserKey

// The home screen's notification model: the listener's store and media session; favourites with notifications are marked
class NotificationModel : NotificationConsumer {
    override var listenerConnected = false
    override val hintPresenter: HintPresenter? = null
    var store: NotificationStore? = null
    var mediaController: MediaController? = null
    var workspace: Workspace? = null

    override fun attachStore(store: NotificationStore) {
        this.store = store
        workspace?.rebind(null)
    }

    override fun onNotificationsChanged(key: PackageUserKey) {
        workspace?.rebind(key)
    }

    override fun applyMediaUpdate(session: MediaController?) {
        mediaController = session
    }

    fun hasNotifications(key: AppKey) = store?.getGroup(PackageUserKey(key.component.packageName, key.user)) != null
}
