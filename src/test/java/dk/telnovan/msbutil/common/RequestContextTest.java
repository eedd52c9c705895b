/*
 * Checks that RequestContext.get gives each thread its own context. Within one thread, repeated
 * calls return the same object, with its flow id and audit parameters. A new thread gets a fresh
 * context whose flow id is null.
 */
package dk.telnovan.msbutil.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Collections;

import org.junit.Test;

public class RequestContextTest {

    @Test
    public void holdsOneContextPerThread() throws Exception {
        RequestContext context = RequestContext.get();
        context.setFlowId("flow-1");
        // A null key leaves the audit map unchanged, as the singleton map asserted below shows.
        context.addAuditLogParameter(null, "ignored");
        context.addAuditLogParameter("cpr", "0101011234");
        assertSame(context, RequestContext.get());
        assertEquals(Collections.singletonMap("cpr", "0101011234"), RequestContext.get().getAuditLogParameters());

        RequestContext[] other = new RequestContext[1];
        Thread thread = new Thread(() -> other[0] = RequestContext.get());
        thread.start();
        thread.join();
        assertNotSame(context, other[0]);
        assertNull(other[0].getFlowId());
    }
}
