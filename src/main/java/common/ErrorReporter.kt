package common

typealias ErrorReporter = CrashReporter

fun reportError(reporter: ErrorReporter, e: Exception) = reporter.report(e)
