package com.adobe.service;

import java.util.Map;

/**
 * A connection factory that the tests bind in JNDI; its connection is the identities it was given.
 */
public class ConnectionFactoryTarget implements ConnectionFactory
{
    private Map<String,String> identities;

    public Object getConnection()
    {
        // Null until identities are set, and again after they are cleared.
        return identities;
    }

    public void setImpersonationIdentities(Map<String,String> credentialMap)
    {
        // Keeps the caller's map itself, so later changes to it show in the connection.
        identities = credentialMap;
    }

    public void clearImpersonationIdentities()
    {
        identities = null;
    }
}
