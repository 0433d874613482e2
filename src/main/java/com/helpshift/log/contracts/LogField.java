package com.helpshift.log.contracts;

/**
 * Declares no methods, and Logger uses it only as its varargs field type.
 */
public interface LogField {
}
