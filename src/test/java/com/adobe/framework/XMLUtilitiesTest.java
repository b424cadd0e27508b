/*
 * Checks XMLUtilities against a sample document and schema loaded as resources. The tests cover
 * reading, SAXException on failure, external entities left out, map and element conversion, and
 * schema validation. assertConfig expects a root named config whose port element holds 8080.
 */
package com.adobe.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XMLUtilitiesTest
{
    private static final ClassLoader loader = XMLUtilitiesTest.class.getClassLoader();
    private static final String DOC = "com/adobe/framework/doc.xml";
    private static final String XSD = "com/adobe/framework/doc.xsd";

    private static InputStream stream(String text)
    {
        return new ByteArrayInputStream(text.getBytes());
    }

    private static void assertConfig(Document doc)
    {
        assertEquals("config", doc.getDocumentElement().getTagName());
        // Only the first port element is checked; if none exists, item(0) is null and the test
        // fails with a NullPointerException.
        assertEquals("8080", doc.getElementsByTagName("port").item(0).getTextContent());
    }

    @Test
    public void readXMLFromResourceAndStream() throws Exception
    {
        assertConfig(XMLUtilities.readXML(DOC, loader));
        assertConfig(XMLUtilities.readXML(loader.getResourceAsStream(DOC)));
    }

    @Test
    public void readXMLFailsWithSAXException() throws Exception
    {
        try
        {
            // The b element is never closed, so the parser meets a mismatched end tag.
            XMLUtilities.readXML(stream("<a><b></a>"));
            fail("a broken document was read");
        }
        catch (SAXException expected)
        {
        }
        try
        {
            // A resource the loader cannot find is expected to be reported as a SAXException too,
            // not as null or an IOException.
            XMLUtilities.readXML("missing.xml", loader);
            fail("a missing resource was read");
        }
        catch (SAXException expected)
        {
        }
    }

    @Test
    public void readXMLLeavesExternalEntitiesUnresolved() throws Exception
    {
        File secret = File.createTempFile("secret", ".txt");
        secret.deleteOnExit();
        Files.write(secret.toPath(), "secret".getBytes());
        // The DOCTYPE declares e as an external entity pointing at the temp file; the file's text
        // is expected not to be read, so the root's text stays empty.
        Document doc = XMLUtilities.readXML(stream("<!DOCTYPE a [<!ENTITY e SYSTEM \"" + secret.toURI()
                + "\">]><a>&e;</a>"));
        assertEquals("", doc.getDocumentElement().getTextContent());
    }

    @Test
    public void xmlToMapKeysTextByElementName() throws Exception
    {
        Map expected = new HashMap();
        expected.put("name", "demo");
        expected.put("port", "8080");
        // Each element's text is keyed by its tag name, giving exactly two entries.
        assertEquals(expected, XMLUtilities.xmlToMap(loader.getResourceAsStream(DOC)));
    }

    @Test
    public void mapToXMLMakesOneElementPerEntry() throws Exception
    {
        Map map = new HashMap();
        map.put("name", "demo");
        map.put("port", "8080");
        Document doc = XMLUtilities.mapToXML("config", map);
        assertConfig(doc);
        assertEquals(2, doc.getDocumentElement().getChildNodes().getLength());
        assertEquals("demo", ((Element) doc.getElementsByTagName("name").item(0)).getTextContent());
        try
        {
            // A space is not allowed in an XML element name, so the conversion must fail with
            // SAXException.
            XMLUtilities.mapToXML("config", Collections.singletonMap("not a name", "x"));
            fail("an illegal element name was accepted");
        }
        catch (SAXException expected)
        {
        }
    }

    @Test
    public void readValidatedXMLAgainstSchema() throws Exception
    {
        File dir = Files.createTempDirectory("located").toFile();
        // The document names its schema by URL through xsi:noNamespaceSchemaLocation, so this form
        // must find the schema from the document alone; the class loader sees only the temp
        // folder.
        Files.write(new File(dir, "located.xml").toPath(), ("<config xmlns:xsi=\"http://www.w3.org/2001/"
                + "XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"" + loader.getResource(XSD)
                + "\"><name>demo</name><port>8080</port></config>").getBytes());
        assertConfig(XMLUtilities.readValidatedXML("located.xml", new URLClassLoader(new URL[] {dir.toURI().toURL()})));
        assertConfig(XMLUtilities.readValidatedXML(DOC, XSD, loader));
        assertConfig(XMLUtilities.readValidatedXML(loader.getResourceAsStream(DOC),
                loader.getResourceAsStream(XSD)));
    }

    @Test
    public void readValidatedXMLRefusesADocumentThatBreaksTheSchema() throws Exception
    {
        try
        {
            // A config without port is expected to break the schema and be refused rather than
            // returned.
            XMLUtilities.readValidatedXML(stream("<config><name>demo</name></config>"),
                    loader.getResourceAsStream(XSD));
            fail("an invalid document was returned as validated");
        }
        catch (SAXException expected)
        {
        }
    }
}
