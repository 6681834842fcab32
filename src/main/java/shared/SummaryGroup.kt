package shared

/** The apps whose notifications go into the batch summary. */
class SummaryGroup {
    val packages = LinkedHashSet<String>()

    fun isEmpty() = packages.isEmpty()
}
