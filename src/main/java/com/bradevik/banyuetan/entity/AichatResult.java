package com.bradevik.banyuetan.entity;

/**
 * @判断 AI咨询请求结果数据
 */

public class AichatResult {
	
	/**
	 * 答案生成跳转链接
	 * */
	public String url;
	
	/**
	 * 是否含内容提示
	 * */
	public boolean warn;
	
	/**
	 * 内容提示
	 * */
	public String warnTitle;
	
	/**
	 * 商品id
	 * */
	public int goodsTagId;
}
