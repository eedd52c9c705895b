/*
 * Checked exception for STS failures, built from a message or wrapping a cause.
 */
package dk.telnovan.msbutil.common;

public class StsException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public StsException(Exception e) {
		super(e);
	}

  public StsException(String message) {
    super(message);
  }
}
