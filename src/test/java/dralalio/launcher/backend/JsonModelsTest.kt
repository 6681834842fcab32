package dralalio.launcher.backend

import dralalio.launcher.backend.analytics.usage.model.UsageReport
import dralalio.launcher.backend.application.model.ErrorResponse
import dralalio.launcher.backend.weather.model.HourlyWeatherDataPoint
import dralalio.launcher.backend.weather.model.WeatherCondition
import dralalio.launcher.backend.weather.model.WeatherForecast
import dralalio.launcher.internet.BackendFailureException
import dralalio.launcher.item_info.SetWorkProfileQuietModeException
import dralalio.launcher.play_store.`InstallReferrer$ReferrerException`
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import java.util.UUID

@Suppress("UNCHECKED_CAST")
class JsonModelsTest {
    private val forecastSerializer = WeatherForecast.`$serializer`.INSTANCE as KSerializer<WeatherForecast>
    private val conditionSerializer = WeatherCondition.`$serializer`.INSTANCE as KSerializer<WeatherCondition>
    private val reportSerializer = UsageReport.`$serializer`.INSTANCE as KSerializer<UsageReport>

    private val rain = """{"id":500,"description":"light rain","icon":"10d"}"""

    @Test
    fun weatherForecastDecodesAndEncodesBack() {
        val text = """{"current":{"dt":1700000000,"temp":12.5,"weather":[$rain]},""" +
            """"minutely":[{"dt":1700000060,"precipitation":0.2}],""" +
            """"hourly":[{"dt":1700003600,"temp":11.0,"weather":[{"id":800,"icon":"01d"}]}],""" +
            """"daily":[{"dt":1700046000,"temp":14.0,"weather":[$rain]}]}"""

        val forecast = Json.decodeFromString(forecastSerializer, text)

        assertEquals(WeatherCondition(500, "light rain", "10d"), forecast.current.weather[0])
        assertEquals(WeatherCondition(800, "", "01d"), (forecast.hourly.single() as HourlyWeatherDataPoint).weather[0])
        assertEquals(text, Json.encodeToString(forecastSerializer, forecast))
    }

    @Test
    fun usageReportDecodesAndEncodesBack() {
        val text = """{"usageId":"0f8fad5b-d9cb-469f-a165-70867728950e","versionCode":1102,"uploadTime":30,""" +
            """"startTime":10,"endTime":20,"timeZoneOffset":3600,"flags":1,""" +
            """"feedEntries":[{"packageName":"a.b","className":"a.b.C","infoType":1,"feedType":2,"feedGroup":3,"flags":0}],""" +
            """"launches":[{"packageName":"a.b","className":null,"infoType":1,"time":15,"timeZoneOffset":3600,"duration":4,"flags":0}],""" +
            """"notifications":[{"packageName":"a.b","postTime":11,"removalTime":12,"timeZoneOffset":3600,"removeReason":2,""" +
            """"category":null,"userSentiment":1,"importance":3,"flags":0}],""" +
            """"activities":[{"type":1,"startTime":10,"duration":5,"timeZoneOffset":3600,"flags":0}],""" +
            """"surveyResults":[{"questionType":1,"questionReference":"q1","answer":4,"time":19,"timeZoneOffset":3600,"flags":0}]}"""

        val report = Json.decodeFromString(reportSerializer, text)

        assertEquals(UUID.fromString("0f8fad5b-d9cb-469f-a165-70867728950e"), report.usageId)
        assertEquals(report, Json.decodeFromString(reportSerializer, text))
        assertEquals(text, Json.encodeToString(reportSerializer, report))
    }

    @Test
    fun missingRequiredFieldFailsWithMissingFieldException() {
        val noCurrent = assertThrows(MissingFieldException::class.java) {
            Json.decodeFromString(forecastSerializer, """{"hourly":[]}""")
        }
        assertEquals(listOf("current"), noCurrent.missingFields)
        val noId = assertThrows(MissingFieldException::class.java) {
            Json.decodeFromString(conditionSerializer, """{"description":"clear","icon":"01d"}""")
        }
        assertEquals(listOf("id"), noId.missingFields)
    }

    @Test
    fun absentListsBecomeEmptyAndAreLeftOutAgain() {
        val forecastText = """{"current":{"dt":1,"temp":2.0,"weather":[]}}"""
        val forecast = Json.decodeFromString(forecastSerializer, forecastText)
        assertEquals(List(3) { emptyList<Any>() }, listOf(forecast.minutely, forecast.hourly, forecast.daily))
        assertEquals(forecastText, Json.encodeToString(forecastSerializer, forecast))

        val reportText = """{"usageId":"0f8fad5b-d9cb-469f-a165-70867728950e","versionCode":1,"uploadTime":3,""" +
            """"startTime":1,"endTime":2,"timeZoneOffset":0,"flags":0}"""
        val report = Json.decodeFromString(reportSerializer, reportText)
        assertEquals(emptyList<Any>(), report.feedEntries + report.launches + report.notifications + report.activities + report.surveyResults)
        assertEquals(reportText, Json.encodeToString(reportSerializer, report))
    }

    @Test
    fun backendFailureMessageNamesReasonMessageAndRoute() {
        val response = ErrorResponse("banned", "too many calls", "/v1/weather")
        val failure = BackendFailureException(response)
        assertEquals("reason=banned, msg=too many calls, route=/v1/weather", failure.message)
        assertSame(response, failure.response)
        assertEquals("reason=banned, msg=not provided, route=/v1/weather",
            BackendFailureException(ErrorResponse("banned", route = "/v1/weather")).message)
    }

    @Test
    fun exceptionMaskBitsNullTheMessageAndTheCause() {
        val security = SecurityException("denied")
        val noMessage = SetWorkProfileQuietModeException(1, "quiet", security)
        assertNull(noMessage.message)
        assertSame(security, noMessage.cause)
        val noCause = SetWorkProfileQuietModeException(2, "quiet", security)
        assertEquals("quiet", noCause.message)
        assertNull(noCause.cause)

        val referrerNoMessage = `InstallReferrer$ReferrerException`(1, "referrer", security)
        assertNull(referrerNoMessage.message)
        assertSame(security, referrerNoMessage.cause)
        val referrerNoCause = `InstallReferrer$ReferrerException`(2, "referrer", security)
        assertEquals("referrer", referrerNoCause.message)
        assertNull(referrerNoCause.cause)
    }
}
