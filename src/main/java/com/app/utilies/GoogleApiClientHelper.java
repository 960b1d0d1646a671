/*
 * Holds no members; AutoCompleteAdapter's constructor takes one as a parameter.
 */
package com.app.utilies;

public class GoogleApiClientHelper {
}
