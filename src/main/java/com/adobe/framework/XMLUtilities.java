package com.adobe.framework;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Text;
import org.dom4j.Visitor;
import org.dom4j.VisitorSupport;
import org.dom4j.io.DOMReader;
import org.dom4j.io.DOMWriter;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 *  Responsible for loading XML files of various types.
 *
 **/
public final class XMLUtilities
{
//-------------------------------------------------------------------------------------------------
// Private final static data ...
//-------------------------------------------------------------------------------------------------

    private final static String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    private final static String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";
    private final static String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";

//-------------------------------------------------------------------------------------------------
// Constructors ...
//-------------------------------------------------------------------------------------------------

    /**
     *  This method is made private simply to prevent creating
     *  an instance of this class.
     **/
    private XMLUtilities()
    {
    }

//=================================================================================================
// Public static methods ...
//=================================================================================================


//-------------------------------------------------------------------------------------------------
// Public read XML methods ...
//-------------------------------------------------------------------------------------------------

    /**
     *  Reads a XML document into a XML Document.
     *
     *  @param inXMLFile <code>String</code> representing the XML file name.
     *  @param inClassLoader The class loader used to load the source
     *  @return The XML document read from the <code>inXMLFile</code>
     *  @exception SAXException If an error occurs reading the XML file.
     **/
    public static Document readXML(String inXMLFile, ClassLoader inClassLoader) throws SAXException
    {
        // getResourceAsStream returns null when the resource is not found; the null is passed on
        // and the parse fails with a SAXException.
        InputStream xmlFile = inClassLoader.getResourceAsStream(inXMLFile);
        try
        {
            return readXML(xmlFile);
        }
        finally
        {
            // The stream is closed here rather than by the callee, since the overload taking a
            // stream never closes what it is given.
            if (xmlFile != null)
                try { xmlFile.close(); } catch (Exception e) {}
        }
    }

    /**
     *  Reads a XML document into a XML Document.
     *
     *  @param inXMLStream <code>InputStream</code> that streams a XML document.
     *  @return The XML document read from the <code>inXMLStream</code>
     *  @exception SAXException If an error occurs reading the XML document.
     **/
    public static Document readXML(InputStream inXMLStream) throws SAXException
    {
        Document result = null;
        try
        {
            // create the factory
            // use the factory to take an instance of the document builder

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // do not resolve external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // Both general and parameter external entities must be disabled; setFeature throws if
            // the parser lacks a feature, which surfaces as a SAXException.
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // parse using the builder to get the DOM mapping of the
            // XML file
            result = db.parse(inXMLStream);

        }
        catch (Exception ex)
        {
            // Every failure, including a null stream or an unsupported feature on the parser, is
            // reported as a SAXException wrapping the cause.
            throw new SAXException(ex);
        }

        return result;
    }

    /**
     *  Reads a XML document into HashMap.
     *
     *  @param inXML <code>InputStream</code> that streams a XML document.
     *  @return A map of element names to the text they contain
     *  @exception SAXException If an error occurs reading the XML document.
     **/
    public static Map xmlToMap(InputStream inXML) throws SAXException
    {
        final Map xmlMap = new HashMap();
        try
        {
            // Only text nodes are visited; elements with no text content produce no entry, and
            // attributes are ignored.
            Visitor xmlMapper = new VisitorSupport()
            {
                public void visit(Text elem)
                {
                    // Keyed by the parent element's qualified name, so a later text node under an
                    // element of the same name overwrites an earlier one; whitespace-only text
                    // between elements is also a Text node and can overwrite values.
                    xmlMap.put(elem.getParent().getQName().getQualifiedName(), elem.getText());
                }
            };

            DOMReader reader = new DOMReader();
            // The stream is first parsed to a W3C DOM by readXML, so external entity resolution
            // stays off here too, then converted to dom4j for visiting.
            org.dom4j.Document dom = reader.read(XMLUtilities.readXML(inXML));

            dom.accept(xmlMapper);
        }
        catch (Exception ex)
        {
            throw new SAXException(ex);
        }

        // The map returned is a fresh copy, so callers cannot reach the instance the visitor
        // filled.
        return new HashMap(xmlMap);
    }

