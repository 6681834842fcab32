package dralalio.launcher.theming.wallpapers

import kotlinx.serialization.Serializable

// The wallpaper collection the backend serves; each file's URL is baseUrl + its name
@Serializable
data class WallpaperCollectionManifest(val baseUrl: String, val wallpapers: List<Wallpaper>)

@Serializable
data class Wallpaper(val id: String, val file: String, val thumbnail: String)
