package com.adobe.url;

/**
 * A URL connection that opens its URL on behalf of the caller's invocation context.
 */
public interface AuthenticatedURLConnection {

    /**
     * Gives the caller's invocation context under which the URL is opened.
     */
    public void setInvocationContext(byte[] context);
}
