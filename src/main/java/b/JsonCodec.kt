package b

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

// The app's Json settings
class JsonCodec(val json: Json = Json { ignoreUnknownKeys = true }) {
    fun <T> decode(deserializer: DeserializationStrategy<T>, string: String): T = json.decodeFromString(deserializer, string)

    fun <T> encode(serializer: SerializationStrategy<T>, value: T): String = json.encodeToString(serializer, value)
}
