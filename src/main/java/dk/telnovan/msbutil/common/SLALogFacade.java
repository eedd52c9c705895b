/*
 * Declares SLA log calls: start for an operation, complete, or complete with an exception.
 */
package dk.telnovan.msbutil.common;

import dk.telnovan.msbutil.SlaLogInput;

public interface SLALogFacade {
	
	void startSLALog(String operation, SlaLogInput slaLogInput);
	
	void completeSLALog();
	
	void completeSLALogFailure(Exception ex);
	
}
