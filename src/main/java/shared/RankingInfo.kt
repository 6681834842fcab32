package shared

import android.app.NotificationManager
import android.os.Build
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification

// A copy of a ranking: the listener reuses one Ranking object for every lookup
data class RankingInfo(
    val key: String,
    val rank: Int,
    val importance: Int,
    val isAmbient: Boolean,
    val matchesInterruptionFilter: Boolean,
    val channelId: String?,
    val canShowBadge: Boolean
) {
    constructor(sbn: StatusBarNotification, ranking: NotificationListenerService.Ranking) : this(
        sbn.key,
        ranking.rank,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ranking.importance else NotificationManager.IMPORTANCE_UNSPECIFIED,
        ranking.isAmbient,
        ranking.matchesInterruptionFilter(),
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ranking.channel?.id else null,
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O || ranking.canShowBadge()
    )
}
