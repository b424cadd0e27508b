/*
 * Management interface through which the WebSphere Stats view of a peer is read.
 */
package com.adobe.jmx.statistics;

import com.ibm.websphere.management.statistics.Stats;

public interface StatisticsProviderPeerImplMgmt {
    public Stats getStats();
}
