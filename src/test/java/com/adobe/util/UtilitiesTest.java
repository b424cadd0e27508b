/*
 * Tests a range of Utilities helpers: resource lookup through the thread's context class loader,
 * string helpers, file deletion and modes, environment listing, type names, resource unpacking,
 * string encoding, the version suffix, the path black list and server ports. useResourcesIn swaps
 * the context class loader for one that sees only given folders, and restoreContextLoader puts the
 * captured loader back after every test so the swap does not leak. Files live in a TemporaryFolder
 * the Rule removes after each test.
 */
package com.adobe.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adobe.url.UtilTest;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilitiesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Captured when JUnit creates the instance, once per test, so this is the loader in place
     * before that test ran.
     */
    private final Thread thread = Thread.currentThread();
    private final ClassLoader contextLoader = thread.getContextClassLoader();

    @After
    public void restoreContextLoader() {
        thread.setContextClassLoader(contextLoader);
    }

    File file(String path, String content) throws Exception {
        File file = new File(folder.getRoot(), path);
        // Parent folders are created so nested paths such as tree/sub dir can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    /** Makes the given folders the context class loader's only places to look. */
    void useResourcesIn(File... folders) throws Exception {
        URL[] urls = new URL[folders.length];
        for (int i = 0; i < folders.length; i++) {
            urls[i] = folders[i].toURI().toURL();
        }
        // A null parent leaves only the bootstrap classes and the given folders visible, hiding
        // the normal class path's resources.
        thread.setContextClassLoader(new URLClassLoader(urls, null));
    }

    @Test
    public void resourcesComeFromTheContextClassLoader() throws Exception {
        // Without a swap, getClassLoader returns the thread's context loader.
        assertSame(contextLoader, Utilities.getClassLoader());
        assertTrue(UtilTest.read(Utilities.getResourceStream("com/adobe/serviceProp.properties")).contains("version"));

        final StringBuilder warnings = new StringBuilder();
        // Collects the messages Utilities logs, to check the duplicate warning below.
        Logger.getLogger(Utilities.class.getName()).addHandler(new Handler() {
            public void publish(LogRecord record) {
                warnings.append(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        file("first/dup.txt", "first");
        file("second/dup.txt", "second");
        useResourcesIn(new File(folder.getRoot(), "first"), new File(folder.getRoot(), "second"));
        // With dup.txt in both folders, the first in URL order wins and a warning naming the
        // resource is logged.
        assertEquals("first", UtilTest.read(Utilities.getResourceStream2("dup.txt")));
        assertTrue(warnings.toString(), warnings.toString().contains("###[dup.txt]### found at multiple locations"));
        // A missing resource gives null, not an exception.
        assertNull(Utilities.getResourceStream2("missing.txt"));
    }

    @Test
    public void stringHelpers() {
        assertEquals("com.adobe.*:", Utilities.buildDomainFilter("com.adobe"));
        assertEquals("com.adobe.*:*", Utilities.buildServiceFilter("com.adobe"));
        assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;&lt;/a&gt;", Utilities.escapeXML("<a href=\"x\">&</a>"));
        // Replacements are not scanned again, so X to XX on aXbX gives aXXbXX without looping; a
        // null target leaves the text unchanged.
        assertEquals("aXXbXX", Utilities.replaceAll("aXbX", "X", "XX"));
        assertEquals("aXb", Utilities.replaceAll("aXb", null, "Y"));
        assertEquals("a/b/c", Utilities.nomalizeFilePath("a\\b\\c", "\\", "/"));
        // Splits on whitespace, grouping by single or double quotes and dropping them; the double
        // space yields no empty token.
        assertArrayEquals(new String[] {"one", "two three", "four"}, Utilities.tokenizeString("one 'two three'  \"four\""));
        assertTrue(Utilities.validateAlphaNumeric("ab12"));
        // The empty string counts as alphanumeric.
        assertTrue(Utilities.validateAlphaNumeric(""));
        assertFalse(Utilities.validateAlphaNumeric("a-b"));
    }

    @Test
    public void deleteRecursiveAndSetFileMode() throws Exception {
        // The space in the folder name checks that such paths are handled.
        File script = file("tree/sub dir/script.sh", "exit 0");
        // With the third argument true the file becomes executable.
        Utilities.setFileMode(script.getPath(), false, true);
        assertTrue(script.canExecute());
        assertTrue(Utilities.deleteRecursive(new File(folder.getRoot(), "tree")));
        assertFalse(new File(folder.getRoot(), "tree").exists());
        try {
            // Once the tree is gone, changing the mode of the missing file raises a
            // RuntimeException.
            Utilities.setFileMode(script.getPath(), true, false);
            fail("a missing file was changed");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void environmentAsNameValueList() {
        Properties env = Utilities.getEnvironment();
        // Properties compares equal to System.getenv() when it holds the same entries.
        assertEquals(System.getenv(), env);
        List<String> list = Arrays.asList(Utilities.createNameValueList(env));
        // One NAME=value string per entry; a null map gives an empty array.
        assertEquals(env.size(), list.size());
        assertTrue(list.contains("PATH=" + System.getenv("PATH")));
        assertEquals(0, Utilities.createNameValueList(null).length);
    }

    @Test
    public void typeClasses() throws Exception {
        // Primitive names resolve to primitive classes, other names to loaded classes.
        assertSame(int.class, Utilities.getTypeClass("int"));
        assertSame(String.class, Utilities.getTypeClass("java.lang.String"));
    }

    @Test
    public void resourcesAreUnpacked() throws Exception {
        File jar = new File(folder.newFolder("jars"), "test.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        out.putNextEntry(new JarEntry("conf/a.txt"));
        out.write("a".getBytes());
        out.close();

        File config = folder.newFolder("config");
        // Runs while the original context loader is still in place; blackList.properties is among
        // the copied files.
        Utilities.copyConfigResources(config);
        assertTrue(new File(config, "blackList.properties").isFile());

        // Now the jar folder is the only place resources are found, so test.jar is the jar that
        // gets unpacked.
        useResourcesIn(jar.getParentFile());
        File dest = folder.newFolder("dest");
        Utilities.unpackResources("test.jar", dest);
        assertEquals("a", new String(Files.readAllBytes(new File(dest, "conf/a.txt").toPath())));
        File dest2 = folder.newFolder("dest2");
        // With true the unpacked files are made executable.
        Utilities.unpackResources2("test.jar", dest2, true);
        assertTrue(new File(dest2, "conf/a.txt").canExecute());
    }

    @Test
    public void encodedStringsDecode() {
        // A hundred characters make the encoded form span several lines; decodeString must undo
        // the breaks.
        char[] text = new char[100];
        Arrays.fill(text, 'x');
        String encoded = Utilities.encodeString(new String(text));
        assertTrue(encoded.contains("\n"));
        assertEquals(new String(text), Utilities.decodeString(encoded));
    }

    @Test
    public void versionSuffixIsTheLibraryVersion() {
        // Only the leading major.minor digits are checked.
        assertTrue(Utilities.getVersionSuffix().matches("\\d+\\.\\d+.*"));
    }

    @Test
    public void blackListComesFromTheSystemClassPath() {
        // Only the /usr/lib path is expected to be black-listed; an empty path is not.
        assertTrue(Utilities.isBlackListedPath("/usr/lib/x"));
        assertFalse(Utilities.isBlackListedPath("/opt/x"));
        assertFalse(Utilities.isBlackListedPath("/tmp/x"));
        assertFalse(Utilities.isBlackListedPath(""));
    }

    @Test
    public void serverPorts() {
        // The JBoss HTTP port is 8080 with no property set, the WebLogic listen port is read from
        // its system property, and unknown names give null.
        assertEquals("8080", Utilities.getServerPort(Utilities.LC_JBOSS_HTTP));
        System.setProperty(Utilities.LC_WL_LISTEN_PORT, "7002");
        try {
            assertEquals("7002", Utilities.getServerPort(Utilities.LC_WL_LISTEN_PORT));
        } finally {
            System.clearProperty(Utilities.LC_WL_LISTEN_PORT);
        }
        assertNull(Utilities.getServerPort("NO_SUCH_PORT"));
    }
}
