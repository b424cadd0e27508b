package com.adobe.service;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Gives connections to a service, found by name in JNDI.
 */
public interface ConnectionFactory
{
    public Object getConnection() throws RemoteException;

    /**
     * Paired with clearImpersonationIdentities, which drops the identities set here.
     */
    public void setImpersonationIdentities(Map<String,String> credentialMap) throws RemoteException;

    public void clearImpersonationIdentities() throws RemoteException;
}
