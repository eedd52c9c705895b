/*
 * Checks that an SlaLogInput has a non-blank app name, short app name and message id, rejecting it
 * with a ValidationException.
 */
package dk.telnovan.msbutil.common;

import dk.telnovan.msbutil.SlaLogInput;
import dk.telnovan.msbutil.exception.ValidationException;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class SlaLogInputValidator {

	private static Logger logger = Logger.getLogger(SlaLogInputValidator.class);

	/**
	 * Checks run in fixed order and stop at the first failure, so a blank AppName hides later
	 * errors; each failure logs an English message but throws a Danish one.
	 */
	public void validate(SlaLogInput slaLogInput) throws ValidationException {

		// isBlank treats null, empty and whitespace-only values alike, so "  " fails too.
		if (StringUtils.isBlank(slaLogInput.getAppName())) {
			logger.info("AppName must not be null or blank.");
			throw new ValidationException("AppName skal være udfyldt.");
		}

		if (StringUtils.isBlank(slaLogInput.getShortAppName())) {
			logger.info("ShortAppName must not be null or blank.");
			throw new ValidationException("ShortAppName skal være udfyldt.");
		}

		if (StringUtils.isBlank(slaLogInput.getMessageId())) {
			logger.info("MessageId must not be null or blank.");
			throw new ValidationException("MessageId skal være udfyldt.");
		}
		
	}
}
