package b

import dralalio.launcher.theming.WallpaperColorPalette

class WallpaperColorsResult(val isLiveWallpaper: Boolean, val colors: WallpaperColorPalette, val forceUpdate: Boolean)
