package shared

interface HintPresenter {
    val hints: Hints

    fun onHintDismissed(type: HintType)
}
