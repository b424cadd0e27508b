/*
 * Accumulates amounts into count, which subclasses can read; create obtains instances from the
 * Factory that Peer finds as CountStatisticImpl$Factory.
 */
package com.adobe.jmx.statistics;

import com.adobe.util.Peer;

/**
 * A count that only grows.
 */
public abstract class CountStatistic extends Statistic {

    public interface Factory {
        public CountStatistic create(StatisticsHost host, String name);
    }

    private static final Factory factory = (Factory)Peer.getSingleton(Factory.class);

    public static CountStatistic create(StatisticsHost host, String name) {
        return factory.create(host, name);
    }

    protected long count;

    protected CountStatistic(StatisticsHost host, String name) {
        super(host, name);
    }

    /**
     * Synchronized so that concurrent adds are not lost between the read and the write.
     */
    public synchronized void add(long amount) {
        count += amount;
    }
}
