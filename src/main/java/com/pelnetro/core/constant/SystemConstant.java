/*
 * Holds the app's fixed values: a version label, an SMS timeout, a log tag, shared-preference
 * names, three enums and server endpoints grouped by feature in nested holder classes. Every
 * endpoint string is HTTP followed by a path, so the host is set in one place. The nested classes
 * have no methods or state of their own. They only group constants, so callers qualify them by
 * holder, as in ScanConstant.URL_ACCOUNT_LIST. The storage paths in StoreConstant and ScanConstant
 * are the exception: they read external storage when their holder class is initialized.
 */
package com.pelnetro.core.constant;

import android.os.Environment;

public class SystemConstant {

	public static final String VERSION="1.2.4";

	/**
	 * SMS_TIMEOUT carries no unit in its name or type, so confirm how its reader interprets the
	 * number before changing it.
	 */
	public static final int SMS_TIMEOUT = 120000;

	public static final String LOG_TAG = "EFLog_";

	/**
	 * Every URL below is built from this base. HTTP and each HTTP-plus-path sum are constant
	 * expressions, so javac copies the finished strings into any class that reads them. After
	 * changing the host, every such class must be recompiled, not only this one.
	 */
	public static final String HTTP="http://app.ledger.example";

	public static final String COMMON_FAIL_MSG="操作超时,请稍候再试!";
	
	public static final String COMMON_SUCCESS_MSG="操作成功!";
	
	public static final String SHARED_PREFERENCE_NAME = "PelneTroPreferences";
	
	public static final String SHARED_PREFERENCE_STATUS = "PelneTroPreferencesStatus";
	
	/**
	 * For SaleType, BroadcastType and RequestType alike, declaration order fixes ordinal() and the
	 * order of values(). Add new constants at the end if any ordinal is stored or compared.
	 */
	public enum SaleType{
		SEV_TEAM_LIMIT,//公司版(账户限制)
		SEV_TEAM_NO_LIMIT,//公司版（无账户限制）
		SEV_REP//销售代表
	}
	
	public enum BroadcastType{
		ACCOUNT,//账户管理
		USAGE_IN,//收入单位
		USAGE_OUT,//支出事由
		PARTNER,//购销用户
		DETAIL_CHOOSE_USAGE,//搜索明细-选择收支事由
		REPORT_CHOOSE_USAGE,//搜索报表-选择收支事由
		PHOTO_UPDATE,//上传图片
		EXIT_EXP,//退出公司
		UPLOAD_PHOTO//拍照
	}
	/**
	 * These constants keep their mixed-case spelling as written, and valueOf is case-sensitive, so
	 * Normal and NORMAL are different names.
	 */
	public enum RequestType{
		Normal,
		Refresh,
		More,
		Search
	}
	
	/**
	 * FILE_FOLDER is a compile-time constant, but DB_PATH calls Environment. It is therefore
	 * computed once, when StoreConstant is first initialized, and keeps that value for the life of
	 * the process.
	 */
	public static final class StoreConstant{
		public static final String FILE_FOLDER = "PelneTro";
		//暂存地址
		public static final String DB_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pelnetro/database/PelneTroDB_v2.db";
	}
	
