package common

import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import java.util.Locale

object ApiLevel {
    @JvmField
    val hasLocaleList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}

object ConfigurationLocales {
    @JvmStatic
    fun of(configuration: Configuration): LocaleList = configuration.locales
}

object LocaleLists {
    @JvmStatic
    fun toArrayList(list: LocaleList): ArrayList<Locale> {
        val locales = ArrayList<Locale>(list.size())
        for (i in 0 until list.size()) {
            locales.add(list[i])
        }
        return locales
    }
}
