/*
 * Distinct int codes from one to five that name the states a bill image file record can be in.
 */
package com.pelnetro.core.constant;

public class BillImgFileBeanConstant {
	public static final int FILE_STATUS_LOCAL_CREATE=1;//创建
	public static final int FILE_STATUS_OK=2;
	public static final int FILE_STATUS_FAIL=3;
	public static final int FILE_STATUS_DELETE=4;//删除
	public static final int FILE_STATUS_UPLOADING=5;//上传中

}
