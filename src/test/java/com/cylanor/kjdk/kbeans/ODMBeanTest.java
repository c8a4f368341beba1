/*
 * Runs ODMBean.main, then fills a bean with two values and checks the XML document it builds. A
 * plain KBean given a bean name shows that the name becomes the root element.
 */
package com.cylanor.kjdk.kbeans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class ODMBeanTest {

    @Test
    void mainRunsAndABeanWithValuesGivesItsXml() throws Exception {
        ODMBean.main(new String[0]);

        ODMBean form = new ODMBean();
        form.setFrmId(new BigDecimal("42"));
        form.setLongName("Adverse Events");
        // The document is built from the bean's own object data, so it holds only what was set.
        form.setDocument(form.getObjectData());
        assertTrue(form.toString().contains("<ODMBean><"), form.toString());
        Document document = form.getDocument();
        assertEquals("ODMBean", document.getDocumentElement().getNodeName());
        // Each field appears as an element named after its column in upper snake case, with the
        // value as text.
        assertEquals("42", document.getElementsByTagName("FRM_ID").item(0).getTextContent());
        assertEquals("Adverse Events", document.getElementsByTagName("LONG_NAME").item(0).getTextContent());
        // Exactly two children mean the unset fields produce no elements.
        assertEquals(2, document.getDocumentElement().getChildNodes().getLength());

        KBean named = new KBean();
        named.setBeanName("Form");
        named.setDocument(new java.util.HashMap(java.util.Map.of("ID", "7")));
        // The XML sits at the end of toString, after whatever text comes before it.
        assertTrue(named.toString().endsWith("<Form><ID>7</ID></Form>"), named.toString());
    }
}
