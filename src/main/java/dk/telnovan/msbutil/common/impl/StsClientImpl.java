/*
 * Sends SOSI security token requests to an STS as an HTTP POST and parses the reply. requestToken
 * serializes the request to an XML string, posts it as UTF-8 text/xml to the configured issue URL
 * and, on status 200, deserializes the body through the SOSIFactory. Other statuses and I/O
 * failures surface as StsException.
 */
package dk.telnovan.msbutil.common.impl;

import dk.telnovan.msbutil.common.StsClient;
import dk.telnovan.msbutil.common.StsException;
import dk.sosi.seal.SOSIFactory;
import dk.sosi.seal.model.SecurityTokenRequest;
import dk.sosi.seal.model.SecurityTokenResponse;
import dk.sosi.seal.xml.XmlUtil;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.w3c.dom.Document;

public class StsClientImpl implements StsClient {
    private HttpClient httpClient;
    private String stsIssueUrl;
    private SOSIFactory sosiFactory;

    /**
     * Convenience constructor that supplies a fresh default HttpClient; the three-argument form
     * lets callers pass a configured or shared client.
     */
    public StsClientImpl(SOSIFactory sosiFactory, String stsIssueUrl) {
        this(sosiFactory, new HttpClient(), stsIssueUrl);
    }

    public StsClientImpl(SOSIFactory sosiFactory, HttpClient httpClient, String stsIssueUrl) {
        this.sosiFactory = sosiFactory;
        this.httpClient = httpClient;
        this.stsIssueUrl = stsIssueUrl;
    }

	@Override
	public SecurityTokenResponse requestToken(SecurityTokenRequest securityTokenRequest) throws StsException {
		PostMethod post = new PostMethod(stsIssueUrl);

		Document requestDocument = securityTokenRequest.serialize2DOMDocument();
		String requestString = XmlUtil.node2String(requestDocument, false, true);

		try {
			// Enforce utf-8
			RequestEntity requestEntity = new StringRequestEntity(requestString, "text/xml", "utf-8");

			post.setRequestEntity(requestEntity);
			int status = httpClient.executeMethod(post);

			// Any non-200 status ends here without the body being read, so a caller's isFault
			// check only ever sees responses delivered with 200.
			if (status != HttpStatus.SC_OK) {
				throw new StsException("Statuscode " + status + " returned from call to STS");
			}
			String responseString = post.getResponseBodyAsString();

			return sosiFactory.deserializeSecurityTokenResponse(responseString);
		} catch (IOException e) {
			throw new StsException(e);
		}
	}
}
