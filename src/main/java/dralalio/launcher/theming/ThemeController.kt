/*
 * Keeps the launcher's theme state in step with the wallpaper's colors and with stored
 * preferences, saving a derived accent palette and the wallpaper palette as JSON in
 * SharedPreferences. Construction applies night mode and the dark-text flag from stored values,
 * registers this object for preference, provider, host and (when supported) wallpaper-color
 * callbacks, starts a background monitor and launches a first refresh. Wallpaper changes go
 * through updateWallpaperColors, which extracts colors off the main thread, stores them, rebuilds
 * the palette with updatePalette and then, only when hint bits or platform features call for it,
 * reapplies night mode and dark text and reloads the visible activity. paletteState holds the
 * current ColorPalette, and wrapThemeContext, getBaseThemeRes and createConfigContext turn its
 * config index and isDark into style resources.
 */
package dralalio.launcher.theming

import android.app.WallpaperColors
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.graphics.ColorUtils
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import dralalio.launcher.util.SwitchCaseException
import b.ActivityEvents
import b.ActivityEventsImpl
import kotlinx.coroutines.Dispatchers
import b.AppScope
import b.ColorExtractionSettings
import b.ColorValues
import b.ContrastColor
import b.DeviceFeatures
import b.EventTracker
import b.EventTracking
import b.ExtractColorsTask
import b.IntentListener
import b.JsonCodec
import b.ListenerList
import androidx.lifecycle.MutableLiveData
import b.PaletteChangeAction
import b.ReadyListener
import b.SeedColors
import b.ThemeHost
import b.ThemeHostImpl
import b.ThemeProvider
import b.ThemeProviderImpl
import b.ThemeSettings
import b.ValueRange
import b.WallpaperColorExtractor
import b.WallpaperColorsCompat
import b.WallpaperColorsListener
import b.WallpaperColorsResult
import b.WallpaperMonitorTask
import core.ThemeListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.min

/**
 * themeProvider and themeHost are used only in init, where they are cast to their Impl classes to
 * register this object, so any other implementation throws ClassCastException there.
 */
