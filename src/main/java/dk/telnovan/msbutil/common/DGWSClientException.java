package dk.telnovan.msbutil.common;

/**
 * An exception in the communication with a DGWS service. Thrown by {@link ReusingDGWSClient#call(Object, RequestContext)}.
 *
 */
public class DGWSClientException extends Exception {
    public DGWSClientException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying exception as the cause, so its stack trace is not lost.
     */
    public DGWSClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
