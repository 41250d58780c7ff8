/*
 * Declares a public class with no fields or methods.
 */
package com.common.policy;

public class PolicyHelper {
}
