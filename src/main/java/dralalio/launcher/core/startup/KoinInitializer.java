package dralalio.launcher.core.startup;

import android.content.Context;

import b.AndroidKoinConfig;
import b.KoinAppContainer;
import b.KoinGlobalState;
import b.KoinInitializerCompanion;
import b.KoinModules;
import b.KoinRuntime;
import b.KoinStartupTracker;
import b.StartedEvent;
import b.StartupInitializer;
import b.StartupStats;

import java.util.List;

import org.koin.core.error.KoinAppAlreadyStartedException;

public final class KoinInitializer implements StartupInitializer {
    public static final KoinInitializerCompanion Companion = new KoinInitializerCompanion();

    @Override
    public final Object initKoin(Context context) throws KoinAppAlreadyStartedException {
        AndroidKoinConfig androidKoinConfig = new AndroidKoinConfig(context, 0);
        KoinAppContainer koinApplication;
        // Only one global Koin instance may be registered
        synchronized (KoinGlobalState.lock) {
            koinApplication = new KoinAppContainer();
            if (KoinGlobalState.koinInstance != null) {
                throw new KoinAppAlreadyStartedException();
            }
            KoinGlobalState.koinInstance = koinApplication.koin;
            androidKoinConfig.applyTo(koinApplication);
            koinApplication.start();
        }
        StartupStats startupStats = KoinStartupTracker.getInstance().stats;
        startupStats.getClass();
        long currentTimeMillis = System.currentTimeMillis() - startupStats.startTimeMillis;
        KoinRuntime koin = startupStats.koin;
        koin.getClass();
        StartedEvent startedEvent = new StartedEvent(koin, currentTimeMillis, "Koin initialized");
        koin.logger.info(startedEvent);
        return koinApplication;
    }

    @Override
    public final List getModules() {
        return KoinModules.modules;
    }
}
