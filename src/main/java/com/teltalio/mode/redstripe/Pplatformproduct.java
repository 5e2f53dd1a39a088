/*
 * Serializable class with no fields or methods.
 */
package com.teltalio.mode.redstripe;

import java.io.Serializable;

public class Pplatformproduct implements Serializable{
}
