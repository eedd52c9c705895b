package dk.telnovan.msbutil.example;

import dk.sdsd.nsp.slalog.api.SLALogConfig;
import dk.sosi.seal.SOSIFactory;
import dk.telnovan.msbutil.SlaLogInput;
import dk.telnovan.msbutil.common.DGWSClientException;
import dk.telnovan.msbutil.common.DgwsHeaders;
import dk.telnovan.msbutil.common.IsAlive;
import dk.telnovan.msbutil.common.RequestContext;
import dk.telnovan.msbutil.common.SLALogFacade;
import dk.telnovan.msbutil.common.SLALogFacadeImpl;
import dk.telnovan.msbutil.common.SlaLogInputValidator;
import dk.telnovan.msbutil.common.impl.NspServiceDgwsHeaderFactoryImpl;
import dk.telnovan.msbutil.common.impl.StsClientImpl;
import dk.telnovan.msbutil.exception.ValidationException;
import dk.telnovan.msbutil.standin.DgwsServiceStandIn;
import dk.telnovan.msbutil.standin.StsStandIn;

import java.time.Duration;
import java.util.UUID;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Every job of msbutil, joined as a caller joins them, against the STS and service stand-ins.
 * Arguments: app name, short app name, message id, text to send.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // BasicConfigurator sends log4j output, including the SLA log lines, to the console.
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.INFO);
        StsStandIn sts = new StsStandIn(Duration.ofHours(1));
        DgwsServiceStandIn service = new DgwsServiceStandIn();
        try {
            SOSIFactory sosiFactory = new SOSIFactory();
            NspServiceDgwsHeaderFactoryImpl headerFactory = new NspServiceDgwsHeaderFactoryImpl(sosiFactory,
                    new StsClientImpl(sosiFactory, sts.getUrl()), "Example system", "example", "CVR", "12345678", "Example clinic");
            String flowId = UUID.randomUUID().toString();
            DgwsHeaders headers = headerFactory.getDgwsHeaders(flowId);
            RequestContext context = RequestContext.get();
            context.setSecurityHeader(headers.getSecurityHeader());
            context.setMedcomHeader(headers.getMedcomHeader());
            context.setFlowId(flowId);

            SlaLogInput slaLogInput = new SlaLogInput();
            slaLogInput.setAppName(args[0]);
            slaLogInput.setShortAppName(args[1]);
            slaLogInput.setMessageId(args[2]);
            try {
                new SlaLogInputValidator().validate(slaLogInput);
            } catch (ValidationException e) {
                System.out.println(e.getMessage());
                return;
            }

            SLALogFacade slaLog = new SLALogFacadeImpl(new SLALogConfig());
            IsAlive isAlive = new IsAlive(3);
            // The item is started before the call, so the time it logs covers the call, and it is
            // completed once on either branch below.
            slaLog.startSLALog("echo", slaLogInput);
            try {
                EchoClient.Echo request = new EchoClient.Echo();
                request.text = args[3];
                System.out.println("Answer: " + new EchoClient(service.getUrl()).call(request, context).text);
                slaLog.completeSLALog();
                isAlive.addStatus(true);
            } catch (DGWSClientException e) {
                System.out.println(e.getMessage());
                slaLog.completeSLALogFailure(e);
                // A single false status does not make isAlive false; IsAliveTest shows that at
                // depth 2 it takes two false statuses in a row.
                isAlive.addStatus(false);
            }
            System.out.println("isAlive: " + isAlive.isAlive());
        } finally {
            sts.stop();
            service.stop();
        }
    }
}
