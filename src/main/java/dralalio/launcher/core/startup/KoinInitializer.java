/*
 * Starts the global Koin container from the app context when androidx.startup runs this
 * initializer. It then logs how long startup took, measured from a start time held in the
 * tracker's stats, and returns the started application.
 */
package dralalio.launcher.core.startup;

import android.content.Context;

import b.AndroidKoinConfig;
import b.KoinInitializerCompanion;
import b.KoinStartupTracker;
import b.StartedEvent;
import b.StartupStats;

import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import org.koin.core.Koin;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;

public final class KoinInitializer implements Initializer {
    public static final KoinInitializerCompanion Companion = new KoinInitializerCompanion();

    @Override
    public final Object create(Context context) {
        AndroidKoinConfig androidKoinConfig = new AndroidKoinConfig(context, 0);
        KoinApplication koinApplication;
        // Only one global Koin instance may be registered
        koinApplication = GlobalContext.INSTANCE.startKoin(androidKoinConfig);
        StartupStats startupStats = KoinStartupTracker.getInstance().stats;
        // Throws NullPointerException if the tracker holds no stats yet.
        startupStats.getClass();
        // Elapsed milliseconds: a start time of 1000 and a current time of 1250 give 250, which
        // goes into the logged event text.
        long currentTimeMillis = System.currentTimeMillis() - startupStats.startTimeMillis;
        Koin koin = startupStats.koin;
        koin.getClass();
        StartedEvent startedEvent = new StartedEvent(koin, currentTimeMillis, "Koin initialized");
        koin.getLogger().info(startedEvent.toString());
        // androidx.startup hands this KoinApplication back to anything that asks for this
        // initializer's result.
        return koinApplication;
    }

    @Override
    public final List dependencies() {
        // No other initializer has to run first, so this one can run as soon as startup reaches
        // it.
        return Collections.emptyList();
    }
}
