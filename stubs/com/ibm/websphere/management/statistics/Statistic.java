// Stand-in for the WebSphere application server's Statistic type: not part of this library.
package com.ibm.websphere.management.statistics;

/**
 * Declares no methods here, unlike WebSphere's Statistic, which declares getName.
 */
public interface Statistic {
}
