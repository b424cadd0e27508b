// Stand-in for the WebSphere application server's RangeStatistic type: not part of this library.
package com.ibm.websphere.management.statistics;

public interface RangeStatistic extends Statistic {
}
