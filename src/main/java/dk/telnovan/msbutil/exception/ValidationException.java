package dk.telnovan.msbutil.exception;

/**
 * Invalid input, e.g. a blank field of an SlaLogInput.
 */
public class ValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ValidationException(String message) {
        super(message);
    }
}
