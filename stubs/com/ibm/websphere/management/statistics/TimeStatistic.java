// Stand-in for the WebSphere application server's TimeStatistic type: not part of this library.
package com.ibm.websphere.management.statistics;

/**
 * Empty here, while WebSphere's TimeStatistic declares getTotalTime and others.
 */
public interface TimeStatistic extends Statistic {
}
