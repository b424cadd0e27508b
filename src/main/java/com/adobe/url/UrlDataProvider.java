package com.adobe.url;

import java.io.IOException;
import java.io.InputStream;

/**
 * Serves the content of the URLs of one protocol.
 */
public interface UrlDataProvider {

    /**
     * @param contentType the content type of the stream is appended to it
     */
    public InputStream getInputStream(String url, byte[] context, StringBuffer contentType) throws IOException;
}
