// Stand-in for the JAXB class of the WS-Security header. It keeps its content (the ID card) as
// DOM elements, so the card travels on when the header is marshalled again.
package org.oasis_open.docs.wss._2004._01.oasis_200401_wss_wssecurity_secext_1_0;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Security", namespace = Security.NAMESPACE)
@XmlAccessorType(XmlAccessType.FIELD)
public class Security {

    public static final String NAMESPACE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";

    @XmlAnyElement
    private List<Object> any = new ArrayList<>();

    public List<Object> getAny() {
        return any;
    }
}
