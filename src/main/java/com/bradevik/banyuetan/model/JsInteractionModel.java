package com.bradevik.banyuetan.model;

/**
 * js 交互
 */
public class JsInteractionModel {
}
