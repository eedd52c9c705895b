package dk.telnovan.msbutil.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import dk.medcom.dgws._2006._04.dgws_1_0.Header;
import dk.medcom.dgws._2006._04.dgws_1_0.Linking;
import dk.sosi.seal.SOSIFactory;
import dk.telnovan.msbutil.common.impl.NspServiceDgwsHeaderFactoryImpl;
import dk.telnovan.msbutil.common.impl.StsClientImpl;
import dk.telnovan.msbutil.example.EchoClient;
import dk.telnovan.msbutil.standin.DgwsServiceStandIn;
import dk.telnovan.msbutil.standin.StsStandIn;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.oasis_open.docs.wss._2004._01.oasis_200401_wss_wssecurity_secext_1_0.Security;

public class ReusingDGWSClientTest {

    private final EchoClient.Echo hello = new EchoClient.Echo();
    private StsStandIn sts;
    private DgwsServiceStandIn service;
    private RequestContext context;

    @Before
    public void start() throws Exception {
        hello.text = "hello";
        sts = new StsStandIn(Duration.ofHours(1));
        service = new DgwsServiceStandIn();
        SOSIFactory sosiFactory = new SOSIFactory();
        DgwsHeaders headers = new NspServiceDgwsHeaderFactoryImpl(sosiFactory, new StsClientImpl(sosiFactory, sts.getUrl()),
                "Journal", "journal", "CVR", "12345678", "Clinic").getDgwsHeaders("flow-1");
        context = RequestContext.get();
        context.setSecurityHeader(headers.getSecurityHeader());
        context.setMedcomHeader(headers.getMedcomHeader());
        context.setFlowId("flow-2");
    }

    @After
    public void stop() {
        sts.stop();
        service.stop();
    }

    @Test
    public void callSendsTheHeadersAndReturnsTheAnswer() throws Exception {
        String messageId = context.getMedcomHeader().getLinking().getMessageID();
        assertEquals("hello", new EchoClient(service.getUrl()).call(hello, context).text);
        Linking linking = context.getMedcomHeader().getLinking();
        assertEquals("flow-2", linking.getFlowID());
        assertNotEquals(messageId, linking.getMessageID());
    }

    @Test
    public void faultsAndHttpErrorsBecomeDGWSClientExceptions() throws Exception {
        context.setSecurityHeader(null);
        DGWSClientException fault = assertThrows(DGWSClientException.class,
                () -> new EchoClient(service.getUrl()).call(hello, context));
        assertEquals("Error calling Echo:Service Echo returned fault: The Security and medcom Header headers are required",
                fault.getMessage());
        DGWSClientException notFound = assertThrows(DGWSClientException.class,
                () -> new EchoClient(service.getUrl().replace("/service", "/nothing")).call(hello, context));
        assertEquals("Error calling Echo:HTTP POST failed (404): Not Found", notFound.getMessage());
    }

    @Test
    public void transportGivesEmptyTextFor202() throws Exception {
        String oneWay = "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Header><wsse:Security xmlns:wsse=\""
                + Security.NAMESPACE + "\"/><m:Header xmlns:m=\"" + Header.NAMESPACE + "\"/></S:Header><S:Body/></S:Envelope>";
        assertEquals("", new TransportUtil(5000, 5000).sendRequest(service.getUrl(), "urn:oneway", oneWay));
    }
}
