package dralalio.launcher.backend.analytics.usage.model;

import java.util.Objects;
import kotlin.collections.EmptyList;
import b.ObjectUtils;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import b.UuidSerializer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class UsageReport {
    public static final Companion Companion = new Companion();
    public static final KSerializer[] fieldSerializers = {null, null, null, null, null, null, null,
            new ArrayListSerializer(FeedEntry.$serializer.INSTANCE),
            new ArrayListSerializer(Launch.$serializer.INSTANCE),
            new ArrayListSerializer(Notification.$serializer.INSTANCE),
            new ArrayListSerializer(Activity.$serializer.INSTANCE),
            new ArrayListSerializer(SurveyResult.$serializer.INSTANCE)};
    public final UUID usageId;
    public final int versionCode;
    public final long uploadTime;
    public final long startTime;
    public final long endTime;
    public final int timeZoneOffset;
    public final int flags;
    public final List feedEntries;
    public final List launches;
    public final List notifications;
    public final List activities;
    public final List surveyResults;

    public UsageReport(int seen, UUID usageId, int versionCode, long uploadTime, long startTime, long endTime,
            int timeZoneOffset, int flags, List feedEntries, List launches, List notifications, List activities,
            List surveyResults) {
        // the first seven fields are required
        if (127 != (seen & 0x7f)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 127, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.usageId = usageId;
        this.versionCode = versionCode;
        this.uploadTime = uploadTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeZoneOffset = timeZoneOffset;
        this.flags = flags;
        // lists missing from the input default to the empty list
        EmptyList empty = EmptyList.INSTANCE;
        if ((seen & 0x80) == 0) {
            this.feedEntries = empty;
        } else {
            this.feedEntries = feedEntries;
        }
        if ((seen & 0x100) == 0) {
            this.launches = empty;
        } else {
            this.launches = launches;
        }
        if ((seen & 0x200) == 0) {
            this.notifications = empty;
        } else {
            this.notifications = notifications;
        }
        if ((seen & 0x400) == 0) {
            this.activities = empty;
        } else {
            this.activities = activities;
        }
        if ((seen & 0x800) == 0) {
            this.surveyResults = empty;
        } else {
            this.surveyResults = surveyResults;
        }
    }

    public UsageReport(UUID usageId, long uploadTime, long startTime, long endTime, int timeZoneOffset, int flags,
            ArrayList feedEntries, ArrayList launches, List notifications, ArrayList activities,
            ArrayList surveyResults) {
        this.usageId = usageId;
        this.versionCode = 1102;
        this.uploadTime = uploadTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeZoneOffset = timeZoneOffset;
        this.flags = flags;
        this.feedEntries = feedEntries;
        this.launches = launches;
        this.notifications = notifications;
        this.activities = activities;
        this.surveyResults = surveyResults;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UsageReport)) {
            return false;
        }
        UsageReport report = (UsageReport) other;
        if (!Objects.equals(this.usageId, report.usageId)) {
            return false;
        }
        if (this.versionCode != report.versionCode) {
            return false;
        }
        if (this.uploadTime != report.uploadTime) {
            return false;
        }
        if (this.startTime != report.startTime) {
            return false;
        }
        if (this.endTime != report.endTime) {
            return false;
        }
        if (this.timeZoneOffset != report.timeZoneOffset) {
            return false;
        }
        if (this.flags != report.flags) {
            return false;
        }
        if (!Objects.equals(this.feedEntries, report.feedEntries)) {
            return false;
        }
        if (!Objects.equals(this.launches, report.launches)) {
            return false;
        }
        if (!Objects.equals(this.notifications, report.notifications)) {
            return false;
        }
        if (!Objects.equals(this.activities, report.activities)) {
            return false;
        }
        if (!Objects.equals(this.surveyResults, report.surveyResults)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = (this.usageId.hashCode() * 31 + this.versionCode) * 31;
        long uploadTime = this.uploadTime;
        long startTime = this.startTime;
        long endTime = this.endTime;
        result = (((((result + (int) (uploadTime ^ uploadTime >>> 32)) * 31
                + (int) (startTime ^ startTime >>> 32)) * 31
                + (int) (endTime ^ endTime >>> 32)) * 31 + this.timeZoneOffset) * 31
                + this.flags) * 31;
        result = (this.feedEntries.hashCode() + result) * 31;
        result = (this.launches.hashCode() + result) * 31;
        result = (this.notifications.hashCode() + result) * 31;
        result = (this.activities.hashCode() + result) * 31;
        return this.surveyResults.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "UsageReport(usageId=" + this.usageId + ", versionCode=" + this.versionCode + ", uploadTime="
                + this.uploadTime + ", startTime=" + this.startTime + ", endTime=" + this.endTime
                + ", timeZoneOffset=" + this.timeZoneOffset + ", flags=" + this.flags
                + ", feedEntries=" + this.feedEntries + ", launches=" + this.launches + ", notifications="
                + this.notifications + ", activities=" + this.activities + ", surveyResults=" + this.surveyResults + ")";
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("dralalio.launcher.backend.analytics.usage.model.UsageReport",
                    INSTANCE, 12);
            serialDescriptor.addElement("usageId", false);
            serialDescriptor.addElement("versionCode", false);
            serialDescriptor.addElement("uploadTime", false);
            serialDescriptor.addElement("startTime", false);
            serialDescriptor.addElement("endTime", false);
            serialDescriptor.addElement("timeZoneOffset", false);
            serialDescriptor.addElement("flags", false);
            serialDescriptor.addElement("feedEntries", true);
            serialDescriptor.addElement("launches", true);
            serialDescriptor.addElement("notifications", true);
            serialDescriptor.addElement("activities", true);
            serialDescriptor.addElement("surveyResults", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            KSerializer[] fields = UsageReport.fieldSerializers;
            KSerializer[] serializers = new KSerializer[12];
            serializers[0] = UuidSerializer.INSTANCE;
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            serializers[1] = intSerializer;
            LongSerializer longSerializer = LongSerializer.INSTANCE;
            serializers[2] = longSerializer;
            serializers[3] = longSerializer;
            serializers[4] = longSerializer;
            serializers[5] = intSerializer;
            serializers[6] = intSerializer;
            serializers[7] = fields[7];
            serializers[8] = fields[8];
            serializers[9] = fields[9];
            serializers[10] = fields[10];
            serializers[11] = fields[11];
            return serializers;
        }

        @Override
        public UsageReport deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            KSerializer[] fields = UsageReport.fieldSerializers;
            input.decodeSequentially();
            UuidSerializer uuidSerializer = UuidSerializer.INSTANCE;
            List feedEntries = null;
            List surveyResults = null;
            List activities = null;
            UUID usageId = null;
            long uploadTime = 0L;
            long startTime = 0L;
            long endTime = 0L;
            int seen = 0;
            int versionCode = 0;
            int timeZoneOffset = 0;
            int flags = 0;
            int readMore = 1;
            List launches = null;
            List notifications = null;
            while (readMore != 0) {
                int index = input.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        readMore = 0;
                        continue;
                    case 0:
                        usageId = (UUID) input.decodeSerializableElement(descriptor, 0, uuidSerializer, usageId);
                        seen |= 1;
                        break;
                    case 1:
                        versionCode = input.decodeIntElement(descriptor, 1);
                        seen |= 2;
                        break;
                    case 2:
                        uploadTime = input.decodeLongElement(descriptor, 2);
                        seen |= 4;
                        break;
                    case 3:
                        startTime = input.decodeLongElement(descriptor, 3);
                        seen |= 8;
                        break;
                    case 4:
                        endTime = input.decodeLongElement(descriptor, 4);
                        seen |= 0x10;
                        break;
                    case 5:
                        timeZoneOffset = input.decodeIntElement(descriptor, 5);
                        seen |= 0x20;
                        break;
                    case 6:
                        flags = input.decodeIntElement(descriptor, 6);
                        seen |= 0x40;
                        break;
                    case 7:
                        feedEntries = (List) input.decodeSerializableElement(descriptor, 7, fields[7], feedEntries);
                        seen |= 0x80;
                        break;
                    case 8:
                        launches = (List) input.decodeSerializableElement(descriptor, 8, fields[8], launches);
                        seen |= 0x100;
                        break;
                    case 9:
                        notifications = (List) input.decodeSerializableElement(descriptor, 9, fields[9], notifications);
                        seen |= 0x200;
                        break;
                    case 10:
                        activities = (List) input.decodeSerializableElement(descriptor, 10, fields[10], activities);
                        seen |= 0x400;
                        break;
                    case 11:
                        surveyResults = (List) input.decodeSerializableElement(descriptor, 11, fields[11], surveyResults);
                        seen |= 0x800;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            input.endStructure(descriptor);
            return new UsageReport(seen, usageId, versionCode, uploadTime, startTime, endTime, timeZoneOffset, flags,
                    feedEntries, launches, notifications, activities, surveyResults);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, UsageReport report) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            UuidSerializer uuidSerializer = UuidSerializer.INSTANCE;
            UUID usageId = report.usageId;
            output.encodeSerializableElement(descriptor, 0, uuidSerializer, usageId);
            output.encodeIntElement(descriptor, 1, report.versionCode);
            output.encodeLongElement(descriptor, 2, report.uploadTime);
            output.encodeLongElement(descriptor, 3, report.startTime);
            output.encodeLongElement(descriptor, 4, report.endTime);
            output.encodeIntElement(descriptor, 5, report.timeZoneOffset);
            output.encodeIntElement(descriptor, 6, report.flags);
            // empty lists are skipped unless defaults are encoded
            boolean encodeDefaults = output.shouldEncodeElementDefault(descriptor, 7);
            EmptyList empty = EmptyList.INSTANCE;
            List feedEntries = report.feedEntries;
            boolean writeFeedEntries = encodeDefaults || !Objects.equals(feedEntries, empty);
            KSerializer[] fields = UsageReport.fieldSerializers;
            if (writeFeedEntries) {
                output.encodeSerializableElement(descriptor, 7, fields[7], feedEntries);
            }
            encodeDefaults = output.shouldEncodeElementDefault(descriptor, 8);
            List launches = report.launches;
            if (encodeDefaults || !Objects.equals(launches, empty)) {
                output.encodeSerializableElement(descriptor, 8, fields[8], launches);
            }
            encodeDefaults = output.shouldEncodeElementDefault(descriptor, 9);
            List notifications = report.notifications;
            if (encodeDefaults || !Objects.equals(notifications, empty)) {
                output.encodeSerializableElement(descriptor, 9, fields[9], notifications);
            }
            encodeDefaults = output.shouldEncodeElementDefault(descriptor, 10);
            List activities = report.activities;
            if (encodeDefaults || !Objects.equals(activities, empty)) {
                output.encodeSerializableElement(descriptor, 10, fields[10], activities);
            }
            encodeDefaults = output.shouldEncodeElementDefault(descriptor, 11);
            List surveyResults = report.surveyResults;
            if (encodeDefaults || !Objects.equals(surveyResults, empty)) {
                output.encodeSerializableElement(descriptor, 11, fields[11], surveyResults);
            }
            output.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (UsageReport) value);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public static final class Activity {
        public static final Companion Companion = new Companion();
        public final int type;
        public final long startTime;
        public final long duration;
        public final int timeZoneOffset;
        public final int flags;

        public Activity(int type, int timeZoneOffset, int flags, long startTime, long duration) {
            this.type = type;
            this.startTime = startTime;
            this.duration = duration;
            this.timeZoneOffset = timeZoneOffset;
            this.flags = flags;
        }

        public Activity(int seen, int type, long startTime, long duration, int timeZoneOffset, int flags) {
            // all five fields are required
            if (31 != (seen & 0x1f)) {
                PluginExceptionsKt.throwMissingFieldException(seen, 31, $serializer.INSTANCE.getDescriptor());
                throw null;
            }
            this.type = type;
            this.startTime = startTime;
            this.duration = duration;
            this.timeZoneOffset = timeZoneOffset;
            this.flags = flags;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Activity)) {
                return false;
            }
            Activity activity = (Activity) other;
            return this.type == activity.type && this.startTime == activity.startTime
                    && this.duration == activity.duration && this.timeZoneOffset == activity.timeZoneOffset
                    && this.flags == activity.flags;
        }

        @Override
        public final int hashCode() {
            int result = this.type * 31;
            long startTime = this.startTime;
            long duration = this.duration;
            return (((result + (int) (startTime ^ startTime >>> 32)) * 31
                    + (int) (duration ^ duration >>> 32)) * 31 + this.timeZoneOffset) * 31
                    + this.flags;
        }

        @Override
        public final String toString() {
            return "Activity(type=" + this.type + ", startTime=" + this.startTime + ", duration=" + this.duration
                    + ", timeZoneOffset=" + this.timeZoneOffset + ", flags=" + this.flags + ")";
        }

        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final PluginGeneratedSerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("dralalio.launcher.backend.analytics.usage.model.UsageReport.Activity",
                        INSTANCE, 5);
                serialDescriptor.addElement("type", false);
                serialDescriptor.addElement("startTime", false);
                serialDescriptor.addElement("duration", false);
                serialDescriptor.addElement("timeZoneOffset", false);
                serialDescriptor.addElement("flags", false);
                descriptor = serialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public KSerializer[] childSerializers() {
                KSerializer[] serializers = new KSerializer[]{IntSerializer.INSTANCE, LongSerializer.INSTANCE, LongSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
                return serializers;
            }

            @Override
            public Activity deserialize(Decoder decoder) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeDecoder input = decoder.beginStructure(descriptor);
                input.decodeSequentially();
                long startTime = 0L;
                long duration = 0L;
                boolean readMore = true;
                int seen = 0;
                int type = 0;
                int timeZoneOffset = 0;
                int flags = 0;

                while (readMore) {
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            readMore = false;
                            break;
                        case 0:
                            type = input.decodeIntElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            startTime = input.decodeLongElement(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            duration = input.decodeLongElement(descriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            timeZoneOffset = input.decodeIntElement(descriptor, 3);
                            seen |= 8;
                            break;
                        case 4:
                            flags = input.decodeIntElement(descriptor, 4);
                            seen |= 0x10;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }

                input.endStructure(descriptor);
                return new Activity(seen, type, startTime, duration, timeZoneOffset, flags);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            public void serialize(Encoder encoder, Activity activity) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(descriptor);
                output.encodeIntElement(descriptor, 0, activity.type);
                output.encodeLongElement(descriptor, 1, activity.startTime);
                output.encodeLongElement(descriptor, 2, activity.duration);
                output.encodeIntElement(descriptor, 3, activity.timeZoneOffset);
                output.encodeIntElement(descriptor, 4, activity.flags);
                output.endStructure(descriptor);
            }

            @Override
            public void serialize(Encoder encoder, Object value) {
                serialize(encoder, (Activity) value);
            }

            @Override
            public KSerializer[] typeParametersSerializers() {
                return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
            }
        }

        public static final class Companion {
            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class FeedEntry {
        public static final Companion Companion = new Companion();
        public final String packageName;
        public final String className;
        public final int infoType;
        public final int feedType;
        public final int feedGroup;
        public final int flags;

        public FeedEntry(int infoType, int feedType, int feedGroup, int flags, String packageName, String className) {
            this.packageName = packageName;
            this.className = className;
            this.infoType = infoType;
            this.feedType = feedType;
            this.feedGroup = feedGroup;
            this.flags = flags;
        }

        public FeedEntry(int seen, String packageName, String className, int infoType, int feedType, int feedGroup,
                int flags) {
            // all six fields are required
            if (63 != (seen & 0x3f)) {
                PluginExceptionsKt.throwMissingFieldException(seen, 63, $serializer.INSTANCE.getDescriptor());
                throw null;
            }
            this.packageName = packageName;
            this.className = className;
            this.infoType = infoType;
            this.feedType = feedType;
            this.feedGroup = feedGroup;
            this.flags = flags;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FeedEntry)) {
                return false;
            }
            FeedEntry entry = (FeedEntry) other;
            return Objects.equals(this.packageName, entry.packageName)
                    && Objects.equals(this.className, entry.className) && this.infoType == entry.infoType
                    && this.feedType == entry.feedType && this.feedGroup == entry.feedGroup
                    && this.flags == entry.flags;
        }

        @Override
        public final int hashCode() {
            int result = this.packageName.hashCode() * 31;
            String className = this.className;
            return ((((result + (className == null ? 0 : className.hashCode())) * 31
                    + this.infoType) * 31 + this.feedType) * 31 + this.feedGroup) * 31
                    + this.flags;
        }

        @Override
        public final String toString() {
            return "FeedEntry(packageName=" + this.packageName + ", className=" + this.className + ", infoType="
                    + this.infoType + ", feedType=" + this.feedType + ", feedGroup=" + this.feedGroup + ", flags="
                    + this.flags + ")";
        }

        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final PluginGeneratedSerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("dralalio.launcher.backend.analytics.usage.model.UsageReport.FeedEntry",
                        INSTANCE, 6);
                serialDescriptor.addElement("packageName", false);
                serialDescriptor.addElement("className", false);
                serialDescriptor.addElement("infoType", false);
                serialDescriptor.addElement("feedType", false);
                serialDescriptor.addElement("feedGroup", false);
                serialDescriptor.addElement("flags", false);
                descriptor = serialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public KSerializer[] childSerializers() {
                KSerializer[] serializers = new KSerializer[]{StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
                return serializers;
            }

            @Override
            public FeedEntry deserialize(Decoder decoder) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeDecoder input = decoder.beginStructure(descriptor);
                input.decodeSequentially();
                int seen = 0;
                String packageName = null;
                String className = null;
                int infoType = 0;
                int feedType = 0;
                int feedGroup = 0;
                int flags = 0;
                boolean readMore = true;

                while (readMore) {
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            readMore = false;
                            break;
                        case 0:
                            packageName = input.decodeStringElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            className = (String) input.decodeNullableSerializableElement(descriptor, 1,
                                    StringSerializer.INSTANCE, className);
                            seen |= 2;
                            break;
                        case 2:
                            infoType = input.decodeIntElement(descriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            feedType = input.decodeIntElement(descriptor, 3);
                            seen |= 8;
                            break;
                        case 4:
                            feedGroup = input.decodeIntElement(descriptor, 4);
                            seen |= 0x10;
                            break;
                        case 5:
                            flags = input.decodeIntElement(descriptor, 5);
                            seen |= 0x20;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }

                input.endStructure(descriptor);
                return new FeedEntry(seen, packageName, className, infoType, feedType, feedGroup, flags);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            public void serialize(Encoder encoder, FeedEntry entry) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(descriptor);
                output.encodeStringElement(descriptor, 0, entry.packageName);
                output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, entry.className);
                output.encodeIntElement(descriptor, 2, entry.infoType);
                output.encodeIntElement(descriptor, 3, entry.feedType);
                output.encodeIntElement(descriptor, 4, entry.feedGroup);
                output.encodeIntElement(descriptor, 5, entry.flags);
                output.endStructure(descriptor);
            }

            @Override
            public void serialize(Encoder encoder, Object value) {
                serialize(encoder, (FeedEntry) value);
            }

            @Override
            public KSerializer[] typeParametersSerializers() {
                return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
            }
        }

        public static final class Companion {
            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }
    }

    public static final class Launch {
        public static final Companion Companion = new Companion();
        public final String packageName;
        public final String className;
        public final int infoType;
        public final long time;
        public final int timeZoneOffset;
        public final int duration;
        public final int flags;

        public Launch(int seen, String packageName, String className, int infoType, long time, int timeZoneOffset,
                int duration, int flags) {
            // all seven fields are required
            if (127 != (seen & 0x7f)) {
                PluginExceptionsKt.throwMissingFieldException(seen, 127, $serializer.INSTANCE.getDescriptor());
                throw null;
            }
            this.packageName = packageName;
            this.className = className;
            this.infoType = infoType;
            this.time = time;
            this.timeZoneOffset = timeZoneOffset;
            this.duration = duration;
            this.flags = flags;
        }

        public Launch(String packageName, String className, int infoType, long time, int timeZoneOffset,
                int duration, int flags) {
            this.packageName = packageName;
            this.className = className;
            this.infoType = infoType;
            this.time = time;
            this.timeZoneOffset = timeZoneOffset;
            this.duration = duration;
            this.flags = flags;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Launch)) {
                return false;
            }
            Launch launch = (Launch) other;
            return Objects.equals(this.packageName, launch.packageName)
                    && Objects.equals(this.className, launch.className) && this.infoType == launch.infoType
                    && this.time == launch.time && this.timeZoneOffset == launch.timeZoneOffset
                    && this.duration == launch.duration && this.flags == launch.flags;
        }

        @Override
        public final int hashCode() {
            int result = this.packageName.hashCode() * 31;
            String className = this.className;
            result = ((result + (className == null ? 0 : className.hashCode())) * 31
                    + this.infoType) * 31;
            long time = this.time;
            return (((result + (int) (time ^ time >>> 32)) * 31 + this.timeZoneOffset) * 31
                    + this.duration) * 31 + this.flags;
        }

        @Override
        public final String toString() {
            return "Launch(packageName=" + this.packageName + ", className=" + this.className + ", infoType="
                    + this.infoType + ", time=" + this.time + ", timeZoneOffset=" + this.timeZoneOffset
                    + ", duration=" + this.duration + ", flags=" + this.flags + ")";
        }

        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final PluginGeneratedSerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("dralalio.launcher.backend.analytics.usage.model.UsageReport.Launch",
                        INSTANCE, 7);
                serialDescriptor.addElement("packageName", false);
                serialDescriptor.addElement("className", false);
                serialDescriptor.addElement("infoType", false);
                serialDescriptor.addElement("time", false);
                serialDescriptor.addElement("timeZoneOffset", false);
                serialDescriptor.addElement("duration", false);
                serialDescriptor.addElement("flags", false);
                descriptor = serialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public KSerializer[] childSerializers() {
                KSerializer[] serializers = new KSerializer[]{StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), IntSerializer.INSTANCE, LongSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
                return serializers;
            }

            @Override
            public Launch deserialize(Decoder decoder) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeDecoder input = decoder.beginStructure(descriptor);
                input.decodeSequentially();
                String packageName = null;
                String className = null;
                long time = 0L;
                boolean readMore = true;
                int seen = 0;
                int infoType = 0;
                int timeZoneOffset = 0;
                int duration = 0;
                int flags = 0;

                while (readMore) {
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            readMore = false;
                            break;
                        case 0:
                            packageName = input.decodeStringElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            className = (String) input.decodeNullableSerializableElement(descriptor, 1,
                                    StringSerializer.INSTANCE, className);
                            seen |= 2;
                            break;
                        case 2:
                            infoType = input.decodeIntElement(descriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            time = input.decodeLongElement(descriptor, 3);
                            seen |= 8;
                            break;
                        case 4:
                            timeZoneOffset = input.decodeIntElement(descriptor, 4);
                            seen |= 0x10;
                            break;
                        case 5:
                            duration = input.decodeIntElement(descriptor, 5);
                            seen |= 0x20;
                            break;
                        case 6:
                            flags = input.decodeIntElement(descriptor, 6);
                            seen |= 0x40;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }

                input.endStructure(descriptor);
                return new Launch(seen, packageName, className, infoType, time, timeZoneOffset, duration, flags);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            public void serialize(Encoder encoder, Launch launch) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(descriptor);
                output.encodeStringElement(descriptor, 0, launch.packageName);
                output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, launch.className);
                output.encodeIntElement(descriptor, 2, launch.infoType);
                output.encodeLongElement(descriptor, 3, launch.time);
                output.encodeIntElement(descriptor, 4, launch.timeZoneOffset);
                output.encodeIntElement(descriptor, 5, launch.duration);
                output.encodeIntElement(descriptor, 6, launch.flags);
                output.endStructure(descriptor);
            }

            @Override
            public void serialize(Encoder encoder, Object value) {
                serialize(encoder, (Launch) value);
            }

            @Override
            public KSerializer[] typeParametersSerializers() {
                return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
            }
        }

        public static final class Companion {
            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }
    }

    public static final class Notification {
        public static final Companion Companion = new Companion();
        public final String packageName;
        public final long postTime;
        public final long removalTime;
        public final int timeZoneOffset;
        public final int removeReason;
        public final String category;
        public final Integer userSentiment;
        public final int importance;
        public final int flags;

        public Notification(int seen, String packageName, long postTime, long removalTime, int timeZoneOffset,
                int removeReason, String category, Integer userSentiment, int importance, int flags) {
            // all nine fields are required
            if (511 != (seen & 0x1ff)) {
                PluginExceptionsKt.throwMissingFieldException(seen, 511, $serializer.INSTANCE.getDescriptor());
                throw null;
            }
            this.packageName = packageName;
            this.postTime = postTime;
            this.removalTime = removalTime;
            this.timeZoneOffset = timeZoneOffset;
            this.removeReason = removeReason;
            this.category = category;
            this.userSentiment = userSentiment;
            this.importance = importance;
            this.flags = flags;
        }

        public Notification(String packageName, long postTime, long removalTime, int timeZoneOffset, int removeReason,
                String category, Integer userSentiment, int importance, int flags) {
            this.packageName = packageName;
            this.postTime = postTime;
            this.removalTime = removalTime;
            this.timeZoneOffset = timeZoneOffset;
            this.removeReason = removeReason;
            this.category = category;
            this.userSentiment = userSentiment;
            this.importance = importance;
            this.flags = flags;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Notification)) {
                return false;
            }
            Notification notification = (Notification) other;
            return Objects.equals(this.packageName, notification.packageName)
                    && this.postTime == notification.postTime && this.removalTime == notification.removalTime
                    && this.timeZoneOffset == notification.timeZoneOffset
                    && this.removeReason == notification.removeReason
                    && Objects.equals(this.category, notification.category)
                    && Objects.equals(this.userSentiment, notification.userSentiment)
                    && this.importance == notification.importance && this.flags == notification.flags;
        }

        @Override
        public final int hashCode() {
            int result = this.packageName.hashCode() * 31;
            long postTime = this.postTime;
            long removalTime = this.removalTime;
            result = ((((result + (int) (postTime ^ postTime >>> 32)) * 31
                    + (int) (removalTime ^ removalTime >>> 32)) * 31 + this.timeZoneOffset) * 31
                    + this.removeReason) * 31;
            String category = this.category;
            result = (result + (category == null ? 0 : category.hashCode())) * 31;
            Integer userSentiment = this.userSentiment;
            return ((result + (userSentiment != null ? userSentiment.hashCode() : 0)) * 31
                    + this.importance) * 31 + this.flags;
        }

        @Override
        public final String toString() {
            return "Notification(packageName=" + this.packageName + ", postTime=" + this.postTime + ", removalTime="
                    + this.removalTime + ", timeZoneOffset=" + this.timeZoneOffset + ", removeReason="
                    + this.removeReason + ", category=" + this.category + ", userSentiment=" + this.userSentiment
                    + ", importance=" + this.importance + ", flags=" + this.flags + ")";
        }

        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final PluginGeneratedSerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("dralalio.launcher.backend.analytics.usage.model.UsageReport.Notification",
                        INSTANCE, 9);
                serialDescriptor.addElement("packageName", false);
                serialDescriptor.addElement("postTime", false);
                serialDescriptor.addElement("removalTime", false);
                serialDescriptor.addElement("timeZoneOffset", false);
                serialDescriptor.addElement("removeReason", false);
                serialDescriptor.addElement("category", false);
                serialDescriptor.addElement("userSentiment", false);
                serialDescriptor.addElement("importance", false);
                serialDescriptor.addElement("flags", false);
                descriptor = serialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public KSerializer[] childSerializers() {
                KSerializer[] serializers = new KSerializer[]{StringSerializer.INSTANCE, LongSerializer.INSTANCE, LongSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), IntSerializer.INSTANCE, IntSerializer.INSTANCE};
                return serializers;
            }

            @Override
            public Notification deserialize(Decoder decoder) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeDecoder input = decoder.beginStructure(descriptor);
                input.decodeSequentially();
                String category = null;
                String packageName = null;
                long postTime = 0L;
                long removalTime = 0L;
                boolean readMore = true;
                int seen = 0;
                int timeZoneOffset = 0;
                int removeReason = 0;
                int importance = 0;
                int flags = 0;
                Integer userSentiment = null;

                while (readMore) {
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            readMore = false;
                            break;
                        case 0:
                            packageName = input.decodeStringElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            postTime = input.decodeLongElement(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            removalTime = input.decodeLongElement(descriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            timeZoneOffset = input.decodeIntElement(descriptor, 3);
                            seen |= 8;
                            break;
                        case 4:
                            removeReason = input.decodeIntElement(descriptor, 4);
                            seen |= 0x10;
                            break;
                        case 5:
                            category = (String) input.decodeNullableSerializableElement(descriptor, 5,
                                    StringSerializer.INSTANCE, category);
                            seen |= 0x20;
                            break;
                        case 6:
                            userSentiment = (Integer) input.decodeNullableSerializableElement(descriptor, 6,
                                    IntSerializer.INSTANCE, userSentiment);
                            seen |= 0x40;
                            break;
                        case 7:
                            importance = input.decodeIntElement(descriptor, 7);
                            seen |= 0x80;
                            break;
                        case 8:
                            flags = input.decodeIntElement(descriptor, 8);
                            seen |= 0x100;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }

                input.endStructure(descriptor);
                return new Notification(seen, packageName, postTime, removalTime, timeZoneOffset, removeReason, category,
                        userSentiment, importance, flags);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            public void serialize(Encoder encoder, Notification notification) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(descriptor);
                output.encodeStringElement(descriptor, 0, notification.packageName);
                output.encodeLongElement(descriptor, 1, notification.postTime);
                output.encodeLongElement(descriptor, 2, notification.removalTime);
                output.encodeIntElement(descriptor, 3, notification.timeZoneOffset);
                output.encodeIntElement(descriptor, 4, notification.removeReason);
                output.encodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE,
                        notification.category);
                output.encodeNullableSerializableElement(descriptor, 6, IntSerializer.INSTANCE,
                        notification.userSentiment);
                output.encodeIntElement(descriptor, 7, notification.importance);
                output.encodeIntElement(descriptor, 8, notification.flags);
                output.endStructure(descriptor);
            }

            @Override
            public void serialize(Encoder encoder, Object value) {
                serialize(encoder, (Notification) value);
            }

            @Override
            public KSerializer[] typeParametersSerializers() {
                return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
            }
        }

        public static final class Companion {
            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }
    }

    public static final class SurveyResult {
        public static final Companion Companion = new Companion();
        public final int questionType;
        public final String questionReference;
        public final int answer;
        public final long time;
        public final int timeZoneOffset;
        public final int flags;

        public SurveyResult(int seen, int questionType, String questionReference, int answer, long time,
                int timeZoneOffset, int flags) {
            // all six fields are required
            if (63 != (seen & 0x3f)) {
                PluginExceptionsKt.throwMissingFieldException(seen, 63, $serializer.INSTANCE.getDescriptor());
                throw null;
            }
            this.questionType = questionType;
            this.questionReference = questionReference;
            this.answer = answer;
            this.time = time;
            this.timeZoneOffset = timeZoneOffset;
            this.flags = flags;
        }

        public SurveyResult(int questionType, String questionReference, int answer, long time, int timeZoneOffset,
                int flags) {
            this.questionType = questionType;
            this.questionReference = questionReference;
            this.answer = answer;
            this.time = time;
            this.timeZoneOffset = timeZoneOffset;
            this.flags = flags;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SurveyResult)) {
                return false;
            }
            SurveyResult result = (SurveyResult) other;
            return this.questionType == result.questionType
                    && Objects.equals(this.questionReference, result.questionReference)
                    && this.answer == result.answer && this.time == result.time
                    && this.timeZoneOffset == result.timeZoneOffset && this.flags == result.flags;
        }

        @Override
        public final int hashCode() {
            int result = this.questionType * 31;
            result = (ObjectUtils.hashCombine(this.questionReference, result, 31) + this.answer) * 31;
            long time = this.time;
            return ((result + (int) (time ^ time >>> 32)) * 31 + this.timeZoneOffset) * 31
                    + this.flags;
        }

        @Override
        public final String toString() {
            return "SurveyResult(questionType=" + this.questionType + ", questionReference=" + this.questionReference
                    + ", answer=" + this.answer + ", time=" + this.time + ", timeZoneOffset=" + this.timeZoneOffset
                    + ", flags=" + this.flags + ")";
        }

        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            private static final PluginGeneratedSerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("dralalio.launcher.backend.analytics.usage.model.UsageReport.SurveyResult",
                        INSTANCE, 6);
                serialDescriptor.addElement("questionType", false);
                serialDescriptor.addElement("questionReference", false);
                serialDescriptor.addElement("answer", false);
                serialDescriptor.addElement("time", false);
                serialDescriptor.addElement("timeZoneOffset", false);
                serialDescriptor.addElement("flags", false);
                descriptor = serialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public KSerializer[] childSerializers() {
                KSerializer[] serializers = new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, LongSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
                return serializers;
            }

            @Override
            public SurveyResult deserialize(Decoder decoder) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeDecoder input = decoder.beginStructure(descriptor);
                input.decodeSequentially();
                int seen = 0;
                String questionReference = null;
                long time = 0L;
                int questionType = 0;
                int answer = 0;
                int timeZoneOffset = 0;
                int flags = 0;
                boolean readMore = true;

                while (readMore) {
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            readMore = false;
                            break;
                        case 0:
                            questionType = input.decodeIntElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            questionReference = input.decodeStringElement(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            answer = input.decodeIntElement(descriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            time = input.decodeLongElement(descriptor, 3);
                            seen |= 8;
                            break;
                        case 4:
                            timeZoneOffset = input.decodeIntElement(descriptor, 4);
                            seen |= 0x10;
                            break;
                        case 5:
                            flags = input.decodeIntElement(descriptor, 5);
                            seen |= 0x20;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }

                input.endStructure(descriptor);
                return new SurveyResult(seen, questionType, questionReference, answer, time, timeZoneOffset, flags);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            public void serialize(Encoder encoder, SurveyResult result) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(descriptor);
                output.encodeIntElement(descriptor, 0, result.questionType);
                output.encodeStringElement(descriptor, 1, result.questionReference);
                output.encodeIntElement(descriptor, 2, result.answer);
                output.encodeLongElement(descriptor, 3, result.time);
                output.encodeIntElement(descriptor, 4, result.timeZoneOffset);
                output.encodeIntElement(descriptor, 5, result.flags);
                output.endStructure(descriptor);
            }

            @Override
            public void serialize(Encoder encoder, Object value) {
                serialize(encoder, (SurveyResult) value);
            }

            @Override
            public KSerializer[] typeParametersSerializers() {
                return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
            }
        }

        public static final class Companion {
            public final KSerializer serializer() {
                return $serializer.INSTANCE;
            }
        }
    }
}
