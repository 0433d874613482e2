/*
 * Logging contract in which every call carries a trace id, a tag and a throwable array along with
 * its fields. Unlike the fields, the throwables are a fixed array parameter that each call must
 * supply.
 */
package com.helpshift.log;

import com.helpshift.log.contracts.LogField;

/**
 * Every level takes the same arguments. Fields are varargs, so a call may pass none.
 */
public interface Logger {
    void debug(String traceId, String tag, Throwable[] exceptions, LogField... fields);

    void warn(String traceId, String tag, Throwable[] exceptions, LogField... fields);

    void error(String traceId, String tag, Throwable[] exceptions, LogField... fields);

    void info(String traceId, String tag, Throwable[] exceptions, LogField... fields);
}
