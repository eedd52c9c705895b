// Stand-in for the NSP header converter: unmarshals one header element of a document with JAXB.
package dk.nsi.service;

import dk.medcom.dgws._2006._04.dgws_1_0.Header;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.oasis_open.docs.wss._2004._01.oasis_200401_wss_wssecurity_secext_1_0.Security;
import org.w3c.dom.Document;

public enum HeaderConverter {
    SECURITY(Security.NAMESPACE, "Security"),
    MEDCOM(Header.NAMESPACE, "Header");

    private final String namespace;
    private final String localName;

    HeaderConverter(String namespace, String localName) {
        this.namespace = namespace;
        this.localName = localName;
    }

    public <T> T documentToJaxb(Class<T> type, Document document) {
        try {
            return JAXBContext.newInstance(type).createUnmarshaller()
                    .unmarshal(document.getElementsByTagNameNS(namespace, localName).item(0), type).getValue();
        } catch (JAXBException e) {
            throw new IllegalStateException(e);
        }
    }
}
