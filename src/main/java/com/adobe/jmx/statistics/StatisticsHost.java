package com.adobe.jmx.statistics;

/**
 * Anything that holds statistics: it gives the provider they belong to.
 */
public interface StatisticsHost {
    /**
     * Statistics made with this host register in the provider returned here.
     */
    public StatisticsProvider getStatisticsProvider();
}
