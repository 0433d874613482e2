/*
 * Declares a configuration class with no fields or methods.
 */
package com.helpshift.core;

public class CoreConfig {

}
