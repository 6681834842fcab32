package dralalio.launcher.shortcut

class ShortcutCreationException(message: String) : Exception(message)
