/*
 * Sends JAXB-typed requests to one DGWS SOAP endpoint and turns the reply back into a typed
 * response. call wraps the request in a JAXBElement. callInternal marshals it into a fresh SOAP
 * body, adds the security and medcom headers from the RequestContext, serialises the envelope to a
 * string and posts it through TransportUtil. fromXml then parses the reply, turns a SOAP fault
 * into a DGWSClientException and unmarshals the first body element. The marshallers are built once
 * per instance, shared across calls and guarded by synchronized blocks.
 */
package dk.telnovan.msbutil.common;

import dk.medcom.dgws._2006._04.dgws_1_0.Header;
import dk.medcom.dgws._2006._04.dgws_1_0.Linking;
import dk.nsi.service.SealNamespacePrefixMapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.Charsets;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.oasis_open.docs.wss._2004._01.oasis_200401_wss_wssecurity_secext_1_0.Security;

/**
 * A generified DGWS client. Subclasses supply the request QName and the SOAP action.
 *
 * The security header and the medcom header are taken from the {@link RequestContext} passed to
 * {@link #call(Object, RequestContext)}; the medcom header gets a new MessageId and the FlowId of the context.
 */
public abstract class ReusingDGWSClient<REQUEST, RESPONSE> {

    private final static Logger log = LogManager.getLogger(ReusingDGWSClient.class);
    /**
     * Used only in log lines and error messages.
     */
    private String name;
    private Class<REQUEST> requestClass;
    private Class<RESPONSE> responseClass;
    private String endpoint;
    /**
     * Holds only the timeouts and opens a new HTTP client for each request.
     */
    private TransportUtil transport;
    private Unmarshaller soapBodyUnmarshaller;
    private Marshaller medcomHeaderMarshaller;
    private Marshaller securityHeaderMarshaller;
    private Marshaller marshaller;

    /**
     * All JAXB contexts are built here, so a bad binding fails at construction with JAXBException
     * rather than on the first call. classesToBind must cover everything needed to marshal the
     * request and unmarshal the response.
     */
    public ReusingDGWSClient(String name, Class<REQUEST> requestClass,
                             Class<RESPONSE> responseClass, List<Class<?>> classesToBind, String endpoint, int connectTimeoutMillis,
                             int readTimeoutMillis) throws JAXBException {
        this.name = name;
        this.requestClass = requestClass;
        this.responseClass = responseClass;
        this.transport = new TransportUtil(connectTimeoutMillis, readTimeoutMillis);
        this.endpoint = endpoint;

        JAXBContext medcomHeaderJaxbContext = JAXBContext.newInstance(Header.class);
        medcomHeaderMarshaller = medcomHeaderJaxbContext.createMarshaller();

        JAXBContext securityHeaderJaxbContext = JAXBContext.newInstance(Security.class);
        securityHeaderMarshaller = securityHeaderJaxbContext.createMarshaller();
        // This property key belongs to the JAXB reference implementation and makes the security
        // header use the prefixes from SealNamespacePrefixMapper. An implementation that does not
        // know the key throws PropertyException, which is a JAXBException.
        securityHeaderMarshaller.setProperty("com.sun.xml.bind.namespacePrefixMapper",
                new SealNamespacePrefixMapper());

        JAXBContext jaxbContextRequest = JAXBContext.newInstance(classesToBind
                .toArray(new Class<?>[classesToBind.size()]));
        marshaller = jaxbContextRequest.createMarshaller();

        // A second context built from the same classes is used only for unmarshalling, so the
        // request side and the response side lock different objects.
        JAXBContext jaxbContextResponse = JAXBContext.newInstance(classesToBind
                .toArray(new Class<?>[classesToBind.size()]));
        soapBodyUnmarshaller = jaxbContextResponse.createUnmarshaller();
    }

    public ReusingDGWSClient(String name, Class<REQUEST> requestClass,
                             Class<RESPONSE> responseClass, String endpoint, int connectTimeoutMillis,
                             int readTimeoutMillis) throws JAXBException {
        // Binds only the request and response classes; JAXB also picks up the types they
        // reference.
        this(name, requestClass, responseClass, Arrays.asList(requestClass, responseClass), endpoint, connectTimeoutMillis, readTimeoutMillis);
    }

    /**
     * The element name comes from getRequestQName(), so the subclass decides the root element of
     * the SOAP body.
     */
    public RESPONSE call(REQUEST request, RequestContext requestContext) throws DGWSClientException {
        JAXBElement<REQUEST> bodyJaxbElm = new JAXBElement<>(getRequestQName(), requestClass, request);
        return call(bodyJaxbElm, requestContext);
    }

