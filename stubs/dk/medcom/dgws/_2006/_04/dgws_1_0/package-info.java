/**
 * Stand-in for the JAXB classes of the medcom DGWS 1.0 header: only what msbutil uses.
 */
@XmlSchema(namespace = dk.medcom.dgws._2006._04.dgws_1_0.Header.NAMESPACE, elementFormDefault = XmlNsForm.QUALIFIED)
package dk.medcom.dgws._2006._04.dgws_1_0;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
