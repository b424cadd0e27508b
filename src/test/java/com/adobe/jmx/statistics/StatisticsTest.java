/*
 * Exercises the statistics against the platform MBean server through JmxPortability. It checks the
 * form of the object names, a provider registered as an MBean whose statistics read as Long
 * attributes that cannot be written, and the Stats view its peer gives. Each statistic is
 * registered with its provider when it is made, so the tests make them before reading names or
 * attributes.
 */
package com.adobe.jmx.statistics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adobe.jmx.JmxPortability;
import com.ibm.websphere.management.statistics.Stats;

import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.junit.Test;

public class StatisticsTest {

    /**
     * Reading this field loads JmxPortability, whose implementation Peer finds as
     * JmxPortabilityImpl.
     */
    private final MBeanServer server = JmxPortability.mBeanServer;

    @Test
    public void namesCarryTheServerLocation() throws Exception {
        assertSame(ManagementFactory.getPlatformMBeanServer(), server);
        ObjectName name = JmxPortability.makeName("Cache", "documents");
        assertEquals("adobe.com", name.getDomain());
        assertEquals("Cache", name.getKeyProperty(JmxPortability.TYPE_STRING));
        assertEquals("documents", name.getKeyProperty(JmxPortability.NAME_STRING));
        // Besides type and name, the name must carry the cell, node, process and processType keys
        // with these values.
        assertEquals("localCell", name.getKeyProperty("cell"));
        assertEquals("localNode", name.getKeyProperty("node"));
        assertEquals("server1", name.getKeyProperty("process"));
        assertEquals("UnManagedProcess", name.getKeyProperty("processType"));
        try {
            // A comma separates key properties in an ObjectName, so it cannot appear unquoted in a
            // value; the MalformedObjectNameException must arrive wrapped in an
            // IllegalArgumentException.
            JmxPortability.makeName("Cache", "a,b");
            fail("a malformed name was made");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getCause() instanceof MalformedObjectNameException);
        }
    }

    static StatisticsProvider provider(String... names) {
        Map descriptions = new HashMap();
        for (String name : names) {
            // Gives each statistic the description "the " plus its name, which the attribute check
            // below relies on.
            descriptions.put(name, "the " + name);
        }
        return new StatisticsProvider(descriptions);
    }

    @Test
    public void statisticsAreReadOnlyAttributes() throws Exception {
        StatisticsProvider provider = provider("requests", "sessions", "pool", "busy");
        CountStatistic requests = CountStatistic.create(provider, "requests");
        RangeStatistic sessions = RangeStatistic.create(provider, "sessions");
        BoundedRangeStatistic pool = BoundedRangeStatistic.create(provider, "pool");
        TimeStatistic busy = TimeStatistic.create(provider, "busy");
        ObjectName name = JmxPortability.makeName("Statistics", "attributes");
        server.registerMBean(provider, name);

        MBeanAttributeInfo[] infos = server.getMBeanInfo(name).getAttributes();
        // Four statistics made in the provider give four attributes, whatever their kind.
        assertEquals(4, infos.length);
        for (MBeanAttributeInfo info : infos) {
            assertEquals("the " + info.getName(), info.getDescription());
            assertEquals(Long.class.getName(), info.getType());
            assertTrue(info.isReadable());
            assertFalse(info.isWritable());
        }
        requests.add(3);
        sessions.setCurrent(5);
        pool.setCurrent(7);
        busy.addTime(11);
        // Times add up: 11 + 2 gives the 13 read back as busy.
        busy.addTime(2);
        assertEquals(3L, server.getAttribute(name, "requests"));
        assertEquals(5L, server.getAttribute(name, "sessions"));
        assertEquals(7L, server.getAttribute(name, "pool"));
        assertEquals(13L, server.getAttribute(name, "busy"));
        for (String attribute : new String[] {"requests", "sessions", "pool", "busy", "unknown"}) {
            try {
                // Writing is refused with AttributeNotFoundException for known statistics and
                // unknown names alike, matching the infos marked not writable.
                server.setAttribute(name, new Attribute(attribute, 1L));
                fail(attribute + " was written");
            } catch (AttributeNotFoundException expected) {
            }
        }
        try {
            server.getAttribute(name, "unknown");
            fail("an unknown attribute was read");
        } catch (AttributeNotFoundException expected) {
        }
    }

    @Test
    public void statsViewOfTheProvider() throws Exception {
        // A provider with no statistics gives an empty Stats.
        assertEquals("Stats{}", ((StatisticsProviderPeerImplMgmt)provider().getPeer()).getStats().toString());

        StatisticsProvider provider = provider("requests", "busy");
        CountStatistic requests = CountStatistic.create(provider, "requests");
        Stats stats = ((StatisticsProviderPeerImplMgmt)provider.getPeer()).getStats();
        assertArrayEquals(new String[] {"requests"}, stats.getStatisticNames());
        // Although busy is made after stats was taken, it still shows in stats, so the view reads
        // the provider's live statistics in the order they were made.
        TimeStatistic busy = TimeStatistic.create(provider, "busy");
        assertArrayEquals(new String[] {"requests", "busy"}, stats.getStatisticNames());
        // The view hands back the statistic objects themselves, not copies.
        assertSame(requests, stats.getStatistic("requests"));
        assertArrayEquals(new Object[] {requests, busy}, stats.getStatistics());
        assertEquals("Stats{requests, busy}", stats.toString());

        ObjectName name = JmxPortability.makeName("Stats", "view");
        server.registerMBean(new StandardMBean((StatisticsProviderPeerImplMgmt)provider.getPeer(),
                StatisticsProviderPeerImplMgmt.class), name);
        // Registered through StandardMBean, the peer's getStats becomes the Stats attribute, and
        // the server is expected to return that same object.
        assertSame(stats, server.getAttribute(name, "Stats"));
    }
}
