package dk.telnovan.msbutil.example;

import dk.telnovan.msbutil.common.ReusingDGWSClient;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

/**
 * A caller's client of an echo operation: the service stand-in sends the request back as the answer.
 */
public class EchoClient extends ReusingDGWSClient<EchoClient.Echo, EchoClient.Echo> {

    /**
     * The request and the answer: one text.
     */
    public static class Echo {
        public String text;
    }

    public EchoClient(String endpoint) throws JAXBException {
        super("Echo", Echo.class, Echo.class, endpoint, 5000, 5000);
    }

    @Override
    protected QName getRequestQName() {
        return new QName("urn:msbutil:example", "Echo");
    }

    @Override
    protected String getSOAPAction() {
        return "urn:msbutil:example:echo";
    }
}
