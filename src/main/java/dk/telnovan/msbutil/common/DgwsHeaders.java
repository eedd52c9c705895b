package dk.telnovan.msbutil.common;

import dk.medcom.dgws._2006._04.dgws_1_0.Header;

import org.oasis_open.docs.wss._2004._01.oasis_200401_wss_wssecurity_secext_1_0.Security;

/**
 * The Security and medcom headers made by a {@link DgwsHeaderFactory}, to be set on the
 * {@link RequestContext}.
 */
public class DgwsHeaders {

    private Security securityHeader;
    private Header medcomHeader;

    public DgwsHeaders(Security securityHeader, Header medcomHeader) {
        this.securityHeader = securityHeader;
        this.medcomHeader = medcomHeader;
    }

    public Security getSecurityHeader() {
        return securityHeader;
    }

    public Header getMedcomHeader() {
        return medcomHeader;
    }
}
