package com.adobe.url;

import javax.ejb.CreateException;

/**
 * Home of the provider that serves the URLs of one protocol.
 */
public interface UrlDataProviderHome {

    /**
     * Each call makes a provider; a failure comes as CreateException.
     */
    public UrlDataProvider create() throws CreateException;
}
