/*
 * Exercises Util.openUrlStream, which opens a URL string with an optional invocation context and
 * appends the content type to a caller's StringBuffer. Providers reach it three ways: preset in
 * Util's static home fields, bound in JNDI under names built from the URL's protocol, or through
 * java.net.URL, including a custom stream handler for authenticated connections. The JNDI folders
 * made once in makeJndiFolders must exist before any test binds a provider under them. Failures
 * are checked by message text, so changing Util's error messages breaks errorsAreReported. read is
 * shared with tests in com.adobe.util.
 */
package com.adobe.url;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;

public class UtilTest {

    /** A provider home whose provider serves the URL itself as the content. */
    static UrlDataProviderHome home(final String type) {
        // The home yields a provider taking the URL, invocation context and content-type buffer;
        // it appends the type and serves the URL's own bytes, so a test can tell from the content
        // which provider answered.
        return () -> (url, context, contentType) -> {
            contentType.append(type);
            return new ByteArrayInputStream(url.getBytes());
        };
    }

    /**
     * Reads one byte at a time until -1, closes the stream and decodes with the platform charset.
     */
    public static String read(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = is.read()) != -1;) {
            out.write(b);
        }
        is.close();
        return out.toString();
    }

    static String open(String url, StringBuffer contentType) throws IOException {
        // Passes a null invocation context, as every test does except the authenticated one.
        return read(Util.openUrlStream(url, null, contentType));
    }

    /**
     * Passes only if opening throws an IOException whose message contains the text; fail throws an
     * AssertionError, which this catch does not swallow.
     */
    static void assertFails(String url, String message) {
        try {
            open(url, new StringBuffer());
            fail("no error for " + url);
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void presetRepositoryHomeServesAndIsCached() throws Exception {
        // No JNDI name is bound for repository:, so the answer can only come from this preset
        // field.
        Util._repositoryHome = home("text/repository");
        StringBuffer contentType = new StringBuffer();
        assertEquals("repository:/a/b", open("repository:/a/b", contentType));
        assertEquals("text/repository", contentType.toString());
        // With the field cleared the next open still succeeds, so Util must keep the provider it
        // obtained rather than reread the field.
        Util._repositoryHome = null;
        assertEquals("repository:/c", open("repository:/c", new StringBuffer()));
    }

    @BeforeClass
    public static void makeJndiFolders() throws Exception {
        // Runs once before any test; later bind calls need these com/adobe/local folders under
        // both the plain and the local:ejb names.
        Context ctx = new InitialContext();
        ctx.createSubcontext("com").createSubcontext("adobe").createSubcontext("local");
        ctx.createSubcontext("local:ejb").createSubcontext("com").createSubcontext("adobe").createSubcontext("local");
    }

    @Test
    public void homesAreFoundInJndiUnderBothNames() throws Exception {
        Context ctx = new InitialContext();
        // The provider is picked by protocol: global:x is served by the home bound as
        // globalUrlDataProvider, local:y by localUrlDataProvider under the local:ejb prefix.
        ctx.bind("com/adobe/local/globalUrlDataProvider", home("text/global"));
        ctx.bind("local:ejb/com/adobe/local/localUrlDataProvider", home("text/local"));
        StringBuffer contentType = new StringBuffer();
        assertEquals("global:x", open("global:x", contentType));
        assertEquals("local:y", open("local:y", contentType));
        // One buffer is reused, so the two types concatenate, showing that providers append rather
        // than replace.
        assertEquals("text/globaltext/local", contentType.toString());
    }

    @Test
    public void otherUrlsOpenThroughJavaNetUrl() throws Exception {
        File file = File.createTempFile("util", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "file content".getBytes());
        // The buffer starts with text to show that the java.net.URL path also appends, giving
        // text/plain for a .txt file.
        StringBuffer contentType = new StringBuffer("type: ");
        assertEquals("file content", open(file.toURI().toString(), contentType));
        assertEquals("type: text/plain", contentType.toString());
    }

    /** A connection that serves the invocation context it was handed. */
    static class ContextConnection extends URLConnection implements AuthenticatedURLConnection {
        /**
         * Stays null until Util calls setInvocationContext, so the test passes only if the context
         * was handed over before the stream was read.
         */
        byte[] context;

        ContextConnection(URL url) {
            super(url);
        }

        public void setInvocationContext(byte[] context) {
            this.context = context;
        }

        public void connect() {
        }

        public InputStream getInputStream() {
            return new ByteArrayInputStream(context);
        }
    }

    @Test
    public void authenticatedConnectionReceivesTheContext() throws Exception {
        // The factory can be set only once per JVM; returning null for other protocols keeps the
        // built-in handlers for file:, http: and the rest.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("authenticated") ? null : new URLStreamHandler() {
            protected URLConnection openConnection(URL url) {
                return new ContextConnection(url);
            }
        });
        byte[] context = {1, 2, 3};
        // The served bytes equal the context only if Util recognised the
        // AuthenticatedURLConnection and passed the context to it.
        assertArrayEquals(context, read(Util.openUrlStream("authenticated:x", context, new StringBuffer())).getBytes());
    }

    @Test
    public void errorsAreReported() throws Exception {
        try {
            open("no-protocol", new StringBuffer());
            fail("a URL without protocol was opened");
        } catch (MalformedURLException expected) {
        }
        // The home's provider returns null instead of a stream, which Util must report as an
        // error.
        Util._xappstoreHome = () -> (url, context, contentType) -> null;
        assertFails("xappstore:/app", "should not return NULL");
        // The cast gives the lambda a target type, since bind accepts any Object; this home throws
        // CreateException when asked for a provider.
        new InitialContext().bind("com/adobe/local/failingUrlDataProvider", (UrlDataProviderHome) () -> {
            throw new CreateException("refused");
        });
        assertFails("failing:x", "Failed to create an UrlDataProvider EJB instance");

        // Port 0 lets the system choose a free loopback port; the handler answers every path with
        // 404 and no body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            // The expected text is what HttpURLConnection puts in its IOException for a 404
            // status.
            assertFails("http://localhost:" + server.getAddress().getPort() + "/missing", "HTTP response code: 404");
        } finally {
            server.stop(0);
        }
    }
}
