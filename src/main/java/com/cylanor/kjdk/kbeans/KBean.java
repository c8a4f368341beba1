/*
 * Builds an XML DOM tree from a map and serializes it as the bean's string form. setDocument must
 * run first: it makes a root element named after beanName and adds one child element per map
 * entry. toString turns that tree into text with XMLHelper, and getDocument parses that text back
 * into a fresh tree.
 */
package com.cylanor.kjdk.kbeans;

import com.cylanor.kjdk.xml.XMLHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class KBean implements Cloneable, Serializable {
    public String beanName;
    Document document = null;

    public String getBeanName() {
        return beanName;
    }

    public void setBeanName(String bean) {
        this.beanName = bean;
    }

    public Document getDocument() {
        try {
            // Only an existing tree is reparsed, so before setDocument this returns null; a parse
            // failure is printed and leaves the earlier tree in place.
            if (this.document != null) {
                this.document = XMLHelper.parse(this.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.document;
    }

    public void setDocument(HashMap data) {
        // Once a tree exists, later calls do nothing, so a second map never replaces the first.
        if (this.document == null) {
            XMLHelper helper = new XMLHelper();
            this.document = helper.newDocument();
            if (this.beanName == null) {
                this.beanName = getClass().getSimpleName();
            }
            Element root = this.document.createElement(this.beanName);
            this.document.appendChild(root);
            Iterator keys = data.keySet().iterator();
            while (keys.hasNext()) {
                // A key that is not a String throws ClassCastException here.
                String key = (String) keys.next();
                Element child = this.document.createElement(key);
                Object value = data.get(key);
                // A null value leaves an empty child element.
                if (value != null) {
                    child.setTextContent(value.toString());
                }
                root.appendChild(child);
            }
        }
    }

    @Override
    public String toString() {
        String output = new String();
        if (this.document != null) {
            // Serialize the field directly; getDocument() calls back into toString()
            output = XMLHelper.toString(this.document);
        }
        return output;
    }
}
