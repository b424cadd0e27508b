package com.adobe.jmx.statistics;

/**
 * A named statistic of a provider; once made it is one of the provider's statistics.
 */
public abstract class Statistic {

    protected final StatisticsProvider statisticsProvider;
    protected final String name;

    protected Statistic(StatisticsHost host, String name) {
        this.statisticsProvider = host.getStatisticsProvider();
        this.name = name;
        // Registers under its name; a second statistic with the same name replaces the first.
        statisticsProvider.statsBeans.put(name, this);
    }

    public String toString() {
        return name;
    }
}
