/*
 * Parses an XML stream with the DOM parser and copies each string element's name attribute and
 * text into the caller's map, then returns that same map.
 */
package app.resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StringResourceParser {
    public static Map<String, String> parseStrings(Map<String, String> map, InputStream inputStream) {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(inputStream);
            Element rootElement = doc.getDocumentElement();
            // getElementsByTagName matches string elements at any depth below the root, in
            // document order, so a repeated name keeps its last value.
            NodeList nodeList = rootElement.getElementsByTagName("string");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element stringElement = (Element) nodeList.item(i);
                String strName = stringElement.getAttribute("name");
                String strValue = stringElement.getTextContent();
                map.put(strName, strValue);
            }
        } catch (Exception e) {
            // A parse error is printed, and entries added before it remain in the map.
            e.printStackTrace();
        } finally {
            // The stream is closed in every case, so callers cannot reuse it afterwards.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
}
