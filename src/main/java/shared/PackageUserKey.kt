package shared

import android.os.UserHandle

data class PackageUserKey(val packageName: String, val user: UserHandle)
