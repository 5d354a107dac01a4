/*
 * Declares an empty class with no fields or methods.
 */
package com.bradevik.banyuetan.Helper;

public class MeizuTestReceiver {}
