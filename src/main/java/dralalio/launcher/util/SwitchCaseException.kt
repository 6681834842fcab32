package dralalio.launcher.util

class SwitchCaseException(value: Any?) : IllegalStateException("Unexpected case: $value")
