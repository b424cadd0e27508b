// Stand-in for the WebSphere application server's Stats type: not part of this library.
package com.ibm.websphere.management.statistics;

public interface Stats {
    public Statistic getStatistic(String name);

    public String[] getStatisticNames();

    public Statistic[] getStatistics();
}