    /**
     *  Generate XML document object from map
     *
     *  @param inRootName The name to use for the root element
     *  @param inMap the map from which to generate the xml
     *  @return The XML object composed of elements described by <code>inMap</code>
     *  @exception SAXException If an error occurs generating the XML document.
     */
    public static Document mapToXML(String inRootName, Map inMap) throws SAXException
    {
        Document result = null;
        DOMWriter writer = new DOMWriter();
        DocumentFactory factory = DocumentFactory.getInstance();
        Element root = factory.createElement(inRootName);
        org.dom4j.Document doc = factory.createDocument(root);

        try
        {
            // Element order follows the map's iteration order, which for a HashMap is unspecified.
            Iterator keyIter = inMap.keySet().iterator();

            while (keyIter.hasNext())
            {
                // Keys and values must be Strings; any other type raises a ClassCastException,
                // which is rethrown as a SAXException.
                String name = (String)keyIter.next();
                String value = (String)inMap.get(name);
                // Each key becomes an element name, so a key that is not a legal XML name makes
                // the factory throw.
                Element elem = factory.createElement(name);
                elem.add(factory.createText(value));
                root.add(elem);
            }

            // The dom4j tree is converted to a W3C DOM Document so callers get the same type that
            // readXML returns.
            result = writer.write(doc);
        }
        catch (Exception ex)
        {
            throw new SAXException(ex);
        }

        return result;
    }

//-------------------------------------------------------------------------------------------------
// Public read and validated XML methods ...
//-------------------------------------------------------------------------------------------------

    /**
     *  Reads and validates the XML file <code>inXMLFile</code>.
     *
     *  @param inXMLFile <code>String</code> representing the XML file name.
     *  @param inClassLoader The class loader used to load the source
     *  @return The XML document read from the <code>inXMLFile</code>
     *  @exception SAXException If an error occurs reading the XML file.
     **/
    public static Document readValidatedXML(String inXMLFile, ClassLoader inClassLoader) throws SAXException
    {
        InputStream xmlFile = inClassLoader.getResourceAsStream(inXMLFile);
        try
        {
            // A null schema stream means the schema location is taken from the document itself,
            // since no schema source attribute is set.
            return readValidatedXML(xmlFile, null);
        }
        finally
        {
            if (xmlFile != null)
                try { xmlFile.close(); } catch (Exception e) {}
        }
    }

    /**
     *  Reads and validates the XML file <code>inXMLFile</code> against
     *  a XML schema file <code>inXMLSchemaFile</code>.
     *
     *  @param inXMLFile <code>String</code> representing the XML file name.
     *  @param inXMLSchemaFile <code>String</code> representing the XSD file name.
     *  @param inClassLoader The class loader used to load the source
     *  @return The validated XML document read from the <code>inXMLFile</code>
     *  @exception SAXException If an error occurs reading the XML file.
     **/
    public static Document readValidatedXML(String inXMLFile, String inXMLSchemaFile, ClassLoader inClassLoader) throws SAXException
    {
        InputStream xmlFile = inClassLoader.getResourceAsStream(inXMLFile);
        // Both streams are opened before the try so the finally block can close whichever one was
        // found, even if the other is null.
        InputStream schemaFile = inClassLoader.getResourceAsStream(inXMLSchemaFile);
        try
        {
            return readValidatedXML(xmlFile, schemaFile);
        }
        finally
        {
            if (xmlFile != null)
                try { xmlFile.close(); } catch (Exception e) {}
            if (schemaFile != null)
                try { schemaFile.close(); } catch (Exception e) {}
        }
    }

    /**
     *  Reads and validates the XML document supplied by the
     *  <code>inXMLStream</code> against <code>inSchemaStream</code>.
     *
     *  @param inXMLStream <code>InputStream</code> that streams a XML document.
     *  @param inSchemaStream <code>InputStream</code> that streams a XML schema.
     *  @return The validated XML document read from the <code>inXMLStream</code>
     *  @exception SAXException If the document is incorrect or contains error.
     **/
    public static Document readValidatedXML(InputStream inXMLStream, InputStream inSchemaStream) throws SAXException
    {
        Document result = null;
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Namespace awareness and validation must both be on before the schema language
            // attribute is set; JAXP rejects schema validation otherwise.
            dbf.setNamespaceAware(true);
            dbf.setValidating(true);
            // do not resolve external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Selects W3C XML Schema instead of DTD validation; this attribute must be set before
            // the schema source.
            dbf.setAttribute(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);

            // if a schema stream is supplied, set the schema source.
            if (inSchemaStream != null)
                dbf.setAttribute(JAXP_SCHEMA_SOURCE, inSchemaStream);

            // get the document builder and then parse the XML to get the DOM mapping of
            // the XML file.
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Validation errors are thrown, so a document that breaks the schema is not returned.
            db.setErrorHandler(new DefaultHandler()
            {
                public void error(SAXParseException e) throws SAXException
                {
                    throw e;
                }
            });
            result = db.parse(inXMLStream);
        }
        catch (Exception ex)
        {
            throw new SAXException(ex);
        }

        return result;
    }

}
