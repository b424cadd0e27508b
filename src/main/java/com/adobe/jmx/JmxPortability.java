package com.adobe.jmx;

import com.adobe.util.Peer;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * The server's MBean server and the form of the object names under which the services register
 * their MBeans; the implementation for the server is found by Peer.
 */
public abstract class JmxPortability {

    /**
     * Must come first: the fields below call impl in their initializers, which run in textual
     * order.
     */
    private static final JmxPortability impl = (JmxPortability)Peer.getSingleton(JmxPortability.class);

    public static final MBeanServer mBeanServer = impl.initMBeanServer();
    public static final String TYPE_STRING = impl.initTypeString();
    public static final String NAME_STRING = impl.initNameString();
    /**
     * Comes after mBeanServer, which it is given, for the same reason.
     */
    public static final String ADOBE_DOMAIN_NAME = impl.initDomainName(mBeanServer);
    public static final String ADOBE_SERVICE_TYPE = "AdobeService";

    public static ObjectName makeName(String type, String name) {
        return impl.doMakeName(type, name);
    }

    abstract MBeanServer initMBeanServer();

    abstract String initTypeString();

    abstract String initNameString();

    abstract String initDomainName(MBeanServer mBeanServer);

    abstract ObjectName doMakeName(String type, String name);
}
