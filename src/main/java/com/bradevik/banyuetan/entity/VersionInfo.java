package com.bradevik.banyuetan.entity;

/**
 * 版本信息
 */
public class VersionInfo {
}
