// Stand-in for the NSP SLA log item: store() writes one log4j line with the log point, name,
// message id, the result (ok or the error message) and the milliseconds since the item was created.
package dk.sdsd.nsp.slalog.api;

import org.apache.log4j.Logger;

public class SLALogItem {

    private static final Logger log = Logger.getLogger(SLALogItem.class);
    private final long created = System.currentTimeMillis();
    private final String logPoint;
    private final String name;
    private String messageId;
    private String result;

    SLALogItem(String logPoint, String name) {
        this.logPoint = logPoint;
        this.name = name;
    }

    // The stand-in's line leaves the source SOAP action and operation out.
    public void setSourceSOAPAction(String soapAction) {
    }

    public void setSourceOperation(String operation) {
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setCallResultOk() {
        result = "ok";
    }

    public void setCallResultError(String message) {
        result = message;
    }

    public void store() {
        log.info(logPoint + " " + name + " " + messageId + " " + result + " " + (System.currentTimeMillis() - created) + " ms");
    }
}
