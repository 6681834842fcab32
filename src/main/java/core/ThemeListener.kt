package core

// Hears the theme's changes
interface ThemeListener {
    fun onPaletteChanged()

    fun onDarkTextChanged()

    fun onDarkModeChanged()
}
