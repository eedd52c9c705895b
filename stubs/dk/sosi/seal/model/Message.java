// Stand-in for the common part of Seal's messages: an ID card and a SOAP envelope built around it.
package dk.sosi.seal.model;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;

public abstract class Message {

    IDCard idCard;

    public void setIDCard(IDCard idCard) {
        this.idCard = idCard;
    }

    /**
     * Returns the SOAP part of a new envelope, which is a DOM document. Nothing is signed.
     */
    public Document serialize2DOMDocument() {
        try {
            SOAPMessage message = MessageFactory.newInstance().createMessage();
            build(message.getSOAPHeader(), message.getSOAPBody());
            return message.getSOAPPart();
        } catch (SOAPException e) {
            throw new IllegalStateException(e);
        }
    }

    abstract void build(SOAPHeader header, SOAPBody body) throws SOAPException;
}
