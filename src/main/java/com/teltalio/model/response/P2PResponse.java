/*
 * Declares an empty type with no members; it does not extend Response.
 */
package com.teltalio.model.response;

public class P2PResponse {
}
