package dk.telnovan.msbutil;

/**
 * What the SLA log needs from the caller: its application names and the message id of the call.
 * Checked by {@link dk.telnovan.msbutil.common.SlaLogInputValidator}.
 */
public class SlaLogInput {

    private String appName;
    private String shortAppName;
    private String messageId;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getShortAppName() {
        return shortAppName;
    }

    public void setShortAppName(String shortAppName) {
        this.shortAppName = shortAppName;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