	/**
	 * All endpoints in this holder sit under /mobile/stat. The two stat_account entries differ
	 * only by the v2 path segment and are separate endpoints.
	 */
	public static final class BIStatConstant{ 	
		public static final String URL_MANAGE_MAIN_IN = HTTP+"/mobile/stat/mainin"; 		//本月主营收入、主营利润、其他收入、总计
		public static final String URL_MANAGE_MAIN_PROFIT = HTTP+"/mobile/stat/mainprofit"; 		//本月主营收入、主营利润、其他收入、总计
		public static final String URL_MANAGE_INCOME = HTTP+"/mobile/stat/income"; 	//本月收入/支出数据折线图
		public static final String URL_STAT_IN = HTTP+"/mobile/stat/stat_in";			//收入统计
		public static final String URL_STAT_OUT = HTTP+"/mobile/stat/stat_out";		//支出统计
		public static final String URL_STAT_ACCOUNT_LIST = HTTP + "/mobile/stat/stat_account";		//按收入账户查看收支统计
		public static final String URL_STAT_ACCOUNT_V2_LIST = HTTP + "/mobile/stat/v2/stat_account";		//按收入账户查看收支统计 新版
		public static final String URL_ACCOUNT_IN = HTTP+"/mobile/stat/account_in";			//账户管理-选择收入账户/轧账
		public static final String URL_ACCOUNT_OUT = HTTP+"/mobile/stat/account_out";		//更改支出账户-选择支出账户 
		public static final String URL_PROFIT_ANALY = HTTP+"/mobile/stat/profit";		//利润分析
		public static final String URL_IN_OUT_DETAIL = HTTP+"/mobile/stat/stat_out";		//收支详情
		public static final String URL_COSTDETAIL = HTTP+"/mobile/stat/cost/detail";		//成本详情
		public static final String URL_PERIODCOST = HTTP+"/mobile/stat/period_cost";		//期间统计
		public static final String URL_PERIODCOST_TREND = HTTP+"/mobile/stat/period_trend";		//期间统计趋势
		public static final String URL_INPAYCONTRAST = HTTP+"/mobile/stat/inpay/contrast";		//收支对比
		/**
		 * The three balance-sheet analysis endpoints share one path and differ only in their last
		 * segment: zc, fz or qy.
		 */
		public static final String URL_ANALYSIS_ZC = HTTP+"/mobile/stat/analysis/zc"; 		//资产负债表分析
		public static final String URL_ANALYSIS_FZ = HTTP+"/mobile/stat/analysis/fz"; 		//资产负债表分析
		public static final String URL_ANALYSIS_QY = HTTP+"/mobile/stat/analysis/qy"; 		//资产负债表分析

	}
	
	/**
	 * This holder mixes /mobile/stat paths with two under /mobile/current_account. The partner
	 * detail URL is the partner list URL with /detail appended.
	 */
	public static final class StatConstant{
		public static final String URL_SCAN_INPAY_DETAIL = HTTP+"/mobile/stat/stat_money_detail";		//扫描账户：商业统计收支详情页
		public static final String URL_BOSS_INPAY_DETAIL = HTTP+"/mobile/stat/boss_detail";		//boss版收支详情页
		public static final String URL_SCAN_INPAY_DETAIL_SEARCH = HTTP+"/mobile/stat/stat_detail_search";		//扫描账户：商业统计收支详情页搜索
		public static final String URL_IN_OUT_MONTH_DETAIL = HTTP+"/mobile/stat/businessTop";		//当月收支主营明细统计
		public static final String URL_STAT_BOSS = HTTP+"/mobile/stat/stat_boss";		//收支统计（boss版）
		public static final String URL_STAT_USAGE_DETAIL = HTTP+"/mobile/stat/inout_usage_detail";		//单笔收支详情
		public static final String URL_WL_PARTNER_LIST = HTTP+"/mobile/current_account/partner";		//往来单位收支列表
		public static final String URL_WL_PARTNER_DETAIL = HTTP+"/mobile/current_account/partner/detail";		//明晰出入金详情


	}
	