    /**
     * Any exception, including the DGWSClientException for a SOAP fault, is wrapped in a new one.
     * Its message is "Error calling <name>", followed by ":" and the cause message when there is
     * one. For example, name X and a fault string "bad" give "Error calling X:Service X returned
     * fault: bad".
     */
    public RESPONSE call(JAXBElement<REQUEST> request, RequestContext requestContext) throws DGWSClientException {
        try {
            String responseXml = callInternal(request, requestContext);
            return fromXml(responseXml);
        } catch(Exception e) {
            String errorMessage = "Error calling " + name;
            String msg = e.getMessage();
            if (msg != null) {
                errorMessage += ":" + msg;
            }
            throw new DGWSClientException(errorMessage, e);
        }
    }

    /**
     * Returns the raw response XML and does no fault handling or unmarshalling.
     */
    public String callInternal(JAXBElement<REQUEST> request, RequestContext requestContext) throws IOException, JAXBException, SOAPException, TransformerException {
        MessageFactory messageFactory = MessageFactory.newInstance();
        SOAPMessage soapMessage = messageFactory.createMessage();
        SOAPEnvelope soapEnvelope = soapMessage.getSOAPPart().getEnvelope();
        SOAPBody soapBody = soapEnvelope.getBody();

        // The marshallers and the unmarshaller are shared by all threads and are not thread-safe.
        synchronized (marshaller) {
            marshaller.marshal(request, soapBody);
        }

        // Add the security and medcom header
        SOAPHeader soapHeader = soapEnvelope.getHeader();
        // Both headers are optional; when the context lacks one, that header is left out.
        if(requestContext.getSecurityHeader()!=null) {
            synchronized (securityHeaderMarshaller) {
                securityHeaderMarshaller.marshal(requestContext.getSecurityHeader(), soapHeader);
            }
        }
        if(requestContext.getMedcomHeader()!=null) {

            Header medcomHeader = requestContext.getMedcomHeader();
            // The medcom header object from the context is changed in place, so its Linking still
            // holds this MessageId after the call.
            String messageId = UUID.randomUUID().toString();
            String flowId = requestContext!=null?requestContext.getFlowId():null;

            // Each outgoing request gets a new MessageId, while the FlowId is taken from the request context
            Linking linking = medcomHeader.getLinking();
            // Creates a Linking when none exists, so the ids always have somewhere to go.
            if(linking==null) {
                linking = new Linking();
                medcomHeader.setLinking(linking);
            }
            linking.setMessageID(messageId);
            linking.setFlowID(flowId);

            synchronized (medcomHeaderMarshaller) {
                medcomHeaderMarshaller.marshal(medcomHeader, soapHeader);
            }
        }

        // Serialises the whole SOAP part with an identity transformer; this string is what gets
        // logged and posted.
        StringWriter sw = new StringWriter();
        TransformerFactory.newInstance().newTransformer()
                .transform(new DOMSource(soapMessage.getSOAPPart()), new StreamResult(sw));
        String requestXml = sw.toString();
        log.debug(name + " request: " + requestXml);

        // Throws IOException for any HTTP status other than 200, 202 and 500. A 202 yields an
        // empty string.
        String responseXml = transport.sendRequest(endpoint, getSOAPAction(), requestXml);
        log.debug(name + " response: " + responseXml);

        return responseXml;
    }

    protected abstract QName getRequestQName();
    protected abstract String getSOAPAction();

    /**
     * Encodes the reply string as UTF-8 bytes and parses them into a SOAP message.
     */
    private RESPONSE fromXml(String xml) throws SOAPException, IOException, JAXBException, DGWSClientException {
        SOAPMessage soapMessage = MessageFactory.newInstance().createMessage(null,
                new ByteArrayInputStream(xml.getBytes(Charsets.UTF_8)));
        SOAPBody soapBody = soapMessage.getSOAPBody();
        log.debug("SOAPMessage parsed successfully");

        // The fault string is carried in the exception message, and call then wraps this exception
        // once more.
        if (soapBody.hasFault()) {
            SOAPFault fault = soapBody.getFault();
            throw new DGWSClientException("Service " + name + " returned fault: " + fault.getFaultString());
        }

        // Only the first element of the body is read as the response; white space before it is skipped.
        JAXBElement<RESPONSE> jaxbResponse;
        synchronized (soapBodyUnmarshaller) {
            // The declared-type overload binds the element to responseClass whatever its name is.
            // If the body has no child element, item(0) is null and unmarshal throws
            // IllegalArgumentException, which call reports as a DGWSClientException.
            jaxbResponse = soapBodyUnmarshaller.unmarshal(soapBody.getElementsByTagName("*").item(0), responseClass);
        }
        return jaxbResponse.getValue();
    }
}
