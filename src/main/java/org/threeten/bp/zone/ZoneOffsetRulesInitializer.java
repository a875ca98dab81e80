package org.threeten.bp.zone;

import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ZoneOffsetRulesInitializer {

    public static final AtomicBoolean a = new AtomicBoolean(false);

    public static final AtomicReference<ZoneOffsetRulesInitializer> b = new AtomicReference<>();

    public abstract void initializeProviders();

    /**
     * Registers every provider found through {@link ServiceLoader}.
     */
    public static class ServiceLoaderInitializer extends ZoneOffsetRulesInitializer {

        @Override
        public void initializeProviders() {
            // Providers are found through ZoneRulesProvider's own class loader. Only errors thrown
            // by registerProvider are caught; errors raised by the iterator escape the try.
            for (ZoneRulesProvider provider : ServiceLoader.load(ZoneRulesProvider.class, ZoneRulesProvider.class.getClassLoader())) {
                try {
                    ZoneRulesProvider.registerProvider(provider);
                } catch (ServiceConfigurationError ex) {
                    // providers blocked by a security manager are skipped
                    if (!(ex.getCause() instanceof SecurityException)) {
                        // Any other configuration error stops registration of every remaining
                        // provider.
                        throw ex;
                    }
                }
            }
        }

    }
}
