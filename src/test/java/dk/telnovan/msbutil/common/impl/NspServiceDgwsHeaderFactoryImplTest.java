package dk.telnovan.msbutil.common.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import dk.sosi.seal.SOSIFactory;
import dk.telnovan.msbutil.common.DgwsHeaders;
import dk.telnovan.msbutil.common.StsClient;
import dk.telnovan.msbutil.common.StsException;
import dk.telnovan.msbutil.standin.StsStandIn;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Element;

public class NspServiceDgwsHeaderFactoryImplTest {

    private final SOSIFactory sosiFactory = new SOSIFactory();
    private StsStandIn sts;

    @After
    public void stopSts() {
        sts.stop();
    }

    private StsClient stsClient(Duration validity) throws IOException {
        sts = new StsStandIn(validity);
        return new StsClientImpl(sosiFactory, sts.getUrl());
    }

    private NspServiceDgwsHeaderFactoryImpl headerFactory(StsClient stsClient) {
        return new NspServiceDgwsHeaderFactoryImpl(sosiFactory, stsClient, "Journal", "journal", "CVR", "12345678", "Clinic");
    }

    @Test
    public void headersCarryTheIssuedCardAndTheFlowId() throws Exception {
        DgwsHeaders headers = headerFactory(stsClient(Duration.ofHours(1))).getDgwsHeaders("flow-1");
        Element card = (Element) headers.getSecurityHeader().getAny().get(0);
        assertEquals("IDCard", card.getLocalName());
        assertEquals("Journal", card.getAttribute("ITSystemName"));
        assertEquals("12345678", card.getAttribute("CareProviderId"));
        assertTrue(Instant.parse(card.getAttribute("Expiry")).isAfter(Instant.now()));
        assertEquals("flow-1", headers.getMedcomHeader().getLinking().getFlowID());
    }

    @Test
    public void cardIsFetchedAnewWhenItExpiresWithinTenMinutes() throws Exception {
        NspServiceDgwsHeaderFactoryImpl headerFactory = headerFactory(stsClient(Duration.ofMinutes(11)));
        // Eleven minutes of validity keeps the card cached between the two calls, while nine
        // minutes below makes each call fetch a new one, so the limit lies between them.
        assertSame(headerFactory.getIdCard(), headerFactory.getIdCard());
        sts.stop();
        headerFactory = headerFactory(stsClient(Duration.ofMinutes(9)));
        assertNotSame(headerFactory.getIdCard(), headerFactory.getIdCard());
    }

    @Test
    public void stsFaultsOtherStatusesAndIoFailuresBecomeStsExceptions() throws Exception {
        StsClient stsClient = stsClient(Duration.ofHours(1));
        // A request that has lost its card on the way gets the STS's fault.
        StsException fault = assertThrows(StsException.class, () -> headerFactory(
                request -> stsClient.requestToken(sosiFactory.createNewSecurityTokenRequest())).getNewIdCard());
        // The message joins the fault code and the fault string with a space.
        assertEquals("SOAP-ENV:Client The request holds no ID card", fault.getMessage());

        StsClient notFound = new StsClientImpl(sosiFactory, sts.getUrl().replace("/sts", "/nothing"));
        StsException status = assertThrows(StsException.class, () -> headerFactory(notFound).getDgwsHeaders("flow-1"));
        assertEquals("Statuscode 404 returned from call to STS", status.getMessage());

        // Nothing listens once the STS has stopped, so the post fails with an IOException.
        sts.stop();
        StsException unreachable = assertThrows(StsException.class,
                () -> stsClient.requestToken(sosiFactory.createNewSecurityTokenRequest()));
        assertTrue(unreachable.getCause() instanceof IOException);
    }
}
