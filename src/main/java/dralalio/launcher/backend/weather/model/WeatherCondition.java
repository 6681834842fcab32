/*
 * Holds one weather condition as an integer id, a description text and an icon string, and carries
 * the kotlinx.serialization serializer that converts it to and from a structured format. Decoding
 * runs through $serializer.deserialize, which reads elements in any order, records each one in a
 * bit set and passes that set to the four-argument constructor, where a missing id or icon is
 * rejected. Encoding always writes id and icon, and leaves out description when it is empty unless
 * the format asks for defaults. The element names come from the descriptor built once in the
 * static block, so the field conditionId appears as id in encoded data.
 */
package dralalio.launcher.backend.weather.model;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import java.util.Objects;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import b.ObjectUtils;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Value type whose equality, hash and string form all depend on the same three fields.
 */
public final class WeatherCondition {
    /**
     * Entry point for callers that need the serializer; it always hands back the single
     * $serializer instance.
     */
    public static final Companion Companion = new Companion();

    public final int conditionId;
    public final String description;
    public final String icon;

    public WeatherCondition(int conditionId, String description, String icon) {
        this.conditionId = conditionId;
        this.description = description;
        this.icon = icon;
    }

    /**
     * Constructor used by deserialize: seen is a bit set with bit 1 for id, bit 2 for description
     * and bit 4 for icon, matching element indexes 0, 1 and 2.
     */
    public WeatherCondition(int seen, int conditionId, String description, String icon) {
        // id and icon are required; a missing description becomes an empty string
        if ((seen & 5) != 5) {
            // The helper gets seen and mask 5 so it can name the absent required elements; for
            // example, seen 3 (id and description only) gives 3 & 5 = 1, so icon is reported
            // missing.
            PluginExceptionsKt.throwMissingFieldException(seen, 5, $serializer.INSTANCE.getDescriptor());
            // The helper always throws; this throw only ends the branch for Java, so the final
            // fields need no assignment here.
            throw null;
        } else {
            this.conditionId = conditionId;
            // When bit 2 is clear, deserialize passes null for description, so the empty-string
            // default replaces it.
            if ((seen & 2) == 0) {
                this.description = "";
            } else {
                this.description = description;
            }

            this.icon = icon;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WeatherCondition)) {
            return false;
        } else {
            // Objects.equals below tolerates null description or icon on either side.
            WeatherCondition condition = (WeatherCondition) other;
            if (this.conditionId != condition.conditionId) {
                return false;
            } else if (!Objects.equals(this.description, condition.description)) {
                return false;
            } else {
                return Objects.equals(this.icon, condition.icon);
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = this.conditionId * 31;
        result = ObjectUtils.hashCombine(this.description, result, 31);
        return result + this.icon.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("WeatherCondition(id=");

        builder.append(this.conditionId);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", icon=");

        return ObjectUtils.appendAndBuild(builder, this.icon, ')');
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

        /**
         * The order must match the descriptor indexes: id is an int, description and icon are
         * strings.
         */
        @Override
        public KSerializer[] childSerializers() {
            KSerializer intSerializer = IntSerializer.INSTANCE;
            return new KSerializer[]{intSerializer, StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public WeatherCondition deserialize(Decoder decoder) {
            Decoder decoder2 = decoder;
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeDecoder structure = decoder2.beginStructure(serialDescriptor);
            structure.decodeSequentially();

            String description = null;
            String icon = null;
            int seen = 0;
            int conditionId = 0;
            boolean deserializationComplete = true;

            // Reads element indexes until the decoder reports -1; each known index stores its
            // value and sets its bit, and a repeated element overwrites the earlier value.
            while (deserializationComplete) {
                int decodeIdx = structure.decodeElementIndex(serialDescriptor);
                switch (decodeIdx) {
                    case -1:
                        deserializationComplete = false;
                        break;
                    case 0:
                        conditionId = structure.decodeIntElement(serialDescriptor, 0);
                        seen |= 1;
                        break;
                    case 1:
                        description = structure.decodeStringElement(serialDescriptor, 1);
                        seen |= 2;
                        break;
                    case 2:
                        icon = structure.decodeStringElement(serialDescriptor, 2);
                        seen |= 4;
                        break;
                    default:
                        // Any index outside 0 to 2 means input the descriptor does not describe,
                        // so decoding stops with an error.
                        throw new UnknownFieldException(decodeIdx);
                }
            }
            structure.endStructure(serialDescriptor);
            // Validation of required elements and defaulting of description happen in the
            // constructor, not in this loop.
            return new WeatherCondition(seen, conditionId, description, icon);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, WeatherCondition value) {
            WeatherCondition value2 = value;
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            output.encodeIntElement(serialDescriptor, 0, value2.conditionId);
            // Description is written only when the format encodes defaults or the value differs
            // from the empty default, so an empty description travels by absence and the
            // constructor restores it.
            if (output.shouldEncodeElementDefault(serialDescriptor, 1) || !Objects.equals(value2.description, "")) {
                output.encodeStringElement(serialDescriptor, 1, value2.description);
            }

            output.encodeStringElement(serialDescriptor, 2, value2.icon);
            output.endStructure(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (WeatherCondition) value);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // Descriptor with this serial name and three elements; the order of addElement calls
            // fixes the indexes 0, 1 and 2 used by deserialize and serialize.
            PluginGeneratedSerialDescriptor elements = new PluginGeneratedSerialDescriptor("dralalio.launcher.backend.weather.model.WeatherCondition", instance, 3);
            // The boolean marks an element optional: only description may be absent.
            elements.addElement("id", false);
            elements.addElement("description", true);
            elements.addElement("icon", false);
            descriptor = elements;
        }
    }
}