	/**
	 * Besides its URLs, this holder has two storage paths computed from Environment at class
	 * initialization and two plain key strings, BILL_NUM and BILL_MAXIMGINDEX.
	 */
	public static final class ScanConstant{ 		
        /**
         * getExternalStorageDirectory() returns a File, so the + uses its toString path. The two
         * literals join directly, giving the external storage path followed by /PelneTrobill.
         */
        public static final String BILLIMG_LOCAL_PATH=Environment.getExternalStorageDirectory()+ "/PelneTro"+"bill";
        /**
         * This field must stay declared after BILLIMG_LOCAL_PATH, because Java rejects a
         * simple-name forward reference in a static initializer. Its value is that folder plus
         * /temp.sd.
         */
        public static final String TEMP_BILLIMG_LOCAL_FILE=BILLIMG_LOCAL_PATH+"/"+"temp.sd";
		public static final String BILL_FOLDER_NAME = "EasyFeebill";//暂存图片的地址 
		public static final String BILL_NUM = "EF_BILL_NUM"; 			//sharepreference中记录创建的sd卡数量
		public static final String BILL_MAXIMGINDEX ="BILL_MAXIMGINDEX";
		/**
		 * The three image endpoints live under different parents: /mobile for upload,
		 * /mobile/bi_image for delete and /mobile/scan for the token.
		 */
		public static final String  URL_IMG_UPLOAD =HTTP+ "/mobile/uploadFilebyte";
		public static final String  URL_IMG_DEL =HTTP+ "/mobile/bi_image/del";
		public static final String  URL_IMG_UPTOKEN =HTTP+ "/mobile/scan/img_token";
		public static final String  URL_SAVE_ADD= HTTP+"/mobile/scan";
		/**
		 * Both take-photo endpoints sit under /mobile/pc/scan rather than /mobile/scan. The count
		 * path pairs with the list path above it.
		 */
		public static final String URL_TODO_TAKEPHOTO=HTTP+"/mobile/pc/scan/list";
		public static final String URL_TODO_TAKEPHOTO_COUNT=HTTP+"/mobile/pc/scan/pc_count";
		public static final String URL_SAVE_DEL=HTTP+"/mobile/scan/delete";
		public static final String REJECT_SCAN=HTTP+"/mobile/scan/cash/list";
		/**
		 * The usage list, add, common, del, update and classfy/del paths all extend
		 * /mobile/scan/bus_purpose.
		 */
		public static final String URL_USAGE_LIST=HTTP+"/mobile/scan/bus_purpose";
		public static final String URL_USAGE_ADD=HTTP+"/mobile/scan/bus_purpose/add";
		public static final String URL_USAGE_COMMON_ADD=HTTP+"/mobile/scan/bus_purpose/common"; 		//是否经常收支
		
		//产品列表(获取利润)
		public static final String URL_PRODUCT_LIST= HTTP+"/mobile/product/list"; 		
		
		public static final String URL_USAGE_DEL=HTTP+"/mobile/scan/bus_purpose/del";
		public static final String URL_USAGE_UPDATE=HTTP+"/mobile/scan/bus_purpose/update";
		public static final String URL_USAGE_CLASSFY_DEL=HTTP+"/mobile/scan/bus_purpose/classfy/del";
		//合作单位
		public static final String URL_PARTNER_LIST=HTTP+"/mobile/scan/bus_partner";
		/**
		 * The v2 list is a separate endpoint from the unversioned list above. Add, update and del
		 * exist only in the unversioned form.
		 */
		public static final String URL_PARTNER_V2_LIST=HTTP+"/mobile/scan/v2/bus_partner";
		public static final String URL_PARTNER_ADD=HTTP+"/mobile/scan/bus_partner/add";
		public static final String URL_PARTNER_UPDATE=HTTP+"/mobile/scan/bus_partner/update";
		public static final String URL_PARTNER_DEL=HTTP+"/mobile/scan/bus_partner/del"; 
		/**
		 * /mobile/scan/commit is distinct from URL_SAVE_ADD, which targets /mobile/scan itself.
		 */
		public static final String URL_SAVE_COMMIT=HTTP+"/mobile/scan/commit";
		//更改账户管理
		public static final String URL_ACCOUNT_LIST =HTTP + "/mobile/scan/account"; 		//收支账户
		public static final String URL_ACCOUNT_TYPE_LIST =HTTP + "/mobile/scan/account_type_list"; 		//账户类型
		public static final String URL_ACCOUNT_ADD =HTTP + "/mobile/scan/account/add";
		public static final String URL_ACCOUNT_UPDATE = HTTP + "/mobile/scan/account/edit";
		public static final String URL_ACCOUNT_DEL =HTTP + "/mobile/scan/account/del";
		 
		
		//扫描账户：往来账轧账
		public static final String URL_SAVE_CURRENTACCOUNT = HTTP + "/mobile/current_account/save";
		/**
		 * The v2 current and borrow stat endpoints put v2 right after current_account.
		 * URL_BORROW_STAT below is the unversioned borrow stat path.
		 */
		public static final String URL_GET_DETAIL_V2 = HTTP + "/mobile/current_account/v2/current/stat";
		public static final String URL_GET_BORROW_V2 = HTTP + "/mobile/current_account/v2/borrow/stat";
		
		public static final String URL_GET_CURRENTACCOUNT = HTTP + "/mobile/current_account/get";
		public static final String URL_DEL_CURRENTACCOUNT = HTTP + "/mobile/current_account/del";
		public static final String URL_BORROW_STAT=HTTP + "/mobile/current_account/borrow/stat";

