/*
 * Links a provider to its server-side view; the package-private constructor confines subclasses to
 * this package.
 */
package com.adobe.jmx.statistics;

/**
 * The server's side of a statistics provider.
 */
public abstract class StatisticsProviderPeer {

    public interface Factory {
        public StatisticsProviderPeer create(StatisticsProvider provider);
    }

    final StatisticsProvider provider;

    StatisticsProviderPeer(StatisticsProvider provider) {
        this.provider = provider;
    }
}
