/*
 * Adapts an object of any class that has public getConnection, setImpersonationIdentities(Map) and
 * clearImpersonationIdentities methods to the ConnectionFactory interface, calling those methods
 * through reflection. The constructor looks up all three Methods once, so a target that lacks any
 * of them fails at construction. Each later call invokes the stored Method on the same target. On
 * failure, a RuntimeException is rethrown as is, and any other exception is logged and wrapped in
 * UndeclaredThrowableException.
 */
package com.adobe.util;

import com.adobe.logging.AdobeLogger;
import com.adobe.service.ConnectionFactory;

import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.rmi.RemoteException;
import java.util.Map;

class ConnectionFactoryReflectionWrapper implements ConnectionFactory
{
    private Object _target;
    private Method _method_getConnection;
    private Method _method_setImpersonationIdentities;
    private Method _method_clearImpersonationIdentities;
    private static final AdobeLogger logger =
            AdobeLogger.getAdobeLogger(ConnectionFactoryReflectionWrapper.class);

    ConnectionFactoryReflectionWrapper(Object target)
    {
        _target = target;
        // getMethod searches only public methods, including inherited ones, of the target's
        // runtime class.
        Class clazz = _target.getClass();
        try {
            _method_getConnection = clazz.getMethod("getConnection");
            _method_setImpersonationIdentities = clazz.getMethod("setImpersonationIdentities", new Class[] {Map.class});
            _method_clearImpersonationIdentities = clazz.getMethod("clearImpersonationIdentities");
        }
        catch (NoSuchMethodException e) {
            // NoSuchMethodException is checked, so it is wrapped to keep the constructor's
            // signature free of it.
            throw new UndeclaredThrowableException(e);
        }
    }

    public Object getConnection()
	throws RemoteException
    {
        try {
            // Method.invoke reports an exception thrown by the target, including a
            // RuntimeException or a RemoteException, as an InvocationTargetException, which is not
            // a RuntimeException. Such exceptions therefore reach the logging-and-wrapping branch,
            // with the target's exception held as the cause.
            return _method_getConnection.invoke(_target);
        }
        catch (Exception e) {
            if (e instanceof RuntimeException ) {
                throw (RuntimeException) e;
            }

            logger.log(e, UtilMsg.AN_UNEXPECTED_EXCEPTION_WHILE, "resolving a new connection to an Adobe Service");
	    throw new UndeclaredThrowableException
	        (e, "An unexpected exception while resolving a new connection to an Adobe Service.");
        }
    }

    public void setImpersonationIdentities(Map<String,String> credentialMap)
	throws RemoteException
    {
        try {
            // Failures are handled the same way as in getConnection: exceptions from the target
            // arrive as InvocationTargetException and are wrapped.
            _method_setImpersonationIdentities.invoke(_target, credentialMap);
        }
        catch (Exception e) {
            if (e instanceof RuntimeException ) {
                throw (RuntimeException) e;
            }

            logger.log(e, UtilMsg.AN_UNEXPECTED_EXCEPTION_WHILE, "setting impersonation identities for an Adobe Service");
	    throw new UndeclaredThrowableException
	        (e, "An unexpected exception while setting impersonation identities for an Adobe Service.");
        }
    }

    public void clearImpersonationIdentities()
	throws RemoteException
    {
        try {
            // Failures are handled the same way as in getConnection: exceptions from the target
            // arrive as InvocationTargetException and are wrapped.
            _method_clearImpersonationIdentities.invoke(_target);
        }
        catch (Exception e) {
            if (e instanceof RuntimeException ) {
                throw (RuntimeException) e;
            }

            logger.log(e, UtilMsg.AN_UNEXPECTED_EXCEPTION_WHILE, "removing impersonation identities for an Adobe Service");
	    throw new UndeclaredThrowableException
	        (e,  "An unexpected exception while removing impersonation identities for an Adobe Service.");
        }
    }

}
