/*
 * Adds only its own factory to RangeStatistic: create hands the host and name to the Factory that
 * Peer finds as BoundedRangeStatisticImpl$Factory.
 */
package com.adobe.jmx.statistics;

import com.adobe.util.Peer;

/**
 * A value that goes up and down within bounds.
 */
public abstract class BoundedRangeStatistic extends RangeStatistic {

    public interface Factory {
        public BoundedRangeStatistic create(StatisticsHost host, String name);
    }

    /**
     * Looked up once when the class loads; a missing implementation makes that load fail.
     */
    private static final Factory factory = (Factory)Peer.getSingleton(Factory.class);

    public static BoundedRangeStatistic create(StatisticsHost host, String name) {
        return factory.create(host, name);
    }

    protected BoundedRangeStatistic(StatisticsHost host, String name) {
        super(host, name);
    }
}
