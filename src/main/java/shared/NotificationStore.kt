package shared

class NotificationStore {
    val groups = HashMap<PackageUserKey, Group>()
    private var consumer: NotificationConsumer? = null

    fun getGroup(key: PackageUserKey): Group? = groups[key]

    /** Adds [entry] to its package's group, replacing the entry with the same key. */
    fun put(entry: NotificationEntry) {
        val group = groups.getOrPut(entry.packageUserKey) { Group(entry.packageUserKey) }
        val index = group.entries.indexOfFirst { it.key == entry.key }
        if (index >= 0) {
            group.entries[index] = entry
        } else {
            group.entries.add(entry)
        }
        group.onEntriesChanged()
    }

    fun clear() {
        val keys = ArrayList(groups.keys)
        groups.clear()
        for (key in keys) {
            consumer?.onNotificationsChanged(key)
        }
    }

    fun setConsumer(consumer: NotificationConsumer) {
        this.consumer = consumer
    }

    inner class Group(val packageUserKey: PackageUserKey) {
        val entries = ArrayList<NotificationEntry>()

        fun onEntriesChanged() {
            if (entries.isEmpty()) {
                groups.remove(packageUserKey)
            }
            consumer?.onNotificationsChanged(packageUserKey)
        }
    }
}
