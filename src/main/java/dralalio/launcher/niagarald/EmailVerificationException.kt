package dralalio.launcher.niagarald

import common.EmailVerificationErrorCode

class EmailVerificationException(val code: EmailVerificationErrorCode, cause: Throwable) : Exception(code.name, cause)
