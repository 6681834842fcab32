package dralalio.launcher.widget

open class WidgetCreationException(message: String) : Exception(message)

class UserCanceledWidgetCreationException : WidgetCreationException("The user canceled the widget")
