/*
 * Declares an empty model class with no fields or methods.
 */
package com.bradevik.banyuetan.model;

public class RecommendModel {
}
