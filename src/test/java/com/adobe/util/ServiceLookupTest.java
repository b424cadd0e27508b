/*
 * Tests Utilities.serviceLookup, which resolves a service name in JNDI to a ConnectionFactory.
 * Names are tried bare and under the com.adobe~ and com.adobe. prefixes; a factory whose classes
 * come from another class loader is wrapped in ConnectionFactoryReflectionWrapper, and missing or
 * wrongly typed bindings raise exceptions.
 */
package com.adobe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adobe.service.ConnectionFactory;
import com.adobe.service.ConnectionFactoryTarget;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;

import org.junit.Test;

public class ServiceLookupTest {

    @Test
    public void factoriesAreFoundUnderEachPrefix() throws Exception {
        InitialContext ctx = new InitialContext();
        // Each row is a binding prefix and a service name; lookup uses the bare name, so it must
        // try every prefix.
        String[][] names = {{"", "PlainService"}, {"com.adobe~", "TildeService"}, {"com.adobe.", "DotService"}};
        for (String[] name : names) {
            ConnectionFactory factory = new ConnectionFactoryTarget();
            ctx.bind(name[0] + name[1], factory);
            assertSame(factory, Utilities.serviceLookup(name[1]));
        }
    }

    /** Loads the com.adobe.service classes itself, before asking its parent. */
    static class ChildFirstLoader extends URLClassLoader {
        ChildFirstLoader(URL[] urls) {
            super(urls, ChildFirstLoader.class.getClassLoader());
        }

        /**
         * Only com.adobe.service classes are defined here, so ConnectionFactory loaded this way
         * differs from the test's class and its instances fail an instanceof check against it;
         * other names go to the parent as usual.
         */
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!name.startsWith("com.adobe.service.")) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                // findLoadedClass avoids defining a class twice, which would throw LinkageError;
                // the lock stops two threads racing to define it.
                Class<?> c = findLoadedClass(name);
                return c != null ? c : findClass(name);
            }
        }
    }

    @Test
    public void factoryFromAnotherLoaderIsWrapped() throws Exception {
        // Both code locations are given since the target and the interface may be packaged apart.
        URLClassLoader loader = new ChildFirstLoader(new URL[] {
            ConnectionFactoryTarget.class.getProtectionDomain().getCodeSource().getLocation(),
            ConnectionFactory.class.getProtectionDomain().getCodeSource().getLocation()});
        Object target = loader.loadClass(ConnectionFactoryTarget.class.getName()).newInstance();
        new InitialContext().bind("ForeignService", target);

        // The target implements this loader's ConnectionFactory, not the one serviceLookup
        // returns, so it comes back wrapped.
        ConnectionFactory factory = Utilities.serviceLookup("ForeignService");
        assertTrue(factory instanceof ConnectionFactoryReflectionWrapper);
        Map<String,String> identities = Collections.singletonMap("user", "alice");
        // Calls pass through the wrapper to the foreign target, which hands back the identities as
        // its connection and null once they are cleared.
        factory.setImpersonationIdentities(identities);
        assertEquals(identities, factory.getConnection());
        factory.clearImpersonationIdentities();
        assertNull(factory.getConnection());
    }

    @Test
    public void missingAndWrongServicesAreRefused() throws Exception {
        try {
            Utilities.serviceLookup("NoSuchService");
            fail("a missing service was found");
        } catch (NameNotFoundException expected) {
        }
        // A binding of the wrong type gives a ClassCastException whose message names the actual
        // class.
        new InitialContext().bind("StringService", "not a factory");
        try {
            Utilities.serviceLookup("StringService");
            fail("a string was taken for a factory");
        } catch (ClassCastException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("It is a java.lang.String"));
        }
    }
}
