package common

import dralalio.launcher.theming.wallpapers.Wallpaper

enum class UpdateMode {
    DEFAULT,
}

// The collection's title row with its close button
class HeaderItem(val onClose: () -> Unit)

// The row offering to load the collection again
class RetryItem(val onRetry: () -> Unit)

class WallpaperItem(val wallpaper: Wallpaper, baseUrl: String) {
    val thumbnailUrl = baseUrl + wallpaper.thumbnail
    val imageUrl = baseUrl + wallpaper.file
}

// The expanded wallpaper; onResult runs on the main thread once applying it has ended
class WallpaperSelection(val item: WallpaperItem, val onResult: () -> Unit)
