package com.adobe.jmx.statistics;

import com.adobe.jmx.DynamicImpl;
import com.adobe.util.Peer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An MBean whose attributes are the statistics made in it, with the descriptions given when the
 * provider is made. Its peer gives the server's view of the statistics.
 */
public class StatisticsProvider extends DynamicImpl implements StatisticsHost {

    /**
     * Peer finds StatisticsProviderPeerImpl$Factory once, when this class loads.
     */
    static final StatisticsProviderPeer.Factory peerFactory =
            (StatisticsProviderPeer.Factory)Peer.getSingleton(StatisticsProviderPeer.Factory.class);

    /**
     * The statistics by name, in the order they were made.
     */
    final Map statsBeans = Collections.synchronizedMap(new LinkedHashMap());

    private final Map descriptions;
    private final StatisticsProviderPeer peer;

    /**
     * @param descriptions the description of each statistic, by name
     */
    public StatisticsProvider(Map descriptions) {
        this.descriptions = descriptions;
        // Made after the fields are set, as the factory is handed this provider from its
        // constructor.
        peer = peerFactory.create(this);
    }

    public StatisticsProvider getStatisticsProvider() {
        return this;
    }

    public StatisticsProviderPeer getPeer() {
        return peer;
    }

    public String getAttributeDescription(String name) {
        // Null for a name with no description.
        return (String)descriptions.get(name);
    }

    protected Map getAttrs() {
        return statsBeans;
    }
}
