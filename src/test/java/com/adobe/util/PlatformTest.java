/*
 * Tests Platform.UTIL, a PlatformImpl, against system properties, JNDI bindings, an MBean and ORB
 * creation. Several values are read once and kept, namely the server instance id, the transaction
 * manager, the SSL password and the server-side context, so tests check both the first answer and
 * that later changes leave it alone. Several tests restore system properties or JNDI names in
 * finally blocks.
 */
package com.adobe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adobe.jmx.JmxPortability;
import com.adobe.service.ConnectionFactoryTarget;

import java.io.File;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.MalformedURLException;

import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.naming.InitialContext;
import javax.transaction.Status;
import javax.transaction.TransactionManager;

import org.junit.Test;
import org.omg.CORBA.ORB;

public class PlatformTest {

    /**
     * The system property that holds the computed server instance id.
     */
    private static final String ID_KEY = "com.adobe.serverInstanceId";

    @Test
    public void serverInstanceIdFromTheServerNames() {
        assertTrue(Platform.UTIL instanceof PlatformImpl);
        // Cleared so the id is computed from the server names, not taken from an earlier value.
        System.clearProperty(ID_KEY);
        System.setProperty("was.cell.name", "cellA");
        System.setProperty("was.node.name", "nodeB");
        System.setProperty("was.process.name", "serverC");
        try {
            String id = Platform.UTIL.getServerInstanceId();
            // Expected form: adobews__ followed by the hash code of adobews_ joined with cell,
            // node and process names by underscores.
            assertEquals("adobews__" + "adobews_cellA_nodeB_serverC".hashCode(), id);
            assertEquals(id, System.getProperty(ID_KEY));
            // Changing the cell after the id is stored must not change it; setServerInstanceId
            // leaves an existing id alone.
            System.setProperty("was.cell.name", "cellD");
            Platform.UTIL.setServerInstanceId();
            assertEquals(id, Platform.UTIL.getServerInstanceId());
        } finally {
            System.clearProperty("was.cell.name");
            System.clearProperty("was.node.name");
            System.clearProperty("was.process.name");
        }
    }

    @Test
    public void workspaceRootDir() {
        System.setProperty("was.install.root", "/was");
        // With only the install root set, the workspace lies under its installedApps/adobe folder.
        assertEquals(new File("/was/installedApps/adobe/server1"), Platform.UTIL.getWorkspaceRootDir());
        System.setProperty("adobeidp.RootDirectory", "/root");
        try {
            // adobeidp.RootDirectory takes precedence over the install root.
            assertEquals(new File("/root/adobe/server1"), Platform.UTIL.getWorkspaceRootDir());
        } finally {
            System.clearProperty("adobeidp.RootDirectory");
            System.clearProperty("was.install.root");
        }
    }

    @Test
    public void urlConnections() {
        assertEquals("file", Platform.UTIL.getUrlConnection("file:/tmp").getURL().getProtocol());
        try {
            // getUrlConnection declares no MalformedURLException, so it reaches the caller wrapped
            // in UndeclaredThrowableException.
            Platform.UTIL.getUrlConnection("no protocol");
            fail("a malformed URL was opened");
        } catch (UndeclaredThrowableException e) {
            assertTrue(e.getCause() instanceof MalformedURLException);
        }
    }

    @Test
    public void transactionManagerOfTheServer() throws Exception {
        TransactionManager tm = Platform.UTIL.getTransactionManager();
        tm.begin();
        assertEquals(Status.STATUS_ACTIVE, tm.getStatus());
        tm.rollback();
        assertEquals(Status.STATUS_NO_TRANSACTION, tm.getStatus());
        // The same manager object is returned on every call.
        assertSame(tm, Platform.UTIL.getTransactionManager());
    }

    /**
     * StandardMBean exposes these getters as the EnableSSL and KeyPass attributes behind
     * getSSLPassword.
     */
    public interface DataManagerServiceMBean {
        Boolean getEnableSSL();

        String getKeyPass();
    }

    @Test
    public void sslPasswordFromTheDataManagerService() throws Exception {
        ObjectName name = JmxPortability.makeName(JmxPortability.ADOBE_SERVICE_TYPE, "DataManagerService");
        JmxPortability.mBeanServer.registerMBean(new StandardMBean(new DataManagerServiceMBean() {
            public Boolean getEnableSSL() {
                return Boolean.TRUE;
            }

            public String getKeyPass() {
                return "key pass";
            }
        }, DataManagerServiceMBean.class), name);
        // The first read uses the registered MBean; after unregistering the same value is still
        // returned, so the password is kept once read.
        assertEquals("key pass", Platform.UTIL.getSSLPassword());
        JmxPortability.mBeanServer.unregisterMBean(name);
        assertEquals("key pass", Platform.UTIL.getSSLPassword());
    }

    @Test
    public void lc7CompatibilityFromPropertyOrService() throws Exception {
        String key = "com.adobe.idp.enableLC7Compatibility";
        System.setProperty(key, "TRUE");
        // TRUE enables and no disables; with the property unset, a PDFManipulation binding in JNDI
        // turns it on.
        assertTrue(Platform.UTIL.isLC7CompatibilityEnabled());
        System.setProperty(key, "no");
        assertFalse(Platform.UTIL.isLC7CompatibilityEnabled());
        System.clearProperty(key);
        assertFalse(Platform.UTIL.isLC7CompatibilityEnabled());
        new InitialContext().bind("PDFManipulation", new ConnectionFactoryTarget());
        try {
            assertTrue(Platform.UTIL.isLC7CompatibilityEnabled());
        } finally {
            new InitialContext().unbind("PDFManipulation");
        }
    }

    @Test
    public void orbsAndServerSideContext() throws Exception {
        ORB orb = PlatformImpl.orbinit();
        assertNotNull(orb);
        // With null arguments the ORB already made is returned; any argument array, even empty, is
        // refused.
        assertSame(orb, PlatformImpl.orbinit(null, null));
        try {
            PlatformImpl.orbinit(new String[0], null);
            fail("arguments were taken");
        } catch (IllegalArgumentException expected) {
        }
        InitialContext ctx = new InitialContext();
        ctx.createSubcontext("java:comp");
        // getOrb is expected to find the ORB bound at java:comp/ORB.
        ctx.bind("java:comp/ORB", orb);
        assertSame(orb, Platform.UTIL.getOrb());
        // The server-side context is made once and reused.
        assertSame(Platform.UTIL.getServerSideContext(), Platform.UTIL.getServerSideContext());
    }
}
