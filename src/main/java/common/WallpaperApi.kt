package common

import dralalio.launcher.theming.wallpapers.WallpaperCollectionManifest
import dralalio.launcher.util.exception.ParseServerResponseException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl
import okhttp3.Request

// The backend's wallpaper collection
class WallpaperApi(private val apiClient: ApiClient, private val json: Json) {
    fun fetchCollectionManifest(): WallpaperCollectionManifest {
        val url = HttpUrl.Builder()
        ApiRequests.applyBaseUrl(url)
        url.addPathSegment("wallpapers")
        val text = apiClient.send(Request.Builder().url(url.build()).build())
        return try {
            json.decodeFromString(WallpaperCollectionManifest.serializer(), text)
        } catch (e: SerializationException) {
            throw ParseServerResponseException(e)
        }
    }
}
