/*
 * Posts a SOAP XML string over HTTP and returns the response body as text. sendRequest builds a
 * new Apache HttpClient for each call with the configured connect and socket timeouts. It sends
 * the body as UTF-8 with a quoted SOAPAction header, then acts on the status code. A 200 or 500
 * returns the body, a 202 returns an empty string, and any other status throws IOException.
 */
package dk.telnovan.msbutil.common;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class TransportUtil {

    private static final Charset UTF_8 = Charset.forName("utf-8");
    private int connectTimeoutMillis;
    private int readTimeoutMillis;

    public TransportUtil(int connectTimeoutMillis, int readTimeoutMillis) {
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }

    public String sendRequest(String url, String soapAction, String postBody) throws IOException {
        // A new client per request means no connection is reused between calls, so it is shut down
        // when the call ends, which also closes its connection.
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        try {
            // Both timeouts are in milliseconds; in HttpClient a value of 0 means no timeout.
            defaultHttpClient.getParams().setParameter("http.connection.timeout", connectTimeoutMillis);
            defaultHttpClient.getParams().setParameter("http.socket.timeout", readTimeoutMillis);

            HttpPost httpPost = new HttpPost(url);

            httpPost.addHeader(new BasicHeader("Content-Type", "text/xml; charset=utf-8"));
            // The value is quoted as SOAP 1.1 expects, so soapAction urn:x is sent as "urn:x" with
            // the quotes.
            httpPost.addHeader(new BasicHeader("SOAPAction", "\"" + soapAction + "\""));

            httpPost.setEntity(new StringEntity(postBody, UTF_8));

            HttpResponse response = defaultHttpClient.execute(httpPost);
            String result = "";
            int statusCode = response.getStatusLine().getStatusCode();
            switch(statusCode) {
                case HttpStatus.SC_OK:
                case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                    // Read the response body (a SOAP fault is returned with status 500)
                    InputStream is = null;
                    try {
                        is = response.getEntity().getContent();
                        result = IOUtils.toString(is, UTF_8);
                    } finally {
                        if (is != null) is.close();
                    }

                    break;
                // Nothing is read for 202 Accepted; the finally block still shuts the client down.
                case HttpStatus.SC_ACCEPTED:
                    return "";
                // For a 404 the message would be "HTTP POST failed (404): Not Found".
                default:
                    result = response.getStatusLine().getReasonPhrase();
                    throw new IOException("HTTP POST failed (" + statusCode + "): " + result);
            }

            return result;
        } finally {
            // Runs on every path, including the early return for 202 and any thrown exception.
            defaultHttpClient.getConnectionManager().shutdown();
        }
    }

}
