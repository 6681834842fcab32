/*
 * Bundles one current weather reading with minutely, hourly and daily lists of data points, and
 * provides the kotlinx.serialization serializer for them. The shared forecastSerializers array
 * supplies list serializers at indexes 1 to 3, which childSerializers, deserialize and serialize
 * all use, so its order must match the descriptor's element order. deserialize collects elements
 * into locals and a bit set; the constructor then requires current and puts empty lists in place
 * of absent ones. serialize always writes current and omits any list equal to an empty list unless
 * the format encodes defaults.
 */
package dralalio.launcher.backend.weather.model;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import java.util.Objects;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class WeatherForecast {

    /**
     * Index 0 is null because current is handled with CurrentWeatherDataPoint's serializer
     * directly; indexes 1 to 3 wrap each data point serializer in a list serializer for minutely,
     * hourly and daily.
     */
    public static final KSerializer[] forecastSerializers =
            {null,
             new ArrayListSerializer(MinutelyWeatherDataPoint.$serializer.INSTANCE),
             new ArrayListSerializer(HourlyWeatherDataPoint.$serializer.INSTANCE),
             new ArrayListSerializer(DailyWeatherDataPoint.$serializer.INSTANCE)};

    public static final Companion Companion = new Companion();

    public final CurrentWeatherDataPoint current;

    /**
     * Raw List fields: their element types are fixed only by the matching serializer in
     * forecastSerializers.
     */
    public final List minutely;

    public final List hourly;

    public final List daily;

    /**
     * seen carries bit 0x1 for current, 0x2 for minutely, 0x4 for hourly and 0x8 for daily,
     * matching element indexes 0 to 3.
     */
    public WeatherForecast(int seen,
                           CurrentWeatherDataPoint current,
                           List minutely,
                           List hourly,
                           List daily
    ) {
        super();
        // only current is required; missing lists become empty
        if ((seen & 0x1) != 1) {
            // For example, seen 0xE (all three lists, no current) gives 0xE & 1 = 0, so current is
            // reported missing.
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
            // The helper always throws; this throw only ends the branch for Java so the final
            // fields stay unassigned here.
            throw null;
        } else {
            this.current = current;
            if ((seen & 0x2) == 0) {
                // The same empty-list default is what serialize compares against when deciding to
                // skip a list.
                this.minutely = CollectionsKt.emptyList();
            } else {
                this.minutely = minutely;
            }

            if ((seen & 0x4) == 0) {
                this.hourly = CollectionsKt.emptyList();
            } else {
                this.hourly = hourly;
            }

            if ((seen & 0x8) == 0) {
                this.daily = CollectionsKt.emptyList();
            } else {
                this.daily = daily;
            }
        }
    }


    public static final class Companion {

        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer {

        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        private $serializer() {}

        @Override
        public KSerializer[] childSerializers() {
            KSerializer[] serializers = WeatherForecast.forecastSerializers;
            // Slot 0 is filled with current's serializer because the shared array holds null
            // there.
            return new KSerializer[] { CurrentWeatherDataPoint.$serializer.INSTANCE, serializers[1], serializers[2], serializers[3] };
        }

        @Override
        public WeatherForecast deserialize(Decoder decoder) {
            Decoder decoder2 = decoder;
            SerialDescriptor serialDescriptor = this.getDescriptor();
            KSerializer[] serializers = WeatherForecast.forecastSerializers;
            CompositeDecoder structure = decoder2.beginStructure(serialDescriptor);

            structure.decodeSequentially();
            boolean reading = true;

            CurrentWeatherDataPoint current = null;
            List minutely = null;
            List hourly = null;
            List daily = null;
            int seen = 0;

            // Loops until the decoder reports -1; each known index decodes its element and sets
            // its bit in seen.
            while (reading) {
                int decodeIdx = structure.decodeElementIndex(serialDescriptor);
                switch (decodeIdx) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        // The value read so far is passed as the previous value, which a format
                        // may use if the same element appears twice.
                        current = (CurrentWeatherDataPoint)structure.decodeSerializableElement(serialDescriptor, 0, CurrentWeatherDataPoint.$serializer.INSTANCE, current);
                        seen |= 0x1;
                        break;
                    case 1:
                        minutely = (List)structure.decodeSerializableElement(serialDescriptor, 1, serializers[1], minutely);
                        seen |= 0x2;
                        break;
                    case 2:
                        hourly = (List)structure.decodeSerializableElement(serialDescriptor, 2, serializers[2], hourly);
                        seen |= 0x4;
                        break;
                    case 3:
                        daily = (List)structure.decodeSerializableElement(serialDescriptor, 3, serializers[3], daily);
                        seen |= 0x8;
                        break;
                    default:
                        // Any index outside 0 to 3 means the input has an element the descriptor
                        // does not list.
                        throw new UnknownFieldException(decodeIdx);
                }
            }
            structure.endStructure(serialDescriptor);
            // Missing lists arrive as null here and are replaced in the constructor.
            return new WeatherForecast(seen, current, minutely, hourly, daily);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, WeatherForecast obj) {
            Encoder encoder2 = encoder;
            WeatherForecast value2 = obj;
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeEncoder output = encoder2.beginStructure(serialDescriptor);
            Companion companion = WeatherForecast.Companion;
            output.encodeSerializableElement(serialDescriptor, 0, CurrentWeatherDataPoint.$serializer.INSTANCE, value2.current);
            // A list is written only if the format encodes defaults or it differs from an empty
            // list; list equality compares contents, so any empty list is left out and decodes
            // back to emptyList.
            if (output.shouldEncodeElementDefault(serialDescriptor, 1) || !Objects.equals(value2.minutely, CollectionsKt.emptyList())) {
                KSerializer[] serializers = WeatherForecast.forecastSerializers;
                output.encodeSerializableElement(serialDescriptor, 1, serializers[1], value2.minutely);
            }

            if (output.shouldEncodeElementDefault(serialDescriptor, 2) || !Objects.equals(value2.hourly, CollectionsKt.emptyList())) {
                KSerializer[] serializers = WeatherForecast.forecastSerializers;
                output.encodeSerializableElement(serialDescriptor, 2, serializers[2], value2.hourly);
            }

            if (output.shouldEncodeElementDefault(serialDescriptor, 3) || !Objects.equals(value2.daily, CollectionsKt.emptyList())) {
                KSerializer[] serializers = WeatherForecast.forecastSerializers;
                output.encodeSerializableElement(serialDescriptor, 3, serializers[3], value2.daily);
            }

            output.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (WeatherForecast) obj);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // Descriptor with four elements whose addElement order sets indexes 0 to 3; only
            // current is marked required, which matches the mask 1 checked in the constructor.
            PluginGeneratedSerialDescriptor elements = new PluginGeneratedSerialDescriptor("dralalio.launcher.backend.weather.model.WeatherForecast", instance, 4);
            elements.addElement("current", false);
            elements.addElement("minutely", true);
            elements.addElement("hourly", true);
            elements.addElement("daily", true);
            descriptor = elements;
        }
    }
}
