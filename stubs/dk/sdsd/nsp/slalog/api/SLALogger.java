// Stand-in for the NSP SLA logger: it creates SLA log items.
package dk.sdsd.nsp.slalog.api;

public class SLALogger {

    public SLALogItem createLogItem(String logPoint, String name) {
        return new SLALogItem(logPoint, name);
    }
}
