/*
 * Adds two doubles through their Double.toString decimal forms as BigDecimal, so 0.1 + 0.2 returns
 * 0.3 instead of 0.30000000000000004.
 */
package com.pelnetro.core.util;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算
 */
public class Arith {

	/**
	 * 精确的加法运算，避免double直接相加的误差（如0.1+0.2）
	 */
	public static double add(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}
}
