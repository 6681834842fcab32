/*
 * Receives system notification callbacks, turns each posted notification and its ranking into a
 * NotificationEntry, and either hands it to the batcher or keeps it in notificationStore and tells
 * the MediaSessionTracker. Removals record a reason on the stored entry, drop it from its
 * package/user group, and reload the group on the injected coroutine scope. onCreate must run
 * first, since it sets the lateinit sessionTracker and summaryGroup that later callbacks read.
 * onListenerConnected sets connected, reloads all active notifications and wires the companion's
 * activeSession in as consumer, while onListenerDisconnected clears that state. updateBatching
 * creates or stops the batcher whenever preferences, summary state or permissions change.
 */
package dralalio.launcher.notification

import android.app.Activity
import android.content.SharedPreferences
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.os.Handler
import android.os.Looper
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification

import shared.Analytics
import shared.BatcherDependencies
import shared.HintType
import shared.Logging
import shared.MediaSessionTracker
import shared.NotificationAccess
import shared.NotificationBatcher
import shared.NotificationConsumer
import shared.NotificationEntry
import shared.NotificationStore
import shared.PackageUserKey
import shared.PermissionManager
import shared.PermissionResultListener
import shared.RankingInfo
import shared.RemoteFlags
import shared.SummaryController
import shared.SummaryGroup
import shared.SummaryObserver

import dralalio.launcher.core.LauncherApplication

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import java.lang.ref.WeakReference

/**
 * Notification listener service. Keeps posted notifications in a store and forwards them
 * to media session tracking and notification batching.
 */