		public static final String URL_SCAN_OTHER_LIST = HTTP + "/mobile/scan/list/other";
	}
	
	/**
	 * Group.GROUP_LIST and MainData.GROUP_LIST share a simple name but point at different paths,
	 * groupUsers and list. Always qualify them with their holder class.
	 */
	public static class Group{
		public static final String GROUP_LIST = HTTP + "/mobile/group/groupUsers";
		public static final String EXIT_EXP = HTTP + "/mobile/group/exit_exp";
		public static final String GROUP_DELETE = HTTP + "/mobile/user/remove_user";
	}
	
	public static final class MainData{
		public static final String GROUP_LIST = HTTP + "/mobile/group/list";
		public static final String CHANGE_GROUP = HTTP + "/mobile/group/change_group";
		
		public static final String GROUP_BOOS_LIST = HTTP+"/mobile/group/company"; 				//组织下公司列表
		public static final String CHANGE_BOOK = HTTP+"/mobile/book/change_book"; 				    //更改公司

		public static final String RE_INIT = HTTP+"/mobile/book/init"; 				    //重新初始化账套
		/**
		 * From here down the values are bare keys with no HTTP prefix, not URLs. Spellings such as
		 * useage are part of the values exactly as written.
		 */
		public static final String ACCOUNT = "account";
		public static final String USAGE_IN = "useage_in";
		public static final String USAGE_IN_ALL = "useage_in_all";
		public static final String USAGE_OUT = "useage_out";
		public static final String USAGE_OUT_ALL = "useage_out_all";
		public static final String PARTNER_CUS = "partner_cus";
		public static final String PARTNER_BUS = "partner_bus";
		//借款用途接口
		public static final String USAGE_JK_HZ="useage_jk_hz"; 							 //汇总
		public static final String USAGE_JK_SZ="useage_jk_sz"; 							 //上缴
		public static final String USAGE_JK_IN="useage_jk_in"; 							 //收入
		public static final String USAGE_JK_OUT="useage_jk_out";							//支出
		
	}
	
	public static final class UserConstant{
		public static final String URL_LOGIN = HTTP+"/mobile/login";
		public static final String URL_LOGIN_BIND = HTTP+"/mobile/login/bind";
		public static final String RESET_PASSWORD = HTTP+"/mobile/user/getPsd";
		public static final String RESET_DEFAULT_ACCOUNT = HTTP+"/mobile/scan/account/default";
		public static final String EDIT_PASSWORD = HTTP+"/mobile/user/editPsd";
		public static final String EDIT_USERNAME = HTTP+"/mobile/user/editName";
		public static final String EDIT_EMAIL = HTTP+"/mobile/user/editEmail";
		public static final String EDIT_COMPANYNAME = HTTP+"/mobile/company/change_name";
		public static final String CHANG_PHONE = HTTP+"/mobile/user/editPhone";
		public static final String EDIT_PASSWORD_SMS = HTTP+"/mobile/user/editPsdSMS";
		public static final String RESET_PASSWORD_SMS = HTTP+"/mobile/user/getPsdSMS";
		public static final String CHANGE_PHONE_SMS = HTTP+"/mobile/user/changePhoneSMS";
		
		
		/**
		 * From here on the values repeat their own constant names and are not URLs, unlike the
		 * endpoints above in this holder.
		 */
		public static final String USER_TOKEN="USER_TOKEN";
		public static final String USER_DEVICE_ID="USER_DEVICE_ID";
		public static final String USER_PHONE="USER_PHONE";
		public static final String USER_NAME="USER_NAME";
		public static final String USER_PASSWORD="USER_PASSWORD";
		public static final String USER_ACCOUNT="USER_ACCOUNT";
		public static final String GUIDANCE_STATUS = "GUIDANCE_STATUS";
		public static final String EXP_STATUS = "EXP_STATUS";
	}
	/**
	 * Four consecutive ints from 1000 to 1003. Keep them distinct so that comparisons against them
	 * can tell the four edit kinds apart.
	 */
	public static class EditUserType{
		public static final int NAME=1000;
		public static final int EMAIL=1001;
		public static final int PASSWORD=1002;
		public static final int PHONE=1003;
	}
	
