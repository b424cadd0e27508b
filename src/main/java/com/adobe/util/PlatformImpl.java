/*
 * Supplies the WebSphere-specific behaviour behind Platform: ORB access, the transaction manager,
 * the workspace directory, the server instance id and the server-side JNDI context. It reaches
 * container services through JNDI, the WebSphere AdminService and reflection, and caches most
 * results in fields after the first successful call. The two static orbinit methods share one
 * class-wide ORB, created on first use under a lock on the class. When ORB.init fails, they fall
 * back to the ORB that the Platform.UTIL instance looks up.
 */
package com.adobe.util;

import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;

import java.io.File;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.transaction.TransactionManager;

import org.omg.CORBA.ORB;

public class PlatformImpl extends Platform
{
    private ORB orb = null;
    /**
     * Shared by both orbinit overloads; volatile so the unsynchronized first check sees a fully
     * published ORB.
     */
    private static volatile ORB orbinitORB = null;
    private InitialContext _serverSideContext = null;

    /**
     * Synchronized so concurrent callers perform at most one successful lookup; a failed lookup
     * leaves the field null, so the next call tries again and this method may return null.
     */
    public synchronized ORB getOrb()
    {
        if (orb == null)
        {
            try
            {
                Context ctx = new InitialContext();
                orb = (ORB) PortableRemoteObject.narrow(ctx.lookup("java:comp/ORB"), ORB.class);
            }
            catch(NamingException exp)
            {
                // eat exception, as there might be nowhere to look up an orb
            }
        }
        return orb;
    }

    /**
     * Only null arguments are accepted, so this behaves exactly like the no-argument overload
     * except that it calls ORB.init with those nulls.
     */
    public static ORB orbinit(String[] args, Properties props)
    {
        if (args != null || props != null)
        {
            throw new IllegalArgumentException("args and props must be null!");
        }
        // return the cached orb if one was already created
        if (orbinitORB != null)
        {
            return orbinitORB;
        }
        // Double-checked locking: the field is checked again under the class lock so that only one
        // thread ever stores an ORB.
        synchronized (PlatformImpl.class)
        {
            if (orbinitORB == null)
            {
                try
                {
                    orbinitORB = ORB.init(args, props);
                }
                catch(Exception e)
                {
                    // fall back to the container's orb
                    orbinitORB = UTIL.getOrb();
                    // If the container has no ORB either, the original ORB.init failure is
                    // surfaced instead of returning null.
                    if (orbinitORB == null)
                    {
                        rethrowException(e);
                    }
                }
            }
        }
        return orbinitORB;
    }

    /**
     * Unchecked exceptions pass through unchanged; checked ones are wrapped so callers need no
     * throws clause.
     */
    static void rethrowException(Exception e)
    {
        if (e instanceof RuntimeException)
        {
            throw (RuntimeException) e;
        }
        else
        {
            throw new RuntimeException(e);
        }
    }

    public static ORB orbinit()
    {
        // return the cached orb if one was already created
        if (orbinitORB != null)
        {
            return orbinitORB;
        }
        synchronized (PlatformImpl.class)
        {
            if (orbinitORB == null)
            {
                try
                {
                    orbinitORB = ORB.init();
                    }
                catch(Exception e)
                {
                    // fall back to the container's orb
                    orbinitORB = UTIL.getOrb();
                    if (orbinitORB == null)
                    {
                        rethrowException(e);
                    }
                }
            }
        }
        return orbinitORB;
    }

    private TransactionManager transactionManager = null;

    /**
     * Retrieve the platform specific transaction manager.
     * @return The transaction manager.
     */
    public TransactionManager getTransactionManager()
    {
        try
        {
            if (transactionManager == null)
            {
                // Cache the transaction manager as it is loaded.
                Class c = Class.forName("com.ibm.ws.Transaction.TransactionManagerFactory");
                // The factory's static getTransactionManager is invoked reflectively with a null
                // receiver, replacing the base class's JNDI lookup.
                transactionManager = (TransactionManager) c.getMethod("getTransactionManager", (Class[]) null).invoke(null, (Object[]) null);
            }
            return transactionManager;
        }
        catch(Exception e)
        {
            System.out.println(e);
            // Any failure, including a missing factory class, becomes an IllegalStateException;
            // the field stays null, so a later call retries.
            throw new IllegalStateException("No transaction manager " + e);
        }
    }

    public File getWorkspaceRootDir()
    {
        AdminService adminService = AdminServiceFactory.getAdminService();
        String serverName = adminService.getProcessName();
        String rootName = System.getProperty("adobeidp.RootDirectory");
        // Example: with adobeidp.RootDirectory set to /opt/idp and process server1 the result is
        // /opt/idp/adobe/server1; without it, the was.install.root value followed by
        // /installedApps/adobe/server1.
        StringBuffer dirBuf = new StringBuffer();
        if (rootName != null)
        {
            dirBuf.append(rootName);
        }
        else
        {
            dirBuf.append(System.getProperty("was.install.root"));
            dirBuf.append(File.separator);
            dirBuf.append("installedApps");
        }
        dirBuf.append(File.separator);
        dirBuf.append("adobe");
        dirBuf.append(File.separator);
        dirBuf.append(serverName);
        return new File(dirBuf.toString());
    }

    public synchronized void setServerInstanceId()
    {
        // Checked again here because getServerInstanceId calls this without holding the lock.
        if(System.getProperty(serverInstanceIdKey) == null)
        {
            String serverInstanceId = "adobews";

            AdminService adminService = AdminServiceFactory.getAdminService();
            serverInstanceId = serverInstanceId + "_" + adminService.getCellName() + "_"
                            + adminService.getNodeName() + "_"
                            + adminService.getProcessName();
            int serverID = serverInstanceId.hashCode();

            // the id is built from the hash of the cell, node and process names
            serverInstanceId = "adobews" + "_" + "_" + serverID;

            System.setProperty(serverInstanceIdKey, serverInstanceId);
        }
    }

    /**
     * Creates the context lazily and reuses it; on failure it rethrows a plain Exception carrying
     * the NamingException's message and cause, and leaves the field null.
     */
    public InitialContext getServerSideContext() throws Exception
    {
        if (_serverSideContext == null)
        {
            try
            {
                _serverSideContext = new InitialContext();
            }
            catch(NamingException ne)
            {
                _serverSideContext = null;
                throw new Exception(ne.getMessage(),
                                    ne.getCause());
            }
        }
        return _serverSideContext;
    }
}
