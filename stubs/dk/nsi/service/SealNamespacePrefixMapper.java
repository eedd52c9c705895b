// Stand-in for the NSP prefix mapper: the usual prefixes of the DGWS namespaces for JAXB's marshaller.
package dk.nsi.service;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import dk.medcom.dgws._2006._04.dgws_1_0.Header;
import dk.sosi.seal.model.IDCard;

import org.oasis_open.docs.wss._2004._01.oasis_200401_wss_wssecurity_secext_1_0.Security;

public class SealNamespacePrefixMapper extends NamespacePrefixMapper {

    @Override
    public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix) {
        switch (namespaceUri) {
            case Security.NAMESPACE:
                return "wsse";
            case Header.NAMESPACE:
                return "medcom";
            case IDCard.NAMESPACE:
                return "sosi";
            default:
                return suggestion;
        }
    }
}
