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

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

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
        // The headers are built for flow-1, but setFlowId below gives the context flow-2, and
        // flow-2 is the id the call leaves in the Linking.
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
        // Read before the call, because the call changes the medcom header on the context:
        // afterwards its Linking holds the context's flow id and a message id other than this one.
        String messageId = context.getMedcomHeader().getLinking().getMessageID();
        assertEquals("hello", new EchoClient(service.getUrl()).call(hello, context).text);
        Linking linking = context.getMedcomHeader().getLinking();
        assertEquals("flow-2", linking.getFlowID());
        assertNotEquals(messageId, linking.getMessageID());
    }

    @Test
    public void oneClientServesSeveralThreadsAtOnce() throws Exception {
        EchoClient client = new EchoClient(service.getUrl());
        // Each task copies this one Security header into its own thread's context, together with a
        // fresh, empty medcom Header, so the 200 calls share the client but no context.
        Security security = context.getSecurityHeader();
        ExecutorService threads = Executors.newFixedThreadPool(8);
        List<Future<String>> answers = new ArrayList<>();
        // 200 tasks on 8 threads make calls overlap; each answer is checked against its own
        // text-i, so a mix-up between concurrent calls would show as a wrong text.
        for (int i = 0; i < 200; i++) {
            EchoClient.Echo echo = new EchoClient.Echo();
            echo.text = "text-" + i;
            answers.add(threads.submit(() -> {
                RequestContext own = RequestContext.get();
                own.setSecurityHeader(security);
                own.setMedcomHeader(new Header());
                return client.call(echo, own).text;
            }));
        }
        for (int i = 0; i < answers.size(); i++) {
            assertEquals("text-" + i, answers.get(i).get());
        }
        threads.shutdown();
    }

    @Test
    public void whiteSpaceBeforeTheAnswerIsSkipped() throws Exception {
        // This service inserts a text node of a newline and spaces as the body's first child, so
        // the answer element is no longer the body's first node; the client still has to return
        // hello.
        DgwsServiceStandIn pretty = new DgwsServiceStandIn() {
            @Override
            protected int answer(SOAPMessage request, SOAPMessage response) throws SOAPException {
                int status = super.answer(request, response);
                SOAPBody body = response.getSOAPBody();
                body.insertBefore(body.getOwnerDocument().createTextNode("\n    "), body.getFirstChild());
                return status;
            }
        };
        try {
            assertEquals("hello", new EchoClient(pretty.getUrl()).call(hello, context).text);
        } finally {
            pretty.stop();
        }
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
        // A hand-written envelope with empty Security and medcom headers and an empty body; the
        // test expects the 202 reply to this action to come back from sendRequest as an empty
        // string.
        String oneWay = "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Header><wsse:Security xmlns:wsse=\""
                + Security.NAMESPACE + "\"/><m:Header xmlns:m=\"" + Header.NAMESPACE + "\"/></S:Header><S:Body/></S:Envelope>";
        assertEquals("", new TransportUtil(5000, 5000).sendRequest(service.getUrl(), "urn:oneway", oneWay));
    }

    @Test
    public void transportClosesItsConnectionAfterTheReply() throws Exception {
        // Port 0 lets the system pick a free port, which the URL below reads back; backlog 1 on
        // the loopback address is enough for the single connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Answers 202, then reads until the client closes the connection; after five seconds it fails.
            FutureTask<Void> closed = new FutureTask<>(() -> {
                try (Socket socket = server.accept()) {
                    socket.getOutputStream().write("HTTP/1.1 202 Accepted\r\nContent-Length: 0\r\n\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                    socket.setSoTimeout(5000);
                    InputStream in = socket.getInputStream();
                    // read returns -1 only once the client has closed its side; otherwise the
                    // five-second timeout throws inside the task.
                    while (in.read() != -1) {
                        // the request
                    }
                }
                return null;
            });
            new Thread(closed).start();
            String url = "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/";
            assertEquals("", new TransportUtil(5000, 5000).sendRequest(url, "urn:oneway", "<x/>"));
            // Waits for the server task and rethrows any exception it ended with, such as that
            // read timeout, wrapped in an ExecutionException.
            closed.get();
        }
    }
}
