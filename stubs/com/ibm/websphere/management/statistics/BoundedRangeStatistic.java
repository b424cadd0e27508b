// Stand-in for the WebSphere application server's BoundedRangeStatistic type: not part of this library.
package com.ibm.websphere.management.statistics;

public interface BoundedRangeStatistic extends RangeStatistic {
}
