/*
 * Opens an input stream for a URL string, choosing the source from the URL's protocol. A provider
 * home comes from a per-protocol cache, else from the preset repository or xappstore home, else
 * from one of two JNDI names; any home found is then cached. With a home, a newly created provider
 * EJB supplies the stream. Without one, java.net.URL opens the connection, hands the context bytes
 * to connections that accept them, and appends the content type to the caller's buffer.
 */
package com.adobe.url;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class Util {

    /**
     * Holds only successful lookups, so a protocol that has no provider goes through both JNDI
     * lookups again on every call.
     */
    static Hashtable _urlDataProviderHomeCache = new Hashtable();

    /**
    * Provider homes for the repository: and xappstore: protocols. When set,
    * they are used instead of a JNDI lookup.
    */
    public static UrlDataProviderHome _repositoryHome = null;
    public static UrlDataProviderHome _xappstoreHome  = null;

    /**
@exception MalformedURLException 
@exception IOException
    */    
    public static InputStream openUrlStream(String url, byte[] context, StringBuffer contentType) throws IOException {
        //
        // Extract the protocol identifier from the URL
        //
        int colon = url.indexOf(":");

        if (colon == -1)
            throw new MalformedURLException("The URL doesn't have a proper protocol separator");

        String protocol = url.substring(0, colon);

        //
        // Look up a cached provider home for the protocol
        //
        UrlDataProviderHome home = (UrlDataProviderHome)_urlDataProviderHomeCache.get(protocol);

        // Cache hits skip the preset homes as well, so a preset home assigned after a protocol is
        // already cached has no effect on that protocol.
        if (home == null) {
            // Use the preset homes only if they've been set
            if (protocol.equals("repository") && _repositoryHome != null) 
                home = _repositoryHome;
            else if (protocol.equals("xappstore") && _xappstoreHome != null) 
                home = _xappstoreHome;
            else {
                try {
                    Context ic = new InitialContext();
                    // Tries the plain JNDI name first and falls back to the "local:ejb/" form; if
                    // both fail, home stays null and the java.net.URL path is used.
                    home = (UrlDataProviderHome)ic.lookup("com/adobe/local/" + protocol + "UrlDataProvider");
                } catch (NamingException ne) {
                    try {
                        Context ic = new InitialContext();
                        home = (UrlDataProviderHome)ic.lookup("local:ejb/com/adobe/local/" + protocol +
                                                              "UrlDataProvider");
                    } catch (NamingException ne2) {
                        // no provider; fall back to java.net.URL below
                    }
                }
            }
            if (home != null)
                _urlDataProviderHomeCache.put(protocol, home);
        }

        if (home != null) {
            UrlDataProvider urlBean = null;
            try {
                // Creates a new provider instance on every call; only the home is cached.
                urlBean = home.create();
            } catch (CreateException ce) {
                throw new IOException("Failed to create an UrlDataProvider EJB instance: " + ce.toString());
            }
            InputStream is = urlBean.getInputStream(url, context, contentType);
            if (is == null)
                throw new IOException("UrlDataProvider should not return NULL. URL: " + url + ". urlBean: " + urlBean.getClass().getName());
            return is;
        } else {
            URL netUrl = new URL(url);
            URLConnection urlCon = netUrl.openConnection();
            // Context bytes are passed on only to connections of this type; other connections
            // ignore them.
            if (context != null && (urlCon instanceof AuthenticatedURLConnection)) {
                ((AuthenticatedURLConnection)urlCon).setInvocationContext(context);
            }
            
            InputStream is = null;
            try {
                is = urlCon.getInputStream();
            } catch (Exception e) {
                String reason;
                // For HTTP failures the status code is added to the message, so a 404, for
                // example, reads "HTTP response code: 404, " followed by the original message.
                if (urlCon instanceof HttpURLConnection) {
                    reason = "HTTP response code: " + ((HttpURLConnection)urlCon).getResponseCode() + ", "  +
                            e.getMessage();
                }
                else {
                    reason = e.getMessage();
                }
                IOException ioe = new IOException(reason);
                ioe.initCause(e);
                throw ioe;
            }
            // Appends to the buffer rather than replacing its contents, so the buffer must not be
            // null on this path.
            contentType.append(urlCon.getContentType());
            return is;
        }
    }

}
