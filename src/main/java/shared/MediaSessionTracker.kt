package shared

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Handler
import dralalio.launcher.notification.NotificationListener

/** Picks the media session to show: an active session with a media notification, a playing one first. */
class MediaSessionTracker(val listener: NotificationListener, private val handler: Handler) {
    val mediaSessionManager = listener.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager?
    val sessionsListener: MediaSessionManager.OnActiveSessionsChangedListener = listener
    var consumer: NotificationConsumer? = null
    var controllers: List<MediaController> = emptyList()
    var currentSession: MediaController? = null
    var pendingUpdate: MediaController? = null
    var hasPendingUpdate = false
    private val mediaTokens = HashMap<String, MediaSession.Token>()

    fun connect() {
        val manager = mediaSessionManager ?: return
        val component = ComponentName(listener, NotificationListener::class.java)
        try {
            manager.addOnActiveSessionsChangedListener(sessionsListener, component, handler)
            onControllersChanged(manager.getActiveSessions(component))
        } catch (ignored: SecurityException) {
        }
    }

    fun onControllersChanged(controllers: List<MediaController>) {
        this.controllers = controllers
        val withNotification = controllers.filter { mediaTokens.containsValue(it.sessionToken) }
        val session = withNotification.firstOrNull { it.playbackState?.state == PlaybackState.STATE_PLAYING }
                ?: withNotification.firstOrNull()
        if (session != currentSession) {
            updateSession(session)
        }
    }

    fun onNotificationChanged(entry: NotificationEntry, posted: Boolean) {
        @Suppress("DEPRECATION")
        val token = entry.sbn.notification.extras.getParcelable<MediaSession.Token>(Notification.EXTRA_MEDIA_SESSION)
        if (posted && token != null) {
            mediaTokens[entry.key] = token
        } else if (mediaTokens.remove(entry.key) == null) {
            return
        }
        onControllersChanged(controllers)
    }

    /** Hands [session] to the consumer, or keeps it until one attaches. */
    fun updateSession(session: MediaController?) {
        currentSession = session
        val target = consumer
        if (target != null) {
            target.applyMediaUpdate(session)
        } else {
            pendingUpdate = session
            hasPendingUpdate = true
        }
    }
}
