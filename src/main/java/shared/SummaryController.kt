package shared

class SummaryController {
    val group = SummaryGroup()
    val observers = ArrayList<SummaryObserver>()

    fun addObserver(observer: SummaryObserver) {
        observers.add(observer)
    }

    fun setPackages(packages: Collection<String>) {
        group.packages.clear()
        group.packages.addAll(packages)
        for (observer in ArrayList(observers)) {
            observer.onSummaryStateChanged(group, null, null, null, null, false, false)
        }
    }
}
