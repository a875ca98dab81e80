package g.a.a.u;

import org.threeten.bp.zone.ZoneRulesProvider;

import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class g_2 {

    public static final AtomicBoolean a = new AtomicBoolean(false);

    public static final AtomicReference<g_2> b = new AtomicReference<>();

    public abstract void a();

    /**
     * Registers every provider found through {@link ServiceLoader}.
     */
    public static class a_2 extends g_2 {

        @Override
        public void a() {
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
