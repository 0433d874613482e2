package com.helpshift.log.contracts;

/**
 * Declares no methods, and Logger2 uses it only as its varargs field type.
 */
public interface LogField {
}
