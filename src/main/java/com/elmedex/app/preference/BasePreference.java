/*
 * Declares an empty class with no fields or methods.
 */
package com.elmedex.app.preference;

public class BasePreference {
}
