/*
 * Declares a settings class with no fields or methods.
 */
package com.helpshift.settings;

public class BaseSettings {
}
