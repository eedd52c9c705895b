// Stand-in for the NSP SLA log configuration: it hands out the logger that creates SLA log items.
package dk.sdsd.nsp.slalog.api;

public class SLALogConfig {

    private final SLALogger slaLogger = new SLALogger();

    public SLALogger getSLALogger() {
        return slaLogger;
    }
}
