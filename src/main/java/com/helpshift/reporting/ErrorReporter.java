/*
 * Reports outcomes through three methods. A failure arrives as a SwitchConfig pairing an Object
 * with a BaseException, and a result as a SwitchConfig pairing an Object with an Integer. The
 * result method also takes a file path, a String and a sent flag.
 */
package com.helpshift.reporting;

import com.helpshift.common.exception.BaseException;
import com.helpshift.util.SwitchConfig;

public class ErrorReporter {

    public void reportFailure(SwitchConfig<Object, BaseException> custom) {
        throw null;
    }

    public void reportFlag(String logFlagOn, boolean basicLogging) {
        throw null;
    }

    public void reportResult(SwitchConfig<Object, Integer> actionResult, String filePath, String s, boolean sent) {
        throw null;
    }
}
