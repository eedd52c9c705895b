/*
 * Checks that SlaLogInputValidator looks at AppName, ShortAppName and MessageId in that order. It
 * throws a ValidationException with a Danish message for the first one that is null, blank or
 * empty, and a fully filled input passes.
 */
package dk.telnovan.msbutil.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import dk.telnovan.msbutil.SlaLogInput;
import dk.telnovan.msbutil.exception.ValidationException;

import org.junit.Test;

public class SlaLogInputValidatorTest {

    private final SlaLogInputValidator validator = new SlaLogInputValidator();

    @Test
    public void rejectsTheFirstBlankField() throws Exception {
        SlaLogInput input = new SlaLogInput();
        assertRejected(input, "AppName skal være udfyldt.");
        input.setAppName("Journal");
        // A single space counts as not filled in.
        input.setShortAppName(" ");
        assertRejected(input, "ShortAppName skal være udfyldt.");
        input.setShortAppName("JRN");
        input.setMessageId("");
        assertRejected(input, "MessageId skal være udfyldt.");
        input.setMessageId("msg-1");
        validator.validate(input);
    }

    private void assertRejected(SlaLogInput input, String message) {
        assertEquals(message, assertThrows(ValidationException.class, () -> validator.validate(input)).getMessage());
    }
}
