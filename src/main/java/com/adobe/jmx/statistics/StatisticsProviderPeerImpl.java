/*
 * Gives a statistics provider a WebSphere Stats view. The anonymous Stats object answers each
 * query by reading the provider's statsBeans map at call time, so its lookups, names and values
 * follow the map's current contents rather than a snapshot. The Factory builds one peer per
 * provider, and getStats returns that peer's single Stats object.
 */
package com.adobe.jmx.statistics;

import com.ibm.websphere.management.statistics.Stats;

class StatisticsProviderPeerImpl extends StatisticsProviderPeer implements StatisticsProviderPeerImplMgmt {

    public static class Factory implements StatisticsProviderPeer.Factory {

        public StatisticsProviderPeer create(StatisticsProvider provider) {
            return new StatisticsProviderPeerImpl(provider);
        }
    }

    StatisticsProviderPeerImpl(StatisticsProvider provider) {
        super(provider);
    }

    public Stats getStats() {
        return stats;
    }

    Stats stats = new Stats() {

        public com.ibm.websphere.management.statistics.Statistic getStatistic(String name) {
            // The cast throws ClassCastException if the bean stored under this name does not
            // implement the WebSphere Statistic interface.
            return (com.ibm.websphere.management.statistics.Statistic)provider.statsBeans.get(name);
        }

        public String[] getStatisticNames() {
            // The empty array only sets the element type of the result; toArray allocates a new
            // array of the right size.
            return (String[])provider.statsBeans.keySet().toArray(emptyStringArray);
        }

        public com.ibm.websphere.management.statistics.Statistic[] getStatistics() {
            return (com.ibm.websphere.management.statistics.Statistic[])provider.statsBeans.values().toArray(emptyStatisticArray);
        }

        // Joins each statistic's own toString with commas; for two statistics a and b this gives
        // "Stats{a, b}", and with none it gives "Stats{}".
        public String toString() {
            StringBuffer buf = new StringBuffer("Stats{");
            com.ibm.websphere.management.statistics.Statistic[] statistics = getStatistics();
            for (int i = 0; i < statistics.length; i++) {
                if (i != 0) {
                    buf.append(", ");
                }
                buf.append(statistics[i]);
            }
            buf.append('}');
            return buf.toString();
        }
    };

   /**
    * A zero-length array has no contents to change, so one instance serves every toArray call.
    */
   static String[] emptyStringArray = {};
   static com.ibm.websphere.management.statistics.Statistic[] emptyStatisticArray = {};
   static Class[] emptyClassArray = {};
}
