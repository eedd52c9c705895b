package dk.telnovan.msbutil.common;

import static org.junit.Assert.assertTrue;

import dk.sdsd.nsp.slalog.api.SLALogConfig;
import dk.sdsd.nsp.slalog.api.SLALogItem;
import dk.telnovan.msbutil.SlaLogInput;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class SLALogFacadeImplTest {

    @Test
    public void storesTheItemOkAndWithTheError() {
        StringWriter log = new StringWriter();
        Logger.getLogger(SLALogItem.class).addAppender(new WriterAppender(new SimpleLayout(), log));
        SlaLogInput input = new SlaLogInput();
        input.setShortAppName("JRN");
        input.setMessageId("msg-1");
        SLALogFacade slaLog = new SLALogFacadeImpl(new SLALogConfig());

        slaLog.startSLALog("echo", input);
        slaLog.completeSLALog();
        slaLog.startSLALog("echo", input);
        slaLog.completeSLALogFailure(new Exception("Error calling Echo:timeout"));

        // The regular expression \R splits on any line break, so the checks hold for either line
        // separator.
        String[] lines = log.toString().split("\\R");
        assertTrue(lines[0], lines[0].matches("INFO - MSBUtil\\.echo JRN\\.echo msg-1 ok \\d+ ms"));
        assertTrue(lines[1], lines[1].matches("INFO - MSBUtil\\.echo JRN\\.echo msg-1 Error calling Echo:timeout \\d+ ms"));
    }
}
