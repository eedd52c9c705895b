// Stand-in for Seal's factory: it makes the cards and messages and reads the STS's answer. It signs
// nothing, so the certificate and the authentication arguments are not used.
package dk.sosi.seal;

import dk.sosi.seal.model.AuthenticationLevel;
import dk.sosi.seal.model.CareProvider;
import dk.sosi.seal.model.Request;
import dk.sosi.seal.model.SecurityTokenRequest;
import dk.sosi.seal.model.SecurityTokenResponse;
import dk.sosi.seal.model.SystemIDCard;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;

public class SOSIFactory {

    public SystemIDCard createNewSystemIDCard(String itSystemName, CareProvider careProvider,
            AuthenticationLevel authenticationLevel, String authMethod, String sosiLevel, X509Certificate certificate,
            String alternativeIdentifier) {
        return new SystemIDCard(itSystemName, careProvider, authenticationLevel, alternativeIdentifier);
    }

    public SecurityTokenRequest createNewSecurityTokenRequest() {
        return new SecurityTokenRequest();
    }

    public Request createNewRequest(boolean requireNonRepudiationReceipt, String flowId) {
        // The non-repudiation flag is ignored here, whereas Seal writes it into the request's
        // medcom header.
        return new Request(flowId);
    }

    public SecurityTokenResponse deserializeSecurityTokenResponse(String xml) {
        try {
            return new SecurityTokenResponse(MessageFactory.newInstance()
                    .createMessage(null, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getSOAPBody());
        } catch (SOAPException | IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
