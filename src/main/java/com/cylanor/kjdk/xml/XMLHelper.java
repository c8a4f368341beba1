package com.cylanor.kjdk.xml;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads an XML document, such as Application.xml or Connection.xml, and looks up its elements.
 */
public class XMLHelper {

    private Document document;

    /**
     * An empty document, so every lookup finds nothing.
     */
    public XMLHelper() {
        document = newDocument();
    }

    public XMLHelper(File file) throws Exception {
        document = builder().parse(file);
    }

    private static DocumentBuilder builder() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Document newDocument() {
        return builder().newDocument();
    }

    public NodeList getElementsByTagName(String tag) {
        return document.getElementsByTagName(tag);
    }

    /**
     * @return the first element with the tag whose attribute has the value, or null
     */
    public Node getPath(String tag, String attribute, String value) {
        NodeList list = document.getElementsByTagName(tag);
        for (int i = 0; i < list.getLength(); i++) {
            Element element = (Element) list.item(i);
            if (element.hasAttribute(attribute) && element.getAttribute(attribute).equals(value)) {
                return element;
            }
        }
        return null;
    }

    /**
     * @return the first element whose Name attribute is the name, or null
     */
    public Node getNode(String name) {
        return getPath("*", "Name", name);
    }

    /**
     * @return the text of the node's child element with that name, or "" when there is none
     */
    public String getNodeValue(Node node, String childName) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(childName)) {
                return child.getTextContent();
            }
        }
        return "";
    }

    public static Document parse(String xml) throws SAXException, IOException {
        return builder().parse(new InputSource(new StringReader(xml)));
    }

    public static Document parse(URL url) throws SAXException, IOException {
        return builder().parse(url.toString());
    }

    public static String toString(Document document) {
        StringWriter writer = new StringWriter();
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(writer));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return writer.toString();
    }

    public static void print(PrintStream out, Document document) {
        out.print(toString(document));
        out.flush();
    }
}
