/*
 * Accumulates added times into a total that is read under the same lock; create obtains instances
 * from the Factory that Peer finds as TimeStatisticImpl$Factory.
 */
package com.adobe.jmx.statistics;

import com.adobe.util.Peer;

/**
 * The time spent in some work, added up.
 */
public abstract class TimeStatistic extends Statistic {

    public interface Factory {
        public TimeStatistic create(StatisticsHost host, String name);
    }

    private static final Factory factory = (Factory)Peer.getSingleton(Factory.class);

    public static TimeStatistic create(StatisticsHost host, String name) {
        return factory.create(host, name);
    }

    private long totalTime;

    protected TimeStatistic(StatisticsHost host, String name) {
        super(host, name);
    }

    public synchronized long getTotalTime() {
        return totalTime;
    }

    /**
     * The sum has no bound; past Long.MAX_VALUE it wraps to a negative total.
     */
    public synchronized void addTime(long time) {
        totalTime += time;
    }
}
