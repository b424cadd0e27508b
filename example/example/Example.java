// A short example of the library, not part of it: reads the XML file named on the command line
// into a map, prints its entries escaped for XML, makes a document of the map again and names a
// random file for it.
package example;

import com.adobe.framework.XMLUtilities;
import com.adobe.util.FileUtil;
import com.adobe.util.Utilities;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;

public class Example {

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: Example <XML file>");
            // Exit status 2 marks a wrong command line; the file is not opened.
            System.exit(2);
        }
        InputStream in = new FileInputStream(args[0]);
        // The TreeMap sorts the entries by name, so they print in name order whatever order
        // xmlToMap gives.
        Map map = new TreeMap(XMLUtilities.xmlToMap(in));
        in.close();
        for (Iterator i = map.keySet().iterator(); i.hasNext();) {
            String name = (String)i.next();
            System.out.println(name + " = " + Utilities.escapeXML((String)map.get(name)));
        }
        Document doc = XMLUtilities.mapToXML("copy", map);
        System.out.println("<" + doc.getDocumentElement().getTagName() + "> has "
                + doc.getDocumentElement().getChildNodes().getLength() + " elements");
        System.out.println("random file name: " + FileUtil.getRandomFileNameBase36(0));
    }
}
