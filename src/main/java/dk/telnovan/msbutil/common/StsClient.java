/*
 * Exchanges a SEAL security token request for a token response, reporting failures as
 * StsException.
 */
package dk.telnovan.msbutil.common;

import dk.sosi.seal.model.SecurityTokenRequest;
import dk.sosi.seal.model.SecurityTokenResponse;

public interface StsClient {
    public SecurityTokenResponse requestToken(SecurityTokenRequest request) throws StsException;
}
