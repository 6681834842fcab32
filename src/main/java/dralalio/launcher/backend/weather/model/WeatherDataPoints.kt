package dralalio.launcher.backend.weather.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Suppress("UNCHECKED_CAST")
private object WeatherConditionSerializer :
    KSerializer<WeatherCondition> by (WeatherCondition.`$serializer`.INSTANCE as KSerializer<WeatherCondition>)

private typealias Condition = @Serializable(WeatherConditionSerializer::class) WeatherCondition

// javac does not see the plugin's synthetic $serializer class, so Java's X.$serializer.INSTANCE reads this field
class JavaSerializer<T>(@JvmField val INSTANCE: KSerializer<T>)

@Serializable
class CurrentWeatherDataPoint(val dt: Long, val temp: Double, val weather: List<Condition>) {
    companion object {
        @JvmField val `$serializer` = JavaSerializer(serializer())
    }
}

@Serializable
class MinutelyWeatherDataPoint(val dt: Long, val precipitation: Double) {
    companion object {
        @JvmField val `$serializer` = JavaSerializer(serializer())
    }
}

@Serializable
class HourlyWeatherDataPoint(val dt: Long, val temp: Double, val weather: List<Condition>) {
    companion object {
        @JvmField val `$serializer` = JavaSerializer(serializer())
    }
}

@Serializable
class DailyWeatherDataPoint(val dt: Long, val temp: Double, val weather: List<Condition>) {
    companion object {
        @JvmField val `$serializer` = JavaSerializer(serializer())
    }
}
