// Stand-in for Seal's ID card: an unsigned sosi:IDCard element whose attributes hold the IT system,
// care provider, authentication level, alternative identifier and, on an issued card, the expiry.
package dk.sosi.seal.model;

import java.time.Instant;
import java.util.Date;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import org.w3c.dom.Element;

public class IDCard {

    public static final String NAMESPACE = "http://www.sosi.dk/sosi/2006/04/sosi-1.0.xsd";
    public static final String EXPIRY = "Expiry";

    private final String itSystemName;
    private final CareProvider careProvider;
    private final AuthenticationLevel authenticationLevel;
    private final String alternativeIdentifier;
    private final Date expiryDate;

    IDCard(String itSystemName, CareProvider careProvider, AuthenticationLevel authenticationLevel,
            String alternativeIdentifier, Date expiryDate) {
        this.itSystemName = itSystemName;
        this.careProvider = careProvider;
        this.authenticationLevel = authenticationLevel;
        this.alternativeIdentifier = alternativeIdentifier;
        this.expiryDate = expiryDate;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    /**
     * The card is written as plain attributes of a sosi:IDCard element, unlike Seal, which writes
     * an ID card as a SAML assertion.
     */
    void appendTo(SOAPElement parent) throws SOAPException {
        SOAPElement card = parent.addChildElement("IDCard", "sosi", NAMESPACE);
        card.setAttribute("ITSystemName", itSystemName);
        card.setAttribute("CareProviderIdType", careProvider.idType);
        card.setAttribute("CareProviderId", careProvider.id);
        card.setAttribute("CareProviderName", careProvider.name);
        card.setAttribute("AuthenticationLevel", authenticationLevel.name());
        card.setAttribute("AlternativeIdentifier", alternativeIdentifier);
        if (expiryDate != null) {
            card.setAttribute(EXPIRY, expiryDate.toInstant().toString());
        }
    }

    static IDCard read(Element card) {
        return new IDCard(card.getAttribute("ITSystemName"),
                new CareProvider(card.getAttribute("CareProviderIdType"), card.getAttribute("CareProviderId"),
                        card.getAttribute("CareProviderName")),
                AuthenticationLevel.valueOf(card.getAttribute("AuthenticationLevel")),
                card.getAttribute("AlternativeIdentifier"), Date.from(Instant.parse(card.getAttribute(EXPIRY))));
    }
}
