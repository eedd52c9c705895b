/*
 * Records one SLA log item per operation. startSLALog creates the item from the configured SLA
 * logger and the input. completeSLALog or completeSLALogFailure then marks the result and stores
 * it. The item is kept in a single field, so calls must go start first and complete second, and
 * one instance tracks only one call at a time.
 */
package dk.telnovan.msbutil.common;

import dk.telnovan.msbutil.SlaLogInput;
import dk.sdsd.nsp.slalog.api.SLALogConfig;
import dk.sdsd.nsp.slalog.api.SLALogItem;

import org.apache.log4j.Logger;

/**
 * @see SLALogFacade
 */
public class SLALogFacadeImpl implements SLALogFacade {

    private SLALogConfig slaLogConfig;
    /**
     * Each startSLALog overwrites this field. Completing before any start throws
     * NullPointerException.
     */
    private SLALogItem slaLogItem;

    private static final Logger logger = Logger.getLogger(SLALogFacadeImpl.class);

    public SLALogFacadeImpl(SLALogConfig slaLogConfig) {
        this.slaLogConfig = slaLogConfig;
    }

    /**
     * @see SLALogFacade#startSLALog(String, SlaLogInput)
     */
    @Override
    public void startSLALog(String operation, SlaLogInput slaLogInput) {
        this.slaLogItem = createLogItem(operation, slaLogInput);
    }

    /**
     * @see SLALogFacade#completeSLALog()
     */
    @Override
    public void completeSLALog() {
        slaLogItem.setCallResultOk();
        slaLogItem.store();
    }

    /**
     * @see SLALogFacade#completeSLALogFailure(Exception)
     */
    @Override
    public void completeSLALogFailure(Exception e) {
        // The error text is the exception message, which may be null.
        slaLogItem.setCallResultError(e.getMessage());
        slaLogItem.store();
    }

    /**
     * Creates the SLALogItem
     *
     * @param operation
     * @param slaLogInput
     * @return the SLALogItem
     */
    private SLALogItem createLogItem(String operation, SlaLogInput slaLogInput) {
        // For operation "send" and short app name "app", the log point is "MSBUtil.send" and the
        // second argument is "app.send".
        String logPoint = "MSBUtil." + operation;
        SLALogItem logItem = slaLogConfig.getSLALogger().createLogItem(logPoint, slaLogInput.getShortAppName() + "." + operation);
        logItem.setSourceSOAPAction(operation);
        logItem.setSourceOperation(operation);
        logItem.setMessageId(slaLogInput.getMessageId());
        return logItem;
    }

}
