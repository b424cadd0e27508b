/*
 * Holds a current value that callers set and read; create obtains instances from the Factory that
 * Peer finds as RangeStatisticImpl$Factory.
 */
package com.adobe.jmx.statistics;

import com.adobe.util.Peer;

/**
 * A value that goes up and down.
 */
public abstract class RangeStatistic extends Statistic {

    public interface Factory {
        public RangeStatistic create(StatisticsHost host, String name);
    }

    private static final Factory factory = (Factory)Peer.getSingleton(Factory.class);

    public static RangeStatistic create(StatisticsHost host, String name) {
        return factory.create(host, name);
    }

    private long current;

    protected RangeStatistic(StatisticsHost host, String name) {
        super(host, name);
    }

    /**
     * Both accessors lock the object, so a long written by one thread is never read half-updated
     * by another.
     */
    public synchronized long getCurrent() {
        return current;
    }

    public synchronized void setCurrent(long current) {
        this.current = current;
    }
}
