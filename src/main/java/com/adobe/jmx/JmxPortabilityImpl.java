/*
 * Supplies the WebSphere-specific pieces that the JmxPortability base relies on. It takes the
 * first MBean server that MBeanServerFactory can find, uses "type" and "name" as key names and
 * "adobe.com" as the domain, and builds ObjectNames. Each ObjectName combines the current cell,
 * node, process and process type from the AdminService with the caller's type and name, stored
 * under the base class's key constants.
 */
package com.adobe.jmx;

import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class JmxPortabilityImpl extends JmxPortability {

    MBeanServer initMBeanServer() {
        MBeanServer myServer = null;
        ArrayList servers = MBeanServerFactory.findMBeanServer(null);
        // When no MBean server has been created in this JVM yet, the list is empty and null is
        // returned.
        if (servers.size() > 0) myServer = (MBeanServer)servers.get(0);
        return myServer;
    }

    String initTypeString() { return "type"; }
    String initNameString() { return "name"; }

    String initDomainName(MBeanServer mBeanServer) {
        return "adobe.com";
    }

    /**
     * Fetched once when the instance is built; doMakeName reads its cell, node and process values
     * on every call.
     */
    AdminService adminService = AdminServiceFactory.getAdminService();

    ObjectName doMakeName(String type, String name) {
        Hashtable h = new Hashtable();
        h.put("cell", adminService.getCellName());
        h.put("node", adminService.getNodeName());
        h.put("process", adminService.getProcessName());
        h.put("processType", adminService.getProcessType());
        h.put(TYPE_STRING, type);
        h.put(NAME_STRING, name);
        try {
            ObjectName objectName = new ObjectName(ADOBE_DOMAIN_NAME, h);
            return objectName;
        }
        catch (MalformedObjectNameException e) {
            // A MalformedObjectNameException is checked, so it is rethrown as an unchecked
            // IllegalArgumentException that keeps the original as its cause.
            RuntimeException e2 = new IllegalArgumentException();
            e2.initCause(e);
            throw e2;
        }
    }
}
