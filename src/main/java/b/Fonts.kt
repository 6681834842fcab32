package b

import android.graphics.Typeface
import org.koin.dsl.module

interface FontProvider

class TextStyle(@JvmField val typeface: Typeface, @JvmField val scale: Float)

class FontConfig(@JvmField val textStyle: TextStyle)

class FontLoader(private val config: FontConfig) {
    // Only the default font exists, so no flag picks another one
    fun load(allowExtravagant: Boolean, allowFallback: Boolean): TextStyle = config.textStyle
}

class TypefaceSource : FontProvider {
    private val config = FontConfig(TextStyle(Typeface.DEFAULT, 1f))

    fun config() = config

    fun getLoader() = FontLoader(config)
}

val fontModule = module {
    single<FontProvider> { TypefaceSource() }
}
