package shared

/** The hints the home screen shows. */
class Hints {
    val shown = LinkedHashSet<HintType>()

    fun dismiss(type: HintType, presenter: HintPresenter) {
        if (shown.remove(type)) {
            presenter.onHintDismissed(type)
        }
    }
}
