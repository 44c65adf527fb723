package com.pelnetro.company.core.domain;

/**
 * 拍照
 *
 */
public enum ScanFromType {

	/**
     * 通用拍照
     */
    COMMON, 
    
    /**
     * 借款进
     */
    BORROW_IN, 
    
    /**
     * 借款出
     */
    BORROW_OUT,
    /**
     * 报销
     */
    REPAY,
    /**
     * 收入
     */
    RECEIVE,
    /**
     * The fragments send these names as literal strings, e.g. fromType "BORROW_IN".
     */
    SF,
    YF,
    SS,
    YS,
    /**
     * 其他单据（ScanOtherActivity）
     */
    OTHER
}
