package common

import dralalio.launcher.niagarald.EmailSignInRequestDetails

enum class EmailVerificationErrorCode {
    NO_VERIFICATION_IN_PROGRESS, INVALID_VERIFICATION_LINK, INVALID_EMAIL_FORMAT, EMAIL_ALREADY_TAKEN, MISC
}

// details.requestCode tells the screen which flow to resume
class EmailVerificationResult(val details: EmailSignInRequestDetails)
