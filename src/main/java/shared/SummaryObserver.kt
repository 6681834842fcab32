package shared

interface SummaryObserver {
    fun onSummaryStateChanged(notification: SummaryGroup?, options: List<*>?, choices: List<*>?, inlineReplies: Collection<*>?,
            optionalChoices: Collection<*>?, hasForwardedText: Boolean, hasSpinner: Boolean)

    fun onBatchesUpdated(toDismiss: Set<String>, force: Set<String>, updateGroup: Set<String>)
}