class ThemeController(
    private val scope: AppScope,
    private val context: Context,
    val preferences: SharedPreferences,
    private val wallpaperPaletteFlow: ActivityEvents,
    private val colorSource: ColorExtractionSettings,
    private val json: JsonCodec,
    private val observers: EventTracker,
    themeProvider: ThemeProvider,
    themeHost: ThemeHost,
) : SharedPreferences.OnSharedPreferenceChangeListener,
        ReadyListener,
        IntentListener {

    companion object {
        /**
         * Fire-and-forget: the caller does not wait, and useWallpaperColors is passed on as
         * colorsChanged.
         */
        fun refreshTheme(
            controller: ThemeController,
            force: Boolean,
            useWallpaperColors: Boolean = false,
            colors: WallpaperColors? = null,
        ) {
            controller.scope.launch {
                controller.updateWallpaperColors(force, useWallpaperColors, colors)
            }
        }
    }

    /**
     * True means dark text, as set by setDarkTextMode; it is not the night mode. updatePalette
     * uses it for the background seed and getBaseThemeRes for the style.
     */
    var isDark = false

    val listeners = ListenerList<ThemeListener>()

    /**
     * Seeded from the stored JSON, or else an indigo default whose seedColorBg is 0 and whose
     * config 0 maps to a Material You style in wrapThemeContext.
     */
    val paletteState = MutableLiveData(
        preferences.getString("dralalio.launcher.key.THEME_COLOR_PALETTE", null).let { string ->
            if (string != null) {
                json.decode(ColorPalette.serializer(), string)
            } else {
                ColorPalette(
                    ContextCompat.getColor(context, R.color.accent1_0500_indigo),
                    ContextCompat.getColor(context, R.color.neutral1_0000_indigo),
                    0,
                    0,
                )
            }
        }
    )

    /**
     * Read once here; onSharedPreferenceChanged does not refresh it, so it changes only by direct
     * assignment.
     */
    var useBlackAsDarkTheme = preferences.getBoolean("dralalio.launcher.key.USE_BLACK_AS_DARK_THEME", false)

    val wallpaperManager = WallpaperManager.getInstance(context)

    /**
     * Kept in step with its preference by onSharedPreferenceChanged.
     */
    var shiftWallpaper = preferences.getBoolean("dralalio.launcher.key.SHIFT_WALLPAPER", false)

    val cachedHomeDarkMode = AtomicBoolean(
        preferences.getBoolean("dralalio.launcher.key.CACHED_IS_HOME_IN_DARK_MODE", false)
    )

    /**
     * Runs after every property initializer above, so paletteState and listeners already exist;
     * listeners is still empty here, so the loop in setDarkTextMode notifies no one.
     */
    init {
        /* Apply dark background mode */
        applyDarkBackground()

        setDarkTextMode(preferences.getInt("dralalio.launcher.key.DARK_TEXT_MODE", 0))

        preferences.registerOnSharedPreferenceChangeListener(this)
        (themeProvider as ThemeProviderImpl).listeners.add(this)

        (themeHost as ThemeHostImpl).listeners.add(this)

        // With the platform listener, wallpaper changes arrive through it; otherwise
        // onWallpaperIntent handles the broadcasts, and its check keeps the two paths from both
        // being active.
        if (DeviceFeatures.hasWallpaperColorsListener) {
            WallpaperColorsCompat.addListener(wallpaperManager, WallpaperColorsListener(this))
        }

        scope.launch(Dispatchers.Default, block = WallpaperMonitorTask(this, null))

        // Not forced; colorsChanged is set only when ThemeSettings reports the stored palette as
        // outdated.
        refreshTheme(this, false, ThemeSettings.isPaletteOutdated(preferences))
    }

    /**
     * A nonzero THEME_COLOR_OVERRIDE wins over the wallpaper seed. force only suppresses the
     * PaletteChangeAction post; the palette is always saved and listeners are always told.
     */
    fun updatePalette(force: Boolean) {
        val colorPaletteOverride = preferences.getInt("dralalio.launcher.key.THEME_COLOR_OVERRIDE", 0)
        val seedColor = if (colorPaletteOverride != 0) colorPaletteOverride
        else SeedColors.fromPalette(context, wallpaperPalette)

        val color = ColorValues.of(seedColor).adjust(0.2)
                .clamp(ValueRange(0.2, 1.0))
                .toArgb()

        val contrastColor = ContrastColor(color).compute()

        // Depends on isDark, so the same seed yields a different seedColorBg for dark and light
        // text.
        val seedColorBg = ColorValues.of(seedColor)
                .let {
                    if (isDark) it.adjust(0.22) else it.clamp(ValueRange(0.0, 0.25)).adjust(0.1)
                }.toArgb()

        val colorHued = ColorValues.of(color)
        val isGrayscale = colorHued.isGrayscale()

        // Picks the style index that wrapThemeContext maps: 0 keeps the system theme, 9 is
        // grayscale, and 1 to 8 are tints. Without dynamic colors this block never returns 0.
        val pConfig = run {
            if (DeviceFeatures.hasDynamicColors) {
                val systemAccent = ColorValues.of(
                    ContextCompat.getColor(context, android.R.color.system_accent1_500)
                )
                if (systemAccent.isGrayscale()) return@run 0
                if (isGrayscale) return@run 9
                // Keep the system theme when the color's hue is close to the system accent
                val hueDelta = systemAccent.hue - colorHued.hue
                // Shortest hue distance around the circle, scaled to 0..1. Hues 100 and 108 give
                // 8/180 ≈ 0.044, under 0.063, so the system theme is kept; hues 350 and 10 give
                // min(20, 340)/180 ≈ 0.111, so a tint is chosen.
                if (min(360.0 - abs(hueDelta), abs(hueDelta)) / 180.0 < 0.063) return@run 0
            }
            if (isGrayscale) {
                9
            } else {
                // colorToHSL writes hue in degrees 0..360 into index 0; for example, hue 200 falls
                // under 215 and gives 5 (light blue), and hue 340 wraps to 2 like hues under 20.
                val floatArray = floatArrayOf(0f, 0f, 0f)
                ColorUtils.colorToHSL(color, floatArray)

                // Map the hue to the nearest tinted style
                when {
                    floatArray[0] < 20 -> 2
                    floatArray[0] < 44.5 -> 1
                    floatArray[0] < 71 -> 8
                    floatArray[0] < 131 -> 7
                    floatArray[0] < 186.5 -> 6
                    floatArray[0] < 215 -> 5
                    floatArray[0] < 261 -> 4
                    floatArray[0] < 330 -> 3
                    else -> 2
                }
            }
        }

        val palette = ColorPalette(color, contrastColor, seedColorBg, pConfig)

        // KTX edit applies asynchronously by default; the stored palette is what the property
        // initializer reads back on the next construction.
        preferences.edit {
            putString(
                "dralalio.launcher.key.THEME_COLOR_PALETTE",
                json.encode(ColorPalette.serializer(), palette)
            )
        }

        // this.palette still holds the previous value here because paletteState is only updated
        // below; moving that update above this test would make the two configs always equal.
        if (!force && pConfig != this.palette.config) {
            (wallpaperPaletteFlow as ActivityEventsImpl).let {
                it.dispatch(scope)
                it.post(PaletteChangeAction(null))
            }
        }

        // LiveData.setValue must run on the main thread; it is skipped when the new palette equals
        // the current one.
        if (paletteState.getValue() != palette) {
            paletteState.setValue(palette)
        }

        val items = listeners.items
        if (items.isNotEmpty()) {
            for (index in items.size - 1 downTo 0) {
                items[index].onPaletteChanged()
            }
        }
    }

    /**
     * Mode 0 follows wallpaper hint bit 1 (hints 3 gives true, hints 2 gives false), 1 forces
     * light text, 2 forces dark text, and anything else throws. Listeners are told even when
     * isDark is unchanged, and the palette is not rebuilt here.
     */
    fun setDarkTextMode(mode: Int) {
        val nextTheme = when (mode) {
            0 -> (wallpaperPalette.hints and 1) == 1
            1 -> false
            2 -> true
            else -> throw SwitchCaseException(mode)
        }

        isDark = nextTheme

        val items = listeners.items
        if (items.isNotEmpty()) {
            for (index in items.size - 1 downTo 0) {
                items[index].onDarkTextChanged()
            }
        }
    }

    /**
     * Config 0 uses the system Material You style only with dynamic colors, so 0 and 4 both give
     * the indigo tint on other devices. A config outside 0..9, such as one decoded from a bad
     * stored palette, throws.
     */
    fun wrapThemeContext(context: Context): ContextThemeWrapper {
        return ContextThemeWrapper(
            context, when (palette.config) {
                0 -> if (DeviceFeatures.hasDynamicColors) R.style.MaterialYou else R.style.MaterialYouIndigoTint
                1 -> R.style.MaterialYouOrangeTint
                2 -> R.style.MaterialYouRedTint
                3 -> R.style.MaterialYouPurpleTint
                4 -> R.style.MaterialYouIndigoTint
                5 -> R.style.MaterialYouLightBlueTint
                6 -> R.style.MaterialYouTealTint
                7 -> R.style.MaterialYouLightGreenTint
                8 -> R.style.MaterialYouYellowTint
                9 -> R.style.MaterialYouGrayscale
                else -> throw SwitchCaseException(palette.config)
            }
        )
    }

    /**
     * Never null, because paletteState is created with a value.
     */
    val palette: ColorPalette
        get() = paletteState.getValue() as ColorPalette

    fun getBaseThemeRes() = if (useBlackAsDarkTheme) when (isDark) {
        true -> R.style.BaseHomeTheme_Extras_Colors_DarkText_Black
        false -> R.style.BaseHomeTheme_Extras_Colors_Black
    } else when (isDark) {
        true -> R.style.BaseHomeTheme_Extras_Colors_DarkText
        false -> R.style.BaseHomeTheme_Extras_Colors
    }

    /**
     * Forces a fresh extraction once the ready callback fires.
     */
    override suspend fun onReady() {
        updateWallpaperColors(true)
    }

    /**
     * Returns AppCompat night-mode constants: -1 follows the system, 1 is never night, 2 is always
     * night. Mode 3 with wallpaper hints 2 gives 2 even where a system dark theme exists; mode 0
     * on such a device gives -1 when the system night mode can be followed, else 1.
     */
    private fun applyDarkBackground() {
        val state = when (val mode = darkBackgroundMode) {
            0, 3 -> {
                if ((!DeviceFeatures.hasSystemDarkTheme || mode == 3) &&
                    (wallpaperPalette.hints and 2) == 2) {
                    2
                } else if (DeviceFeatures.canFollowSystemNightMode) {
                    -1
                } else {
                    1
                }
            }
            1 -> 1
            2 -> 2
            else -> throw SwitchCaseException(mode)
        }

        AppCompatDelegate.setDefaultNightMode(state)
    }

    fun getDetailsTheme() = if (useBlackAsDarkTheme) {
        R.style.DetailsTheme_Black
    } else {
        R.style.DetailsTheme
    }

    /**
     * Only the wallpaper-changed and Muzei artwork-changed broadcasts trigger a forced refresh.
     * check throws IllegalStateException if the platform colors listener is also in use.
     */
    override fun onWallpaperIntent(intent: Intent, action: String) {
        if (action != "android.intent.action.WALLPAPER_CHANGED" &&
            action != "com.google.android.apps.muzei.ACTION_ARTWORK_CHANGED") return
        check(!DeviceFeatures.hasWallpaperColorsListener)
        refreshTheme(this, true)
    }

    /**
     * Decodes the stored JSON on each access; the fallback has hints 0, so neither the dark-text
     * bit nor the dark-background bit is set.
     */
    val wallpaperPalette: WallpaperColorPalette
        get() {
            return preferences.getString("dralalio.launcher.key.WALLPAPER_COLOR_PALETTE", null)
                    ?.let { json.decode(WallpaperColorPalette.serializer(), it) }
                    ?: WallpaperColorPalette(0, null, null, 0)
        }

    val darkBackgroundMode: Int
        get() = preferences.getInt("dralalio.launcher.key.DARK_BACKGROUND_MODE", 0)

    /**
     * Only these two keys are handled. An override change rebuilds the palette unforced, so a
     * change of style index also posts PaletteChangeAction.
     */
    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
        when (key) {
            "dralalio.launcher.key.SHIFT_WALLPAPER" -> shiftWallpaper = preferences.getBoolean("dralalio.launcher.key.SHIFT_WALLPAPER", false)
            "dralalio.launcher.key.THEME_COLOR_OVERRIDE" -> updatePalette(false)
        }
    }

    /**
     * Forces the night bits of uiMode while keeping its other bits: uiMode 0x21 with dark false
     * becomes 0x11. The override is applied to a freshly created wrapper, before its resources are
     * used, as applyOverrideConfiguration requires.
     */
    fun createConfigContext(dark: Boolean): androidx.appcompat.view.ContextThemeWrapper {
        val darkModeConfig = wrapThemeContext(context)
        val configDark = if (dark) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO

        val config2 = Configuration()
        config2.setTo(context.resources.configuration)
        config2.uiMode = (configDark or (config2.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()))

        darkModeConfig.applyOverrideConfiguration(config2)

        return androidx.appcompat.view.ContextThemeWrapper(darkModeConfig, getBaseThemeRes())
    }

    /**
     * Extraction runs on Dispatchers.Default; a null result ends the update with nothing stored.
     * An unchanged palette also returns early unless the result sets forceUpdate.
     */
    suspend fun updateWallpaperColors(
        force: Boolean,
        colorsChanged: Boolean = false,
        wallpaperColors: WallpaperColors? = null,
    ) {
        val extractor = WallpaperColorExtractor(
            wallpaperManager, force, wallpaperColors,
            colorSource.primaryOption, colorSource.secondaryOption
        )
        val result: WallpaperColorsResult = withContext(
            Dispatchers.Default,
            ExtractColorsTask(extractor, null)
        ) ?: return

        if (result.isLiveWallpaper) {
            EventTracking.track(observers, "wallpaper_changed")
        }

        val oldPalette = wallpaperPalette
        val colors = result.colors
        if (colors == oldPalette && !result.forceUpdate) {
            return
        }

        preferences.edit {
            putString("dralalio.launcher.key.WALLPAPER_COLOR_PALETTE", json.encode(WallpaperColorPalette.serializer(), colors))
        }

        // Night mode is reapplied only for mode 3, or mode 0 without a system dark theme, and only
        // when hint bit 2 flips. For example, old hints 1 and new hints 3 reapply night mode but
        // leave the dark-text setting alone, since bit 1 is unchanged.
        val iMode = darkBackgroundMode
        val oldPFlags = oldPalette.hints
        val newPFlags = colors.hints
        val shouldApplyDarkBackground = (
                (iMode == 3 || (!DeviceFeatures.hasSystemDarkTheme && iMode == 0)) &&
                        (oldPFlags and 2) != (newPFlags and 2)
                )
        val shouldSetDarkTextMode = (
                preferences.getInt("dralalio.launcher.key.DARK_TEXT_MODE", 0) == 0 &&
                        (oldPFlags and 1) != (newPFlags and 1)
                )
        // Without dynamic colors, and unless colorsChanged is set, updatePalette is forced so no
        // PaletteChangeAction is posted, and the visible activity is reloaded at the end instead.
        val shouldRefreshObservers = !DeviceFeatures.hasDynamicColors && !colorsChanged
        val shouldNotifyObservers = !colorsChanged && (shouldRefreshObservers || shouldSetDarkTextMode)

        // Runs before setDarkTextMode, so seedColorBg is built from the previous isDark.
        updatePalette(colorsChanged || shouldRefreshObservers)

        if (shouldApplyDarkBackground) {
            applyDarkBackground()
        }

        if (shouldSetDarkTextMode) {
            setDarkTextMode(preferences.getInt("dralalio.launcher.key.DARK_TEXT_MODE", 0))
        }

        if (shouldNotifyObservers) {
            (wallpaperPaletteFlow as ActivityEventsImpl).dispatch(scope)
        }

        // Reloads the activity taken from the event source, unless there is none or it is a
        // HomeActivity.
        if (!shouldRefreshObservers) {
            return
        }

        (wallpaperPaletteFlow as ActivityEventsImpl)
                .awaitActivity()
                .get()
                ?.let {
                    if (it !is HomeActivity) {
                        it.reloadTheme()
                    }
                }
    }
}
