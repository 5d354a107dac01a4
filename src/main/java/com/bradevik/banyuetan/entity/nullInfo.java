/*
 * Declares an empty entity class, nullInfo, with no members.
 */
package com.bradevik.banyuetan.entity;

public class nullInfo {
}
