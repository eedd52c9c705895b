/*
 * Builds the WS-Security and MedCom DGWS header objects for outgoing requests, backed by an ID
 * card obtained from an STS. getDgwsHeaders asks getIdCard for a card. getIdCard reuses a cached
 * card until it is within ten minutes of expiry; otherwise it calls getNewIdCard, which wraps a
 * system ID card in a security token request and sends it through the StsClient. The signed-in
 * request is then serialized once to a DOM document, and both headers are converted from that same
 * document.
 */
package dk.telnovan.msbutil.common.impl;

import dk.medcom.dgws._2006._04.dgws_1_0.Header;
import dk.nsi.service.HeaderConverter;
import dk.telnovan.msbutil.common.DgwsHeaderFactory;
import dk.telnovan.msbutil.common.DgwsHeaders;
import dk.telnovan.msbutil.common.StsClient;
import dk.telnovan.msbutil.common.StsException;
import dk.sosi.seal.SOSIFactory;
import dk.sosi.seal.model.AuthenticationLevel;
import dk.sosi.seal.model.CareProvider;
import dk.sosi.seal.model.IDCard;
import dk.sosi.seal.model.Request;
import dk.sosi.seal.model.SecurityTokenRequest;
import dk.sosi.seal.model.SecurityTokenResponse;
import dk.sosi.seal.model.SystemIDCard;

import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;

import org.oasis_open.docs.wss._2004._01.oasis_200401_wss_wssecurity_secext_1_0.Security;
import org.w3c.dom.Document;

/**
 * Creates DGWS headers using a system id card exchanged for a SOSI id card at the STS.
 */
public class NspServiceDgwsHeaderFactoryImpl implements DgwsHeaderFactory {
	private SOSIFactory sosiFactory;
	private StsClient stsClient;

	private String itSystemName;
	private String alternativeIdentifier;
	private CareProvider careProvider;
	private X509Certificate certificate;

	/**
	 * Shared by all callers of getDgwsHeaders; it is read and replaced only inside the
	 * synchronized getIdCard.
	 */
	private IDCard cachedIdCard;


	public NspServiceDgwsHeaderFactoryImpl(SOSIFactory sosiFactory, StsClient stsClient, String itSystemName,
			String alternativeIdentifier, String careProviderIdType, String careProviderId, String careProviderName) {
		this.sosiFactory = sosiFactory;
		this.stsClient = stsClient;
		this.itSystemName = itSystemName;
		this.alternativeIdentifier = alternativeIdentifier;

		this.careProvider = new CareProvider(careProviderIdType, careProviderId, careProviderName);
	}

	/**
	 * Synchronized so that concurrent callers seeing a stale card do not each go to the STS. For
	 * example, a card expiring in 9 minutes is before now plus 10 minutes and is replaced, while
	 * one expiring in 11 minutes is returned unchanged.
	 */
	public synchronized IDCard getIdCard() throws StsException {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, 10);
		Date tenMinutesFromNow = cal.getTime(); // Retrieve a new Idcard if old card expires in less than 10 min
		if (cachedIdCard == null || cachedIdCard.getExpiryDate().before(tenMinutesFromNow)) {
			this.cachedIdCard = getNewIdCard();
		}
		return cachedIdCard;
	}

	/**
	 * Public and not synchronized, so calling it directly bypasses the cache and always makes a
	 * round trip to the STS.
	 */
	public IDCard getNewIdCard() throws StsException {
		// Create system id card and send to sts to get SOSI id card
		SystemIDCard systemIdCard = sosiFactory.createNewSystemIDCard(
				itSystemName,    // ITSystem
				careProvider,    // Home community
				AuthenticationLevel.VOCES_TRUSTED_SYSTEM,    // Authentication level
				null,    // Auth method
				null,    // SosiLevel
				certificate,    // Certificate
				alternativeIdentifier    // Alternative identifier
		);

		SecurityTokenRequest securityTokenRequest = sosiFactory.createNewSecurityTokenRequest();
		securityTokenRequest.setIDCard(systemIdCard);

		SecurityTokenResponse response = stsClient.requestToken(securityTokenRequest);

		// A fault reply carries no usable card, so its code and text become an StsException
		// instead.
		if (response.isFault()) {
			throw new StsException(response.getFaultCode() + " " + response.getFaultString());
		}

		return response.getIDCard();
	}

	/**
	 * Create DGWS Headers for given flow ID
	 */
	@Override
	public DgwsHeaders getDgwsHeaders(String flowId) throws StsException {
		Request request = sosiFactory.createNewRequest(false, flowId);
		// May trigger an STS call, so an StsException from the token exchange surfaces here.
		request.setIDCard(getIdCard());
		// Always use DGWS 1.0.1
		request.setDGWSVersion("1.0.1");

		// Both headers below are read from this one DOM, so the Security and MedCom Header parts
		// come from the same serialized request.
		Document doc = request.serialize2DOMDocument();

		Security security = HeaderConverter.SECURITY.documentToJaxb(Security.class, doc);
		Header header = HeaderConverter.MEDCOM.documentToJaxb(Header.class, doc);

		return new DgwsHeaders(security, header);
	}

}
