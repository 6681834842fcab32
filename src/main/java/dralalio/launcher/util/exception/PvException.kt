package dralalio.launcher.util.exception

import common.PurchaseInfo

// A purchase could not be verified or attached; code says why
class PvException(val code: Int, val purchase: PurchaseInfo, cause: Throwable?) :
    Exception("Purchase verification failed: $code", cause)
