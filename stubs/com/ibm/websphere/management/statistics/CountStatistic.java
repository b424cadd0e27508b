// Stand-in for the WebSphere application server's CountStatistic type: not part of this library.
package com.ibm.websphere.management.statistics;

/**
 * Empty here, while WebSphere's CountStatistic declares getCount.
 */
public interface CountStatistic extends Statistic {
}
