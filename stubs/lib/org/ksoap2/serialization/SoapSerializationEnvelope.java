/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (see org.ksoap2.SoapEnvelope): writes
 * the request SoapObject as a SOAP 1.1 envelope (nested objects as nested elements in the
 * request's namespace, values as text, no type attributes) and reads the reply into SoapObjects,
 * or a SoapFault.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * dotNet and implicitTypes are never read in this stub, so requests never carry type
     * attributes; in ksoap2 these flags decide whether type attributes are written and how
     * namespaces are set.
     */
    public boolean dotNet;
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    public byte[] createRequestData() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(ENV).append("\"><soap:Body><").append(request.name)
                .append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        writeProperties(xml, request);
        xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void writeProperties(StringBuilder xml, SoapObject object) {
        for (PropertyInfo info : object.properties) {
            xml.append('<').append(info.name).append('>');
            if (info.value instanceof SoapObject) {
                writeProperties(xml, (SoapObject) info.value);
            } else if (info.value != null) {
                xml.append(escape(info.value.toString()));
            }
            xml.append("</").append(info.name).append('>');
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a reply envelope into bodyIn. */
    public void parse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
            body = firstChild(firstChild(envelope));
        } catch (Exception e) {
            throw new IOException("unreadable SOAP reply: " + e.getMessage(), e);
        }
        if (body == null) {
            throw new IOException("empty SOAP body");
        }
        if ("Fault".equals(body.getLocalName())) {
            bodyIn = new SoapFault(text(body, "faultcode"), text(body, "faultstring"));
        } else {
            bodyIn = read(body);
        }
    }

    private static SoapObject read(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Element child = firstChild(element); child != null; child = next(child)) {
            if (firstChild(child) != null) {
                object.addProperty(child.getLocalName(), read(child));
            } else if (child.getTextContent().isEmpty()) {
                object.addProperty(child.getLocalName(), new SoapObject(child.getNamespaceURI(), "anyType"));
            } else {
                // A text leaf is stored here as a String, whereas ksoap2 stores it as a
                // SoapPrimitive; toString gives the text in both.
                object.addProperty(child.getLocalName(), child.getTextContent());
            }
        }
        return object;
    }

    private static String text(Element parent, String name) {
        for (Element child = firstChild(parent); child != null; child = next(child)) {
            if (name.equals(child.getLocalName())) {
                return child.getTextContent();
            }
        }
        return "";
    }

    private static Element firstChild(Element parent) {
        Node node = parent.getFirstChild();
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static Element next(Element element) {
        Node node = element.getNextSibling();
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }
}
