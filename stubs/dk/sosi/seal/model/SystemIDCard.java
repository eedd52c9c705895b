// Stand-in for Seal's system ID card: the caller's own card, without expiry, sent to the STS.
package dk.sosi.seal.model;

public class SystemIDCard extends IDCard {

    public SystemIDCard(String itSystemName, CareProvider careProvider, AuthenticationLevel authenticationLevel,
            String alternativeIdentifier) {
        super(itSystemName, careProvider, authenticationLevel, alternativeIdentifier, null);
    }
}
