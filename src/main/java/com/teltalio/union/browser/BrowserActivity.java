/*
 * Declares an empty class with no fields or methods.
 */
package com.teltalio.union.browser;

public class BrowserActivity {
}
