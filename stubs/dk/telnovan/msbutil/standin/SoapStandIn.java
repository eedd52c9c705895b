// Base of the STS and DGWS service stand-ins: a JDK HttpServer on a free loopback port that answers
// SOAP 1.1 posts to one path (other paths get 404). Creating it starts it; its caller stops it.
package dk.telnovan.msbutil.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

public abstract class SoapStandIn {

    protected static final QName CLIENT_FAULT = new QName(SOAPConstants.URI_NS_SOAP_ENVELOPE, "Client");
    private final HttpServer server;
    private final String url;

    protected SoapStandIn(String path) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(path, exchange -> {
            try {
                MessageFactory factory = MessageFactory.newInstance();
                SOAPMessage response = factory.createMessage();
                int status = answer(factory.createMessage(null, exchange.getRequestBody()), response);
                if (status == 202) {
                    exchange.sendResponseHeaders(status, -1);
                } else {
                    exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    response.writeTo(body);
                    exchange.sendResponseHeaders(status, body.size());
                    body.writeTo(exchange.getResponseBody());
                }
            } catch (SOAPException e) {
                throw new IOException(e);
            } finally {
                exchange.close();
            }
        });
        server.start();
        url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
    }

    /**
     * Fills in the response to the request and returns the HTTP status; with 202 no body is sent.
     */
    protected abstract int answer(SOAPMessage request, SOAPMessage response) throws SOAPException;

    public String getUrl() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }
}
