// Stand-in for Seal's security token request: a wst:RequestSecurityToken that holds the ID card.
package dk.sosi.seal.model;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;

public class SecurityTokenRequest extends Message {

    public static final String WS_TRUST = "http://schemas.xmlsoap.org/ws/2005/02/trust";

    @Override
    void build(SOAPHeader header, SOAPBody body) throws SOAPException {
        SOAPElement request = body.addChildElement("RequestSecurityToken", "wst", WS_TRUST);
        if (idCard != null) {
            idCard.appendTo(request);
        }
    }
}
