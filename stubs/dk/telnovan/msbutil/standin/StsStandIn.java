// Stand-in for an STS: it answers a token request with a copy of the request's ID card that expires
// the given validity from now, and with a SOAP fault when the request holds no card; both with 200.
package dk.telnovan.msbutil.standin;

import dk.sosi.seal.model.IDCard;
import dk.sosi.seal.model.SecurityTokenRequest;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StsStandIn extends SoapStandIn {

    private final Duration validity;

    public StsStandIn(Duration validity) throws IOException {
        super("/sts");
        this.validity = validity;
    }

    @Override
    protected int answer(SOAPMessage request, SOAPMessage response) throws SOAPException {
        Node card = request.getSOAPBody().getElementsByTagNameNS(IDCard.NAMESPACE, "IDCard").item(0);
        if (card == null) {
            response.getSOAPBody().addFault(CLIENT_FAULT, "The request holds no ID card");
        } else {
            Element issued = (Element) response.getSOAPPart().importNode(card, true);
            issued.setAttribute(IDCard.EXPIRY, Instant.now().plus(validity).toString());
            response.getSOAPBody().addChildElement("RequestSecurityTokenResponse", "wst", SecurityTokenRequest.WS_TRUST)
                    .appendChild(issued);
        }
        return 200;
    }
}
