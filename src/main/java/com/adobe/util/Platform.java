package com.adobe.util;

import com.adobe.jmx.JmxPortability;
import com.adobe.logging.AdobeLogger;

import java.io.File;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.transaction.TransactionManager;

import org.omg.CORBA.ORB;

/**
 *
 * Abstract class used to allow multiple implementations
 * of functions that are application server specific
 *
 */

public abstract class Platform
{
    /**
     * Constructor
     */
    Platform()
    {
    }

    public abstract ORB getOrb();

    public abstract File getWorkspaceRootDir();

    protected static final AdobeLogger logger = AdobeLogger.getAdobeLogger(Platform.class);
    /**
     *
     * The Peer.getSingleton structure is used to
     * ensure that there is only one instance
     * of a class loaded.
     */
	public final static Platform UTIL =
	(Platform)Peer.getSingleton(Platform.class);

    public String getServerInstanceId()
    {
        if(System.getProperty(serverInstanceIdKey) == null)
        {
            setServerInstanceId();
        }
        // May still return null if setServerInstanceId leaves the property unset.
        return System.getProperty(serverInstanceIdKey);
    }

   /**
    *
    * Compute the id of this server instance and store it
    * in the server instance id system property, if not yet set.
    */
    public abstract void setServerInstanceId();

    /**
     *
     * Get the InitialContext for server side JNDI
     *
     * @return InitialContext
     *
     * @exception Exception
     */
    public abstract InitialContext getServerSideContext() throws Exception;

    public final String serverInstanceIdKey = "com.adobe.serverInstanceId";


    /**
     * Get a URLConnection for the specified URL
     * @param urlStr url
     * @return URLConnection
     */
    public URLConnection getUrlConnection(String urlStr)
    {
        // Either the opened connection is returned or an exception is thrown, so a null is never
        // handed back.
        URLConnection con = null;

        try
        {
            URL url = new URL(urlStr);
            con = url.openConnection();
        }
        catch(Exception e)
        {
            // Wraps both a malformed URL and an I/O failure, so callers see one unchecked
            // exception type.
            throw new UndeclaredThrowableException(e);
        }

        return con;
     }

    /**
     * Retrieve the platform specific transaction manager.
     * @return The transaction manager.
     */
    public TransactionManager getTransactionManager()
    {
        try
        {
            // The lookup result is cached without locking; two threads may both look it up, and
            // the last assignment wins.
            if (transactionManager == null)
            {
                Context namingContext = new InitialContext();
                transactionManager = (TransactionManager) namingContext.lookup(getTransactionManagerJNDIName());
            }

            return transactionManager;
        }
        catch(NamingException e)
        {
            // Naming failures become unchecked; the cause is kept only as text inside the message.
            throw new IllegalStateException("No transaction manager " + e);
        }
    }

    /**
     * Cache for transaction manager;
     */
    private TransactionManager transactionManager = null;

    /**
     * Get the JNDI name for the transaction manager.
     * @return The JNDI name for the transaction manager.
     */
    protected String getTransactionManagerJNDIName()
    {
        return "java:/TransactionManager";
    }

    /**
     * Synchronized because bSSL and m_pass are read and written as a pair.
     */
    public synchronized String getSSLPassword()
    {
        // the SSL flag and the encoded password are cached after the first lookup
        if(bSSL != null)
        {
            // On later calls the password is rebuilt from the encoded copy kept in m_pass.
            if(bSSL.booleanValue())
            {
                return Utilities.decodeString(m_pass);
            }
            else
            {
                return null;
            }
        }

        final MBeanServer mbs = JmxPortability.mBeanServer;
        final ObjectName name = JmxPortability.makeName(JmxPortability.ADOBE_SERVICE_TYPE, "DataManagerService");

        try
        {
            // The attribute read runs in a privileged block, so callers need no JMX permissions of
            // their own.
            bSSL = (Boolean)AccessController.doPrivileged(new PrivilegedExceptionAction()
            {
                public Object run() throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException
                {
                    return mbs.getAttribute(name, "EnableSSL");
                }
            });
        }
        catch(PrivilegedActionException e)
        {
            logger.log(e, UtilMsg.AN_UNEXPECTED_EXCEPTION_WHILE, "getting ssl flag, assume false.");
            // A failed lookup is cached as false, so SSL stays off for the life of this object.
            bSSL = new Boolean(false);
        }

        // A null attribute leaves bSSL null, so the next call tries the lookup again.
        if(bSSL == null)
        {
            logger.log(UtilMsg.AN_UNEXPECTED_EXCEPTION_WHILE, "ssl flag is not available yet");
            return null;
        }

        if(bSSL.booleanValue())
        {
            String pass = null;
            try
            {
                pass = (String)AccessController.doPrivileged(new PrivilegedExceptionAction()
                {
                    public Object run() throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException
                    {
                        return mbs.getAttribute(name, "KeyPass");
                    }
                });
            }
            catch(PrivilegedActionException e)
            {
                logger.log(e, UtilMsg.AN_UNEXPECTED_EXCEPTION_WHILE, "getting encoded KeyPass");
            }

            // If KeyPass could not be read, m_pass keeps its previous value. A cached SSL flag of
            // true would then decode that value on later calls.
            if(pass != null)
            {
                m_pass = Utilities.encodeString(pass);
            }

            return pass;
        }
        else
        {
            return null;
        }
    }

    private String m_pass = "";
    Boolean bSSL = null;

    public boolean isLC7CompatibilityEnabled()
    {
        // An explicit system property wins; any value other than "true", in any case, means
        // disabled.
        String val = System.getProperty("com.adobe.idp.enableLC7Compatibility");
        
        if(val != null)
        {
            return val.equalsIgnoreCase("true");
        }
        else
        {
            boolean retVal = false;

            try
            {
                // Without the property, compatibility is on exactly when a "PDFManipulation"
                // service can be found.
                Utilities.serviceLookup("PDFManipulation");
                retVal = true;
            }
            catch (NameNotFoundException e) {}
            
            return retVal;
        }
    }
}
