// Stand-in for Seal's DGWS request: a wsse:Security header with the ID card and a medcom:Header
// whose Linking holds the flow id and a new message id.
package dk.sosi.seal.model;

import dk.medcom.dgws._2006._04.dgws_1_0.Header;

import java.util.UUID;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;

import org.oasis_open.docs.wss._2004._01.oasis_200401_wss_wssecurity_secext_1_0.Security;

public class Request extends Message {

    private final String flowId;

    public Request(String flowId) {
        this.flowId = flowId;
    }

    // The stand-in writes one DGWS format only.
    public void setDGWSVersion(String dgwsVersion) {
    }

    @Override
    void build(SOAPHeader header, SOAPBody body) throws SOAPException {
        idCard.appendTo(header.addChildElement("Security", "wsse", Security.NAMESPACE));
        SOAPElement linking = header.addChildElement("Header", "medcom", Header.NAMESPACE)
                .addChildElement("Linking", "medcom");
        linking.addChildElement("FlowID", "medcom").addTextNode(flowId);
        linking.addChildElement("MessageID", "medcom").addTextNode(UUID.randomUUID().toString());
    }
}
