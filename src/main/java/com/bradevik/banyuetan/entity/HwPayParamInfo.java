package com.bradevik.banyuetan.entity;

/**
 * 华为支付参数
 */
public class HwPayParamInfo {
}