	/**
	 * Only REGISTER, SETUSERTYPE and SENDCAPTCHA sit under /register. The company-switch and
	 * invitation endpoints here use /mobile/user.
	 */
	public static final class Register{
		
		public static final String REGISTER = HTTP+"/register/register"; 					//注册
		public static final String SETUSERTYPE = HTTP+"/register/setType";					//设置成功
		public static final String SENDCAPTCHA = HTTP+"/register/sendCaptcha";				//电话注册验证码
		public static final String CHANGE_COMPANY = HTTP+"/mobile/user/change_company";			//切换公司
		public static final String INV_LIST = HTTP+"/mobile/user/inv_list";			//邀请成员该用户所在公司
		
		public static final String INV_EXIST_USER = HTTP+"/mobile/user/inv_exist";			//邀请第一步
		
		public static final String SENDINVITATION = HTTP+"/mobile/user/sendInvitation";			//二维码邀请成员
		public static final String ACCEPTINV = HTTP+"/mobile/user/acceptInv";			//用户确认邀请
		public static final String CHECK_INV = HTTP+"/mobile/user/checkInvInfo";			// 企业用户邀请信息查看
		public static final String SENDINVSMS = HTTP+"/mobile/user/sendInvSMS";			//邀请成员-用户存在非公司用户，邀请成员
	}
	
	/**
	 * Organization endpoints use /mobile/org and book endpoints use /mobile/book, with
	 * GETBACK_BOOK under /mobile/book/locked.
	 */
	public static final class CompanyConstant{
		public static final String URL_USER_ADD = HTTP+"/mobile/company_user/create";       						//创建公司用户
		public static final String URL_USER_ORG = HTTP+"/mobile/company_user/user_state";       						//用户组织电话号码是否存在
		public static final String URL_ORG_LIST = HTTP+"/mobile/org/list";      		 					 		//组织列表
		public static final String URL_ORG_ADD = HTTP+"/mobile/org/create";      		 					 		//创建组织列表


		public static final String URL_BOOK_LIST = HTTP+"/mobile/book/list";       						 		//组织账套列表
		public static final String URL_BOOK_SAVE = HTTP+"/mobile/book/save";      		 					 		//保存创建账套
		public static final String URL_BOOK_LOCK = HTTP+"/mobile/book/lock";       						 		//账套锁定
		public static final String GETBACK_BOOK = HTTP+"/mobile/book/locked/list";       						 		//账套回收站
	}
	
	public static final class FeedBackConstant{
		
		public static final String URL_SAVE_FEEDBACK = HTTP+"/mobile/feedback";
	}
	
	public static final class CheckConstant{
		
		public static final String URL_APK_UPDATE = HTTP+"/mobile/check/apk";
	}
	
	/**
	 * Unlike the other fields, this one is camel-cased, so refer to it by that exact name.
	 */
	public static final class ExceptionConstant {   //异常对象
	      public static final String networkUnavailableMsg = "网络连接不可用";		//网络连接异常   
	}
	
	
	/**
	 * ORDER_SAVE is the bare /mobile/order path that the other order endpoints extend. PAY_WX
	 * alone sits under /mobile/pay.
	 */
	public static final class SaleUrl{
		public static final String ORDER_LIST = HTTP+"/mobile/order/list";       						 	//获取系统套餐信息
		public static final String ORDER_CHECK = HTTP+"/mobile/order/check";      		 					//套餐升级校验
		public static final String ORDER_DEL = HTTP+"/mobile/order/del";      		 						//删除未提交是订单
		public static final String ORDER_SAVE = HTTP+"/mobile/order";      		 					 		//保存订单
		public static final String ORDER_CANCEL = HTTP+"/mobile/order/cancel";     						 //取消订单
		public static final String ORDER_RE_PAY = HTTP+"/mobile/order/re_pay";      						//重新支付
		public static final String PAY_WX = HTTP+"/mobile/pay/wx/to_pay";     						 	//微信支付
		
	}
	/**
	 * APPROVE_LIST is HTTP itself with no path appended, so it resolves to the base host.
	 */
	public static class BossUrl{
		public static final String APPROVE_LIST = HTTP;      		 							//审批页面			
	}
	
}
