/*
 * Returns DGWS headers for the given cvr value; failures surface as StsException.
 */
package dk.telnovan.msbutil.common;

public interface DgwsHeaderFactory {
    public DgwsHeaders getDgwsHeaders(String cvr) throws StsException;
}