class NotificationListener : NotificationListenerService(),
        MediaSessionManager.OnActiveSessionsChangedListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        SummaryObserver,
        PermissionResultListener,
        KoinComponent {

    /**
     * Scope on which refreshGroup is launched after a removal.
     */
    private val scope by inject<CoroutineScope>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val remoteFlags by inject<RemoteFlags>()
    private val preferences by inject<SharedPreferences>()
    private val analytics by inject<Analytics>()
    /**
     * Kept as a Lazy, so the SummaryController is first resolved in onCreate and reused in
     * onDestroy.
     */
    private val dispatcherHolder = inject<SummaryController>()
    /**
     * Resolved only when updateBatching first builds a batcher.
     */
    private val settingsLazy = inject<BatcherDependencies>()
    private val permissionsLazy = inject<PermissionManager>()
    private val permissions by permissionsLazy
    private val enabled = true
    /**
     * Entries grouped by PackageUserKey; it is cleared on every reload and on disconnect.
     */
    private val notificationStore = NotificationStore()

    /**
     * True only between onListenerConnected and onListenerDisconnected; while false,
     * processNotification and handleRemoved leave the store untouched.
     */
    var connected = false
    /**
     * Assigned in onCreate, so any callback that reaches it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sessionTracker: MediaSessionTracker
        private set
    /**
     * Non-null only while batching is enabled; entries it accepts never reach notificationStore.
     */
    var batcher: NotificationBatcher? = null
    /**
     * Last map received; callbacks that arrive without a map reuse it.
     */
    var rankingMap: NotificationListenerService.RankingMap? = null
    /**
     * Scratch Ranking refilled by each getRanking call, so it only holds data for the most recent
     * key.
     */
    private val ranking = NotificationListenerService.Ranking()
    /**
     * Set by onNotificationRankingUpdate and cleared once postPendingNotifications has replayed
     * changed entries.
     */
    private var rankingDirty = false
    lateinit var summaryGroup: SummaryGroup
        private set

    /** Runs [block] right away when [NotificationAccess.isEnabled], otherwise posts it to the main thread. */
    private inline fun runOnMainThread(crossinline block: () -> Unit) {
        if (NotificationAccess.isEnabled) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    /**
     * Only the tracked summary group triggers a change, and only once no spinner is showing;
     * allowNotify is true, so an analytics event is logged.
     */
    override fun onSummaryStateChanged(
            notification: SummaryGroup?,
            options: List<*>?,
            choices: List<*>?,
            inlineReplies: Collection<*>?,
            optionalChoices: Collection<*>?,
            hasForwardedText: Boolean,
            hasSpinner: Boolean
    ) {
        if (notification == summaryGroup && !hasSpinner) {
            updateBatching(true)
        }
    }

    fun processNotification(sbn: StatusBarNotification, map: NotificationListenerService.RankingMap?) {
        // A null map keeps the previous one; if no map was ever received, or the key has no
        // ranking, the notification is dropped.
        if (map != null) {
            rankingMap = map
        }
        val m = rankingMap
        if (m != null && m.getRanking(sbn.key, ranking)) {
            val entry = RankingInfo(sbn, ranking)
            val j = NotificationEntry(applicationContext, sbn, entry)
            // The entry is built even while disconnected, but it is shown only once connected.
            if (connected) {
                showNotification(j)
            }
        }
    }

    fun showNotification(j: NotificationEntry) {
        if (!enabled) {
            return
        }
        // A true result means the batcher took the entry, so the store and the tracker are
        // skipped.
        if (batcher?.handle(j) == true) {
            return
        }
        notificationStore.put(j)
        // True marks the entry as posted or changed; setNotificationType passes false on removal.
        sessionTracker.onNotificationChanged(j, true)
    }

    /**
     * type is null for the removal overloads that carry no reason code.
     */
    fun handleRemoved(sbn: StatusBarNotification?, type: Int?) {
        if (sbn == null) {
            return
        }
        runOnMainThread {
            // The batcher forgets the key even while disconnected.
            batcher?.remove(sbn.key)
            if (connected) {
                val j = findEntry(this, sbn)
                if (j != null) {
                    setNotificationType(j, type)
                }
            }
        }
    }

    fun setNotificationType(j: NotificationEntry, type: Int?) {
        if (!enabled) {
            return
        }
        if (type != null) {
            // Listed reason codes pass through unchanged and any other code is recorded as 0; for
            // example, REASON_CLICK stays REASON_CLICK.
            val code = when (type) {
                NotificationListenerService.REASON_CLICK,
                NotificationListenerService.REASON_CANCEL,
                NotificationListenerService.REASON_CANCEL_ALL,
                NotificationListenerService.REASON_PACKAGE_BANNED,
                NotificationListenerService.REASON_APP_CANCEL,
                NotificationListenerService.REASON_APP_CANCEL_ALL,
                NotificationListenerService.REASON_LISTENER_CANCEL,
                NotificationListenerService.REASON_LISTENER_CANCEL_ALL,
                NotificationListenerService.REASON_GROUP_SUMMARY_CANCELED,
                NotificationListenerService.REASON_GROUP_OPTIMIZATION,
                NotificationListenerService.REASON_PROFILE_TURNED_OFF,
                NotificationListenerService.REASON_UNAUTOBUNDLED,
                NotificationListenerService.REASON_CHANNEL_BANNED,
                NotificationListenerService.REASON_SNOOZED,
                NotificationListenerService.REASON_TIMEOUT -> type
                else -> 0
            }
            // A null type skips reason recording and the group refresh but still removes the entry
            // below.
            updateNotificationType(j, code)
        }
        val group = notificationStore.groups[j.packageUserKey]
        // onEntriesChanged runs only if the entry was actually in the group's list.
        if (group != null && group.entries.remove(j)) {
            group.onEntriesChanged()
        }
        sessionTracker.onNotificationChanged(j, false)
    }

    override fun onPermissionResult(activity: Activity, permission: String, granted: Boolean) {
        // Ignored on platforms that do not need the post-notifications permission.
        if (!NotificationAccess.needsPostPermission) return
        if (permission == android.Manifest.permission.POST_NOTIFICATIONS) {
            updateBatching(false)
        }
    }

    fun updateBatching(allowNotify: Boolean) {
        if (!NotificationAccess.batchingSupported) return
        val pref = preferences.getBoolean("dralalio.launcher.key.NOTIFICATION_BATCHING_ENABLED", false)
        // Batching needs all four: the preference on, the remote flag not false, the permission
        // granted where required, and either silent batching on or a non-empty summaryGroup.
        // Example: preference true, flag true, permission granted, silent off, summaryGroup
        // non-empty gives enable.
        val enable = pref && remoteFlags.getBoolean("allow_notification_summary") != false &&
                (!NotificationAccess.needsPostPermission || permissions.isGranted(android.Manifest.permission.POST_NOTIFICATIONS)) &&
                (preferences.getBoolean("dralalio.launcher.key.BATCH_SILENT_NOTIFICATIONS", false) || !summaryGroup.isEmpty())
        if (enable) {
            // An existing batcher is kept as it is, even when allowNotify differs from the value
            // it was built with.
            if (batcher == null) {
                val s = settingsLazy.value
                batcher = NotificationBatcher(this, allowNotify, s.scope, s.preferences, s.notificationManager, s.appsRepository, s.iconLoader, s.summaryBuilder, s.channelManager, s.remoteFlags, s.analytics, s.clock)
                // allowNotify is true from preference and summary-state changes, and false from
                // connect and permission results, so only the first two log events.
                if (allowNotify) {
                    Logging.logEvent(analytics, "notification_summary_enabled")
                }
            }
        } else {
            val current = batcher
            if (current != null) {
                // Passes true here, while onDestroy stops with false.
                current.stop(true)
                if (allowNotify) {
                    Logging.logEvent(analytics, "notification_summary_disabled")
                }
                batcher = null
            }
        }
    }

    private fun updateNotificationType(j: NotificationEntry, reason: Int) {
        // The first reason wins; later removals of the same entry keep the original reason and
        // time.
        if (j.removalReason == null) {
            j.removalReason = reason
            j.removalTime = System.currentTimeMillis()
        }
        scope.launch {
            refreshGroup(j.packageUserKey)
        }
    }

    /**
     * Batch updates are not acted on here.
     */
    override fun onBatchesUpdated(toDismiss: Set<String>, force: Set<String>, updateGroup: Set<String>) {}

    fun loadActiveNotifications() {
        // The store is emptied before any early return, so a failed load leaves it empty.
        notificationStore.clear()
        if (!enabled) {
            return
        }
        var activeNotifications: Array<StatusBarNotification>? = null
        try {
            // SecurityException and OutOfMemoryError are swallowed silently, other exceptions are
            // logged, and every failure path returns with nothing loaded.
            activeNotifications = getActiveNotifications()
        } catch (ignored: SecurityException) {
        } catch (e: OutOfMemoryError) {
        } catch (e: Exception) {
            Logging.logException(e)
        }
        if (activeNotifications == null) {
            return
        }
        // The ranking is fetched once and shared by every notification; processNotification stores
        // it as rankingMap.
        val newRanking = currentRanking
        for (sbn in activeNotifications) {
            processNotification(sbn, newRanking)
        }
    }

    override fun onActiveSessionsChanged(controllers: List<MediaController>?) {
        runOnMainThread {
            // A null list is passed on as empty.
            sessionTracker.onControllersChanged(controllers ?: emptyList())
        }
    }

    override fun onCreate() {
        super.onCreate()
        runOnMainThread {
            // Application setup runs before anything below touches injected objects.
            LauncherApplication.ensureInitialized(applicationContext)
            preferences.registerOnSharedPreferenceChangeListener(this)
            // Must run before any callback that reaches sessionTracker.
            sessionTracker = MediaSessionTracker(this, mainHandler)
            dispatcherHolder.value.addObserver(this)
            summaryGroup = dispatcherHolder.value.group
            permissions.listeners.add(this)
        }
    }

    override fun onDestroy() {
        if (NotificationAccess.isEnabled && connected) {
            try {
                // Unbind errors are ignored so destruction continues.
                requestUnbind()
            } catch (e: RuntimeException) {
            }
        }
        super.onDestroy()
        runOnMainThread {
            // This cleanup reverses the registrations made in onCreate and also clears the static
            // instance.
            preferences.unregisterOnSharedPreferenceChangeListener(this)
            batcher?.stop(false)
            batcher = null
            dispatcherHolder.value.observers.remove(this)
            permissions.listeners.remove(this)
            instance = null
        }
    }

    override fun onListenerConnected() {
        super.onListenerConnected()
        runOnMainThread {
            // A weak reference lets the companion point at the service without keeping it from
            // being collected.
            instance = WeakReference(this)
            connected = true
            sessionTracker.connect()
            // The store is refilled before a session is attached to it.
            loadActiveNotifications()
            val session = activeSession
            // With no active session, the store and the tracker are left without a consumer and no
            // pending work is replayed.
            if (session != null) {
                session.listenerConnected = true
                session.attachStore(notificationStore)
                val presenter = session.hintPresenter
                if (presenter != null) {
                    val hints = presenter.hints
                    hints.dismiss(HintType.NOTIFICATION_NO_PERMISSION, presenter)
                    hints.dismiss(HintType.NOTIFICATION_ENABLE_DOTS, presenter)
                    hints.dismiss(HintType.NOTIFICATION_LISTENER_BROKEN, presenter)
                }
                notificationStore.setConsumer(session)
                val tracker = sessionTracker
                tracker.consumer = session
                // A media update buffered while no consumer was attached is delivered once, then
                // cleared.
                if (tracker.hasPendingUpdate) {
                    session.applyMediaUpdate(tracker.pendingUpdate)
                    tracker.hasPendingUpdate = false
                }
                // Does nothing unless a ranking update arrived earlier.
                postPendingNotifications()
            }
            // allowNotify is false, so enabling or disabling here logs no analytics event.
            updateBatching(false)
        }
    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
        runOnMainThread {
            instance = null
            connected = false
            notificationStore.clear()
            val tracker = sessionTracker
            val manager = tracker.mediaSessionManager
            if (manager != null) {
                // The sessions listener is removed only if the tracker holds a manager.
                manager.removeOnActiveSessionsChangedListener(tracker.sessionsListener)
            }
            tracker.currentSession = null
            tracker.updateSession(null)
            tracker.controllers = emptyList()
        }
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        if (sbn == null) {
            return
        }
        runOnMainThread {
            processNotification(sbn, null)
        }
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?, map: NotificationListenerService.RankingMap?) {
        if (sbn == null) {
            return
        }
        runOnMainThread {
            processNotification(sbn, map)
        }
    }

    override fun onNotificationRankingUpdate(rankingMap: NotificationListenerService.RankingMap?) {
        super.onNotificationRankingUpdate(rankingMap)
        // A null map leaves the current ranking state untouched.
        if (rankingMap == null) return
        runOnMainThread {
            this.rankingMap = rankingMap
            rankingDirty = true
            // Without a consumer, rankingDirty stays true and the replay waits for
            // onListenerConnected.
            if (activeSession != null) {
                postPendingNotifications()
            }
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        // Without a reason code, no removal reason is recorded and no group refresh is launched.
        handleRemoved(sbn, null)
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?, map: NotificationListenerService.RankingMap?) {
        handleRemoved(sbn, null)
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?, map: NotificationListenerService.RankingMap?, reason: Int) {
        handleRemoved(sbn, reason)
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        // Only the two batching keys re-evaluate batching.
        if (key == "dralalio.launcher.key.NOTIFICATION_BATCHING_ENABLED" || key == "dralalio.launcher.key.BATCH_SILENT_NOTIFICATIONS") {
            updateBatching(true)
        }
    }

    /** Returns the summary of [j]'s group when [j] is the only other entry with its group key. */
    fun findGroupSummary(j: NotificationEntry): NotificationEntry? {
        // A missing group or a group with a single entry yields null.
        val group = notificationStore.getGroup(j.packageUserKey) ?: return null
        if (group.entries.size == 1) {
            return null
        }
        var rootEntry: NotificationEntry? = null
        // Entries with another groupKey are ignored. Example: group [S summary, j] sharing a key
        // returns S; adding a non-summary sibling C with the same key returns null, even if S was
        // already found.
        for (groupEntry in group.entries) {
            if (j.groupKey == groupEntry.groupKey) {
                if (groupEntry.isGroupSummary) {
                    if (rootEntry == null) {
                        rootEntry = groupEntry
                    }
                } else if (j != groupEntry) {
                    return null
                }
            }
        }
        return rootEntry
    }

    suspend fun refreshGroup(packageUserKey: PackageUserKey) {
        val entries = notificationStore.getGroup(packageUserKey)?.entries ?: return
        // Copied so the background filter does not iterate the live list.
        val snapshot = ArrayList(entries)
        val children = withContext(Dispatchers.Default) {
            // reload runs off the main thread, and only entries for which it returns true are
            // re-posted.
            snapshot.filter { it.reload() }
        }
        if (children.isEmpty()) {
            return
        }
        // The group is fetched again after the suspension, because it may have been cleared or
        // removed in the meantime.
        val lookup = notificationStore.getGroup(packageUserKey)?.entries ?: return
        if (!enabled) {
            return
        }
        for (it in children) {
            // Entries that left the group while reloading are skipped.
            if (lookup.contains(it)) {
                notificationStore.put(it)
                sessionTracker.onNotificationChanged(it, true)
            }
        }
    }

    /**
     * Re-shows only entries whose ranking changed since they were stored; showNotification may
     * route them to the batcher.
     */
    fun postPendingNotifications() {
        if (!rankingDirty || !enabled) {
            return
        }
        val map = rankingMap ?: return
        val newEntries = ArrayList<NotificationEntry>()
        for (group in notificationStore.groups.values) {
            for (entry in group.entries) {
                // Entries missing from the new map keep their old ranking.
                if (!map.getRanking(entry.key, ranking)) continue
                val newEntry = RankingInfo(entry.sbn, ranking)
                if (entry.ranking != newEntry) {
                    // Replacements are gathered first, so the groups are not altered while they
                    // are being iterated.
                    newEntries.add(NotificationEntry(entry, newEntry))
                }
            }
        }
        for (j in newEntries) {
            showNotification(j)
        }
        // Cleared only after a successful pass; an early return on a null map keeps it set.
        rankingDirty = false
    }

    companion object {
        /**
         * Consumer read on connect and on ranking updates; it receives the store and media
         * updates.
         */
        var activeSession: NotificationConsumer? = null
        /**
         * Set on connect and cleared on disconnect and destroy.
         */
        var instance: WeakReference<NotificationListener>? = null

        fun findEntry(listener: NotificationListener, sbn: StatusBarNotification): NotificationEntry? {
            val j = PackageUserKey(sbn.packageName, sbn.user)
            val group = listener.notificationStore.getGroup(j) ?: return null
            val key = sbn.key
            val hashCode = key.hashCode()
            // The cached keyHash is compared first, so the full string comparison runs only on a
            // hash match.
            for (groupEntry in group.entries) {
                if (groupEntry.keyHash == hashCode && groupEntry.key == key) {
                    return groupEntry
                }
            }
            return null
        }
    }
}
