// Stand-in for the JAXB class of the medcom DGWS Header; it holds the Linking only.
package dk.medcom.dgws._2006._04.dgws_1_0;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Header")
@XmlAccessorType(XmlAccessType.FIELD)
public class Header {

    public static final String NAMESPACE = "http://www.medcom.dk/dgws/2006/04/dgws-1.0.xsd";

    @XmlElement(name = "Linking")
    private Linking linking;

    public Linking getLinking() {
        return linking;
    }

    public void setLinking(Linking linking) {
        this.linking = linking;
    }
}
