/*
 * Holds per-thread request state: an SLA log item, the WS-Security and medcom headers, audit log
 * parameters and a flow id. get() creates one instance per thread on first use and keeps it in a
 * ThreadLocal, so every caller on the same thread sees and changes the same object. Nothing here
 * clears the ThreadLocal, so the context stays with the thread after the request.
 */
package dk.telnovan.msbutil.common;

import dk.medcom.dgws._2006._04.dgws_1_0.Header;
import dk.sdsd.nsp.slalog.api.SLALogItem;

import java.util.HashMap;
import java.util.Map;

import org.oasis_open.docs.wss._2004._01.oasis_200401_wss_wssecurity_secext_1_0.Security;

public class RequestContext {

    private static final ThreadLocal<RequestContext> currentRequestContext = new ThreadLocal<RequestContext>();
    private SLALogItem slaLogItem;
    private Security securityHeader;
    private Header medcomHeader;
    private Map<String, String> auditLogParameters;
    private String flowId;

    public static RequestContext get() {
        RequestContext requestContext = currentRequestContext.get();

        if (requestContext == null) {
            requestContext = new RequestContext();
            currentRequestContext.set(requestContext);
        }
        return requestContext;
    }

    public SLALogItem getSlaLogItem() {
        return slaLogItem;
    }

    public void setSlaLogItem(SLALogItem slaLogItem) {
        this.slaLogItem = slaLogItem;
    }

    public Security getSecurityHeader() {
        return securityHeader;
    }

    public void setSecurityHeader(Security securityHeader) {
        this.securityHeader = securityHeader;
    }

    public Header getMedcomHeader() {
        return medcomHeader;
    }

    public void setMedcomHeader(Header medcomHeader) {
        this.medcomHeader = medcomHeader;
    }

    /**
     * Null keys are ignored. The map is created on the first accepted key, and a repeated key
     * overwrites its earlier value.
     */
    public void addAuditLogParameter(String key, String value) {
        if(key==null) {
            return;
        }
        if(auditLogParameters==null) {
            auditLogParameters = new HashMap<String, String>();
        }
        auditLogParameters.put(key,value);
    }

    /**
     * Returns null until addAuditLogParameter has accepted a key, so callers must handle null as
     * well as an empty result.
     */
    public Map<String,String> getAuditLogParameters() {
        return auditLogParameters;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

}
