// Stand-in for Seal's security token response: the STS's fault, or the ID card that it issued.
package dk.sosi.seal.model;

import javax.xml.soap.SOAPBody;

import org.w3c.dom.Element;

public class SecurityTokenResponse {

    private String faultCode;
    private String faultString;
    private IDCard idCard;

    public SecurityTokenResponse(SOAPBody body) {
        if (body.hasFault()) {
            faultCode = body.getFault().getFaultCode();
            faultString = body.getFault().getFaultString();
        } else {
            idCard = IDCard.read((Element) body.getElementsByTagNameNS(IDCard.NAMESPACE, "IDCard").item(0));
        }
    }

    public boolean isFault() {
        return faultCode != null;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public String getFaultString() {
        return faultString;
    }

    public IDCard getIDCard() {
        return idCard;
    }
}
