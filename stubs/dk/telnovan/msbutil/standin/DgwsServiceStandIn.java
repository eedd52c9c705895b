// Stand-in for a DGWS service: to a request that carries the wsse:Security and medcom:Header headers
// it sends the body element back (202 without a body when there is none); to one that lacks either
// it answers a SOAP fault with status 500.
package dk.telnovan.msbutil.standin;

import dk.medcom.dgws._2006._04.dgws_1_0.Header;

import java.io.IOException;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import org.oasis_open.docs.wss._2004._01.oasis_200401_wss_wssecurity_secext_1_0.Security;
import org.w3c.dom.Node;

public class DgwsServiceStandIn extends SoapStandIn {

    public DgwsServiceStandIn() throws IOException {
        super("/service");
    }

    @Override
    protected int answer(SOAPMessage request, SOAPMessage response) throws SOAPException {
        SOAPHeader header = request.getSOAPHeader();
        if (header == null || !header.getChildElements(new QName(Security.NAMESPACE, "Security")).hasNext()
                || !header.getChildElements(new QName(Header.NAMESPACE, "Header")).hasNext()) {
            response.getSOAPBody().addFault(CLIENT_FAULT, "The Security and medcom Header headers are required");
            return 500;
        }
        Node body = request.getSOAPBody().getFirstChild();
        if (body == null) {
            return 202;
        }
        response.getSOAPBody().appendChild(response.getSOAPPart().importNode(body, true));
        return 200;
    }
}
