/*
 * Records a receivable or payable entry ("MUST_INCOME" or "MUST_EXPENSE") and edits or deletes an
 * existing one. The user fills in the date, amount and remark, then picks the account, usage and
 * partner in chooser activities whose results come back through onActivityResult, keyed by request
 * code. makeAjaxParams checks the form and builds the request; saveScan posts a new entry and
 * updateScan posts changes to a loaded one, and both can go on to the photo screens. When started
 * with an "id" extra, getScanData fetches the bill, sets which buttons show by its flowStatus, and
 * passes the JSON to the inherited setData. Deleting a bill also removes its locally stored image
 * records.
 */
package com.pelnetro.company.core;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.company.core.fragment.ScanBaseActivity;
import com.pelnetro.company.core.photo.LookPhotoListActivity;
import com.pelnetro.company.core.photo.PhotoListActivity;
import com.pelnetro.company.core.photo.PhotoPrepareActivity;
import com.pelnetro.company.core.photo.db.BillImgFileBean;
import com.pelnetro.company.core.photo.util.FileUtil;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.DoubleTextWatcher;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

/**
 * 功能描述：来往 <br>
 */
public class WLCommonActivity extends ScanBaseActivity implements View.OnClickListener{
    
    /**
     * Holds the date as yyyy-MM-dd text. makeAjaxParams sends it as recordTime, and fillData reads
     * it back by fixed character positions.
     */
    @ViewInject(R.id.tv_date) private TextView time;  //时间
    @ViewInject(R.id.tv_otheraccount) private TextView transferAccountView; //帐户    
    @ViewInject(R.id.et_amount) private EditText amount; //金额
    @ViewInject(R.id.tv_purpose) private TextView purpose;  // 用途
    @ViewInject(R.id.partner) private TextView partner; // 商家/个人
    @ViewInject(R.id.tv_remark) private TextView remark; //备注
    @ViewInject(R.id.tv_account) private TextView account;
    @ViewInject(R.id.ll_date)
    private LinearLayout lTime;
    /**
     * Read from the intent only in edit mode. A nonzero value shows the view-images button; zero
     * shows the take-photo button instead.
     */
    private int pgnum;   
    @ViewInject(R.id.transfer_title) private TextView transferTextView;
    @ViewInject(R.id.transfer_lay) private LinearLayout transferLay;
    
    /**
     * Set only when the activity starts with an "id" extra. getScanData, the delete request,
     * doAdditive's where clause and updateScan all use this value.
     */
    private String id; // 单据ID
    private String fromType;
    /**
     * Taken from the fetched bill when present. When it is non-empty, updateScan posts it as "id"
     * in place of the bill ID.
     */
    private String relatId;
    
    @ViewInject(R.id.submitted) private ImageView submitted; // 已保存按钮
    @ViewInject(R.id.ll_account) private LinearLayout lAccount; //账户
    @ViewInject(R.id.bn_save) Button save;  //保存
    @ViewInject(R.id.bn_photo) Button photo;  //拍照
    @ViewInject(R.id.commit_update) private LinearLayout update; // 保存按钮
    @ViewInject(R.id.commit) private LinearLayout commit; // 提交按钮
    @ViewInject(R.id.look_photo) private TextView takePhoto; // 拍照按钮
    @ViewInject(R.id.view_img) private LinearLayout viewImg; // 已拍照后看照片按钮
    
    private String transferAccountId;
    /**
     * Comes from the intent. When true, editing is turned off, the update button stays hidden, and
     * both photo buttons open the view-only photo list.
     */
    private boolean bossFlag = false; //老大标志
    @ViewInject(R.id.usage_note) private TextView usageNoteView;//与用途交互说明
    
    private String partnerId; // 商家ID

    private String  partnerName;
    private String accountId;//账户ID
    private boolean isTransfer = false;
    /**
     * True for the expense side. It is passed to the usage chooser, selects MUST_EXPENSE for the
     * partner chooser, and is forced to true when fromType is YF.
     */
    private boolean szType;//是否是支出
    /**
     * Cleared when the chosen usage has attrCode S or R. While it is false, makeAjaxParams refuses
     * to build params.
     */
    private boolean canSave = true;//能否保存
    /**
     * The last bill JSON fetched by getScanData. The photo handlers and updateScan read its
     * imgList, so those paths depend on a fetch having succeeded.
     */
    private JSONObject data;
    /**
     * Only the exact value "MUST_INCOME" produces YS/NEEDIN in makeAjaxParams. Any other value,
     * null included, produces YF/NEEDPAY.
     */
    private String type; // MUST_INCOME: 应收 MUST_EXPENSE: 应付

    
    private String usageName = "";
    private String usageId;//用途ID 
    /**
     * Becomes false once the fetched flowStatus is PROCESSING or COMPLETE. From then on the photo
     * buttons open the view-only list instead of calling updateScan.
     */
    private boolean isNotCommit = true;
    // 日期相关
    private int year = 2016;
    private int monthOfYear = 1;
    private int dayOfMonth = 1;

    /**
     * amountTitle and titleView are both bound to the same ch_head header, so a title set through
     * either one replaces the other.
     */
    @ViewInject(R.id.ch_head) private CommonHead amountTitle;
    @ViewInject(R.id.ch_head)
    private CommonHead titleView;
    
    /**
     * 
     * Description: 初始化事件监听<br>
     * @see WLCommonActivity#initListener
     */
    private void initListener(){
        
        amount.addTextChangedListener(new DoubleTextWatcher(amount));
        transferAccountView.setOnClickListener(this);
        purpose.setOnClickListener(this);
        
        //partner点击事件
        partner.setOnClickListener(this);
        partner.setOnClickListener(this);
        lTime.setOnClickListener(this);
        save.setOnClickListener(this);
        photo.setOnClickListener(this);
        
        // partnerName can already be set at this point, by the wlFlag branch in onCreate or by
        // setPartner, so the stored name is shown again here.
        if(StringUtils.isNotEmpty(partnerName)){
            partner.setText(partnerName);
        }
    }
    
    @Override
    public void setPartner(String id, String name) {
    	// The name and id are stored even when the view is not bound yet, so initListener can
    	// display partnerName later.
    	if(partner!=null){
    		partner.setText(name);
    	}
    	partnerName = name;
    	partnerId = id;
    }
    
    /**
     * @see  View.OnClickListener#onClick
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //页面跳转传递参数
        Intent intent = new Intent();
        switch (id) {
            case R.id.bn_save:
                try {
                    // saveScan(false) saves and then clears the form for the next entry.
                    // Exceptions thrown before the request is sent, such as Double.parseDouble
                    // failing on the amount text, end up in this toast.
                    saveScan(false);
                } catch (Exception e) {
                    LogUtil.e(this, e.getMessage());
                    Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bn_photo :
                try {
                    saveScan(true);
                } catch (Exception e) {
                    LogUtil.e(this, e.getMessage());
                    Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
                }
                break;
                
            case R.id.ll_date://选择日期时间
                // isCanEdit guards the date and chooser branches, so taps do nothing on read-only
                // bills.
                if (isCanEdit()) {
                    SystemUtil.showPicker(this, 
                            new DatePickerDialog.OnDateSetListener() {
                                
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                        int dayOfMonth) {
                                    WLCommonActivity.this.year = year;
                                    WLCommonActivity.this.monthOfYear = monthOfYear;
                                    WLCommonActivity.this.dayOfMonth = dayOfMonth;
                                    
                                    String dateStr = null;
                                    // The picker reports months from 0. For example, monthOfYear 0
                                    // gives m = 1 and "2016-01", and day 5 appends "-05", which
                                    // yields "2016-01-05" in the same shape fillData slices.
                                    int m = monthOfYear + 1;
                                    if (m < 10) {
                                        dateStr = year + "-0" + m;
                                    } else {
                                        dateStr = year + "-" + m;
                                    }
                                    
                                    if (dayOfMonth < 10) {
                                        dateStr += "-0" + dayOfMonth;
                                    } else {
                                        dateStr += "-" + dayOfMonth;
                                    }
                                    time.setText(dateStr);
                                }
                                //选定日期后会执行DatePickerDialog.OnDateSetListener里面这个函数，所以这里会刷新时间
                            }, year, monthOfYear, dayOfMonth);
                }
                break;
          case R.id.tv_otheraccount://选择转账账户
              if (isCanEdit()) {
                  intent.setClass(this, AccountListV2Activity.class);
                  intent.putExtra("needConfirm", false);
                  // An empty string is sent when no account has been chosen yet.
                  if(accountId == null) {
                      intent.putExtra("accountId", "");
                  } else {
                      intent.putExtra("accountId", accountId);
                  }
                  startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_TRANSFER_ACCOUNT);
              }
              break;
          case R.id.tv_purpose: //选择用途
              if (isCanEdit()) {
                  intent.setClass(this, ChooseUsageActivity.class);//和这里交互的是  ChooseUsageActivity
                  intent.putExtra("szType", szType);//传入是否是支出flag
                  startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_USAGE);
              }
              break;
          case R.id.partner:  
              if (isCanEdit()) {
                  intent.setClass(this,ChoosePartnerActivity.class);
                  // The partner list is opened for the receivable side unless szType marks this as
                  // an expense.
                  String accountType = "MUST_INCOME";
                  if(szType) {
                      accountType = "MUST_EXPENSE";
                  }
                  
                  if(partnerId!=null){
                      intent.putExtra("partnerId",partnerId);
                  }
                  
                  intent.putExtra("CurrentAccountType", accountType);
                  startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_PARTNER);
              }
              break;
            default:
                break;
        }
    }
    

    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives without an Intent is ignored, whatever the request code.
        if (data != null) {
            if(requestCode == BaseFrameActivity.REQUEST_CODE_USAGE) {
                if (resultCode == BaseFrameActivity.RESULT_CODE_OK) {
                    usageId = data.getStringExtra("id"); //取得SpinnerUsage(用途)
                    String name = data.getStringExtra("name");//取得SpinnerUsage(用途)名称
                    usageName = name;
                    //界面跳回时，把用途名称写入showPurpose控件
                    purpose.setText(name);
                    String attrCode = data.getStringExtra("attrCode");//取得SpinnerUsage(用途)属性编码
                    // The flags are reset before attrCode is applied. Choosing an ordinary usage
                    // after an S or R one therefore hides the note and allows saving again.
                    isTransfer = false;
                    usageNoteView.setVisibility(View.INVISIBLE);
                    canSave = true;
                    // A Z usage clears the stored partner id and name along with the text, then
                    // hides the partner field.
                    if("Z".equals(attrCode)){ //转账
                        isTransfer = true;
                        partner.setText("");
                        partnerId = "";
                        partnerName = "";
                        partner.setVisibility(View.GONE);  //赋值后partner转为空，并且TextView的partner不会显示
                    } else if("S".equals(attrCode)){ //选中的条件如果是收款(S)
                        usageNoteView.setVisibility(View.VISIBLE);
                        usageNoteView.setText("请到\"借还款—收款\"中进行记账");
                        canSave = false;
                    } else if("R".equals(attrCode)){ //选中的条件如果是借入(R)
                        usageNoteView.setVisibility(View.VISIBLE);
                        usageNoteView.setText("请到\"借还款—借入\"中进行记账");
                        canSave = false;
                    }  
                    // Any code other than Z shows the partner field again if an earlier Z choice
                    // had hidden it.
                    if (!"Z".equals(attrCode)) {  //如果条件是其他
                        if(partner.getVisibility() == View.GONE) {
                            partner.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if(requestCode == BaseFrameActivity.REQUEST_CODE_PARTNER) {
                if (resultCode == BaseFrameActivity.RESULT_CODE_OK) {  //选中的partner赋值给partner
                    // Only the id and the displayed text change here; partnerName keeps its
                    // previous value.
                    partnerId = data.getStringExtra("id");
                    String name = data.getStringExtra("name");
                    partner.setText(name);
                }
            } else if(requestCode == BaseFrameActivity.REQUEST_CODE_TRANSFER_ACCOUNT) {
                if (resultCode == BaseFrameActivity.RESULT_CODE_OK) {  //选中的账户
                    // The chosen account goes into accountId, which makeAjaxParams sends as
                    // account.id.
                    accountId = data.getStringExtra("id");
                    transferAccountView.setText(data.getStringExtra("name"));
                }
            }
        }
    }
   

    
    // 组装请求参数
    @Override
    @SuppressWarnings("unchecked")
    public AjaxParams makeAjaxParams() {
        AjaxParams params = new AjaxParams();
        
        // This maps type to the server codes: MUST_INCOME sends fromType YS and type NEEDIN, and
        // anything else sends YF and NEEDPAY.
        if("MUST_INCOME".equals(type)) {
            params.put("fromType", "YS");
            params.put("type", "NEEDIN");  
        } else {
            params.put("fromType", "YF");
            params.put("type", "NEEDPAY"); 
        }
        
        // 记账日期
        params.put("recordTime", time.getText().toString());
        
        // 金额
        String totalAmount = amount.getText().toString();
        // 备注
        String remarks = remark.getText().toString();
       
        // The checks run in this order, and the first one that fails shows a toast and returns
        // null. An amount of "0.00" parses to 0 and is rejected. Non-numeric text throws, and the
        // caller catches it.
        if (StringUtils.isEmpty(totalAmount)) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_LONG).show();
            params = null;
        } else if((Double.parseDouble(totalAmount))==0) {
            Toast.makeText(this, "金额不能为0", Toast.LENGTH_LONG).show();
            params = null;
        } else if(StringUtils.isEmpty(usageId)) { // 判断用途是否选择
            Toast.makeText(this, "请选择用途", Toast.LENGTH_LONG).show();
            params = null;   
        } else if(!canSave) { // 当前用途不能在此记账
            Toast.makeText(this, "对应类别"+usageNoteView.getText(), Toast.LENGTH_LONG).show();
            params = null;
        } else if(StringUtils.isEmpty(partnerId)) { // 判断商家/个人是否为空
            Toast.makeText(this, "请选择商家/个人", Toast.LENGTH_LONG).show();
            params = null;
        } else {
            // remarks and account.id are added only when they are non-empty. totalAmount and
            // partner.id are always sent once validation passes.
            if (StringUtils.isNotEmpty(remarks)) {
                params.put("remarks", remarks);
            }
                params.put("totalAmount", totalAmount);
                params.put("partner.id", partnerId);
                if (StringUtils.isNotEmpty(accountId)) {
                    params.put("account.id", accountId);
                }
                //添加明细信息
                JSONArray scanItems = new JSONArray();
                JSONObject scanItem = new JSONObject();
                scanItem.put("purposeId", usageId); //这里是SpinnerUsage(用途)的id
                scanItem.put("purposeName", usageName); 
                scanItems.add(scanItem);     
            params.put("scanItems",scanItems.toString());
        }
        
        return params;
    }
   
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_need_in);
        transferTextView.setText("转入账户");
        //------- 如果是老大 ---- start
        Intent intent= getIntent();
        bossFlag = intent.getBooleanExtra("bossFlag", false);
        // Boss mode turns off editing before the rest of the setup, so notEdit runs for it as
        // well.
        if(bossFlag) {
            setCanEdit(false);
        }
        if(!isCanEdit()) {
            notEdit();
        }
        //------- 如果是老大 ---- end
        
        //时间自动赋值
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date nowTime = new Date();
        String serviceTime= sdf.format(nowTime);
        Calendar date = Calendar.getInstance();
        year = date.get(Calendar.YEAR);
        monthOfYear =  date.get(Calendar.MONTH);
        dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
        time.setText(serviceTime);
        //初始化日期 end
        
        //取得 intent
        szType = intent.getBooleanExtra("szType", false);
        type = intent.getStringExtra("type");
        //支出时显示应付
        if(szType){
            amountTitle.setTitle("应付");
            account.setText("应付金额");
        }
        //如果从商家进入，则默认选中当前商家
        boolean wlFlag = intent.getBooleanExtra("wlFlag", false);
        // When entered from a partner, that partner is preselected from the partenerId and
        // partenerName extras.
        if(wlFlag){ //将从商家进入的Flag赋值
            partnerId = intent.getStringExtra("partenerId");//从往来得到partenerId
            partnerName = intent.getStringExtra("partenerName");
            partner.setText(partnerName);//name显示到Partner
        }
        // initListener runs after the wlFlag branch, so it sees any preset partnerName.
        initListener();
        
        // The presence of an "id" extra switches the screen to edit mode.
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id");
            pgnum = intent.getIntExtra("pgnum", 0); 
            fromType = intent.getStringExtra("fromType"); 
            
            // YS and YF override the type extra and set the title. Any other value keeps whatever
            // type the intent carried.
            if(!fromType.isEmpty()){
                if(fromType.equals("YS")){
                    type = "MUST_INCOME";
                    titleView.setTitle("应收详情");
                }else if(fromType.equals("YF")){
                    type = "MUST_EXPENSE";
                    szType = true;
                    titleView.setTitle("应付详情");
                    account.setText("应付金额");
                }
            }
            // In edit mode the commit button is hidden, and the update button appears only for
            // non-boss users.
            save.setText("保存");
            commit.setVisibility(View.GONE);
            if(!bossFlag) {
                update.setVisibility(View.VISIBLE);
            }
            
            // This first guess at photo buttons comes from pgnum; getScanData later sets view_img
            // again from the fetched imgList.
            if (pgnum!=0) {
                viewImg.setVisibility(View.VISIBLE);
            } else {
                viewImg.setVisibility(View.GONE);
                takePhoto.setVisibility(View.VISIBLE);
            }
            initScanData(id);
            
        }
        //取得的intent如果包含id，走直接更改，并非保存
    }

    
    private void initScanData(String id) {
        getScanData(id);
    }
    
    private void getScanData(final String id ) {
		// Both network callbacks below hide this progress dialog.
		showDialog("");
        try {
    		FinalHttp http = new EFFinalHttp();
    		AjaxParams params = new AjaxParams();
    		
    		params.put("id",id);
    		// A GET to URL_SAVE_ADD with the id returns the bill, as a JSON object with a success
    		// flag and data.
    		http.get(SystemConstant.ScanConstant.URL_SAVE_ADD, params, new EFAjaxCallBack<Object>(this) {
    			
    			@Override
    			public void onFailure(Throwable t, int errorNo, String strMsg) {
    		        hideDialog();
    				super.onFailure(t, errorNo, strMsg);
    				Toast.makeText(WLCommonActivity.this, "获取单据数据出错,请稍后再试!", Toast.LENGTH_LONG).show();
    			}
    			
    			@Override
    			public void onSuccess(Object t) {
    			    super.onSuccess(t);
    			    hideDialog();
    				
    				JSONObject res = JSONObject.fromObject(t); // 取得Http返回值给res
    				if (res.getBoolean("success")) {
    					data = res.getJSONObject("data");
    					
    					// 判断图片是否存在,存在则显示查看图片按钮 start
                        JSONArray imgList = data.getJSONArray("imgList");
                        if(imgList !=null && imgList.size()>0){
                            viewImg.setVisibility(View.VISIBLE);//显示图片
                        }else {
                            viewImg.setVisibility(View.GONE);
                        }
    					
    					String flowStatus = data.getString("flowStatus");
						if(data.containsKey("relatId")) {
							relatId = data.getString("relatId");
						}
    					// A PROCESSING or COMPLETE bill becomes read-only: the commit and update
    					// buttons are hidden, the submitted mark is shown, and editing is turned
    					// off.
    					if (("PROCESSING".equalsIgnoreCase(flowStatus)) 
    							|| ("COMPLETE".equalsIgnoreCase(flowStatus))){ 
    						
    						isNotCommit = false;
    						commit.setVisibility(View.GONE);
    						submitted.setVisibility(View.VISIBLE);
    						update.setVisibility(View.GONE);
    						setCanEdit(false);
    						notEdit();
    						
    						setData(res.getJSONObject("data"));
    					} else {
    			            // 如果是老大,只显示数据
    	                    if(bossFlag) {
    	                    	setData(res.getJSONObject("data"));
    	                    } else {
    	                        isNotCommit = true;
    					        setData(res.getJSONObject("data"));
    					        // An editable bill gets a trash icon in the header. Tapping it
    					        // asks for confirmation before deleting.
    					        titleView.setRightImg(R.drawable.garbage);
                            	titleView.setRightClickListener(new View.OnClickListener(){
		                            	@Override
		                            	public void onClick(View v) {
		                            		AlertDialog.Builder b = new AlertDialog.Builder(
		            								WLCommonActivity.this);
		                            		b.setTitle("删除提醒");
		                            		String mess = "确定要删除么？";
		                            		
		        							b.setMessage(mess);
		        								
		        							b.setPositiveButton("是",
		        								new DialogInterface.OnClickListener() {
		        									@Override  //确认后删除
		        									public void onClick(DialogInterface dialog, int which) {
		        										delFromRemote();
		        									}
		        								});
		        								
		        							b.setNegativeButton("否", null).show();
		                            		
		                            	}
		                            	
		                            	// delFromRemote sends a GET to URL_SAVE_DEL with the
		                            	// captured id. On success it runs doAdditive and finishes
		                            	// the activity; an exception in doAdditive is printed, and
		                            	// the activity still finishes.
		                            	private void delFromRemote(){
		                            		showDialog("正在删除，请稍候...");     
		                            		FinalHttp http = new EFFinalHttp();
		       		    					
		       		                        AjaxParams params = new AjaxParams();
		       		                        params.put("id", id);
		       		                        http.get(SystemConstant.ScanConstant.URL_SAVE_DEL, params,new EFAjaxCallBack<Object>(WLCommonActivity.this) {
		       		    					
		       		    					@Override
		       		    					public void onFailure(Throwable t, int errorNo, String strMsg) {
		       		    				         hideDialog();
		       		    						super.onFailure(t, errorNo, strMsg);
		       		    						Toast.makeText(WLCommonActivity.this, "删除失败,请稍后再试!", Toast.LENGTH_LONG).show();
		       		    					}
		       		    					   
		       		    					@Override
		       		    					public void onSuccess(Object t) {
		       		    						hideDialog();
		       		    						super.onSuccess(t);
		       		    						JSONObject res  = JSONObject.fromObject(t);
		       		    						
		       		    						if(!res.getBoolean("success")) {
		       		    							Toast.makeText(WLCommonActivity.this, "删除失败,请稍后再试!", Toast.LENGTH_LONG).show();
		       		    						} else {
		       		    							Toast.makeText(WLCommonActivity.this, "操作成功!", Toast.LENGTH_LONG).show();
		       		    							// 同步手机端账  start
		       		    							try {
		       		    								doAdditive();
		       		    							} catch (Exception e) {
		       		    								e.printStackTrace();
		       		    							}
		       		    							// 同步手机端账  end
		       		    							finish();
		       		    						}
		       		    					}
		       		                
		       		                        });
		                            	}
		                       });
                            }
    					}
    				} else{ // 请求未成功
    					Toast.makeText(WLCommonActivity.this, "获取单据数据出错,请稍后再试!", Toast.LENGTH_LONG).show();
    				}
    			}
			});
        } catch (Exception e) {
            Toast.makeText(this, "获取单据数据出错,请稍后再试!", Toast.LENGTH_LONG).show();
        }
	}
    
    private void doAdditive() {
        // The quote doubling turns an id such as a'b into the condition billnum = 'a''b'.
        FinalDb db = FinalDb.createOnFile(EFApplication.getInstance(), SystemConstant.StoreConstant.DB_PATH);
        // 转义单引号，防止拼接的条件被篡改
        String where = "billnum = '" + StringUtils.replace(id, "'", "''") + "'";
        List<BillImgFileBean> ls = db.findAllByWhere(BillImgFileBean.class, where);
        
        // If there are no local image records for this bill, the method returns without touching
        // the files or the preferences.
        if(ls==null||ls.size()<=0) {
            return;
        } else{
            // Each image file is deleted first, then the matching rows. After that, EF_BILL_NUM
            // and the application's billnum are cleared.
            for(BillImgFileBean bean : ls){
                FileUtil.delImgFile(bean.getPath());
            }
            db.deleteByWhere(BillImgFileBean.class, where);
            
            SharedPreferences share = getSharedPreferences("PelneTroPreferences",android.content.Context.MODE_PRIVATE); 
            SharedPreferences.Editor editor = share.edit();
            editor.putString("EF_BILL_NUM", ""); 
            editor.commit();
            
            EFApplication.getInstance().setBillnum("");
        }
    }

    
    @Override
    @SuppressWarnings("unchecked")
    protected void fillData() {
        
        // Fills the views and fields from the fetched bill. It does nothing while data is null.
        if (data != null) {
            JSONObject  accountObj = data.getJSONObject("account");
            if (!SystemUtil.isnull(accountObj)) {
                transferAccountView.setText(accountObj.getString("name"));
                accountId = accountObj.getString("id");
            }
            
            // 金额 
            amount.setText(SystemUtil.noCommaDouble(data.getDouble("totalAmount")));
            
            // 支应收用途
            JSONObject bpcObj = data.getJSONObject("bpc");
            if (!SystemUtil.isnull(bpcObj)) {
                purpose.setText(bpcObj.getString("name"));
                usageId = bpcObj.getString("id");
                usageName = bpcObj.getString("name");
            }
            
            // 商家/个人名称
            JSONObject partnerObj = data.getJSONObject("partner");
            if (!SystemUtil.isnull(partnerObj)) {
                partner.setText(partnerObj.getString("name"));
                partnerId = partnerObj.getString("id");
                // The return value of isCanEdit is not used here.
                isCanEdit();
            }
            
            // 另一方帐户 转帐
            JSONObject otherAccountObj = data.getJSONObject("inAccount"); 
            if (!SystemUtil.isnull(otherAccountObj)) {
                transferAccountView.setText(otherAccountObj.getString("name"));
                transferAccountId = otherAccountObj.getString("id");
                isTransfer = true;
                partnerId = ""; // 如果是转帐,没有商家/个人
                partnerName = "";
                partner.setVisibility(View.GONE);
            }
            
            // 备注
            String strNote = data.getString("remarks");
            if (!SystemUtil.isnull(strNote)) {
                remark.setText(strNote);
            }
            //记账日期
            String dateStr= data.getString("recordTime");
            time.setText(dateStr);
            // recordTime is read by fixed positions, so it must start as yyyy-MM-dd. For example,
            // "2016-03-09" gives year 2016, monthOfYear 2 and dayOfMonth 9.
            year = Integer.parseInt(dateStr.substring(0, 4));
            monthOfYear = Integer.parseInt(dateStr.substring(5, 7))-1;
            dayOfMonth = Integer.parseInt(dateStr.substring(8, 10));
        }
    }
    
    /**
    *
    * Description: 设置为不可编辑<br>
    */
   protected void notEdit() {
       // Only the amount and remark fields are turned off here; the other fields are blocked by
       // the isCanEdit checks in onClick.
       amount.setEnabled(false);
       remark.setEnabled(false);
   }

@Override
public void edit() {
	amount.setEnabled(true);
	remark.setEnabled(true);
}


@Override
public void clear() {
	// Resets the form for a new entry after a plain save. The date and canSave are left as they
	// are.
	amount.setText("");
	purpose.setText("");
	partner.setText("");
	remark.setText("");
	transferAccountView.setText("");
	accountId = "";
	usageId = "";
	usageName = "";
	partnerId = "";
	transferAccountId = "";
	isTransfer = false;
	usageNoteView.setVisibility(View.INVISIBLE);
}

/**
 * 含有拍照或保存单据
 * Description: 保存单据<br>
 */
public void saveScan(final boolean needPhoto) {
    // Saving goes through makeAjaxParams; if it returns null, the method stops after validation
    // has already shown its toast.
    FinalHttp http = new EFFinalHttp();

    AjaxParams params = makeAjaxParams();
    
    if(params != null) {
        String id = getScanId();
        // An id held by the inherited getScanId, for example one recorded by an earlier save with
        // photo, is sent along with the params.
        if (StringUtils.isNotEmpty(id)) {
            params.put("id", id);
        }
        showDialog("正在保存，请稍候...");
        
        http.post(SystemConstant.ScanConstant.URL_SAVE_ADD, params, new EFAjaxCallBack<Object> (this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                JSONObject res = JSONObject.fromObject(t);
                hideDialog();
                if (res.getBoolean("success")) {
                    JSONObject data = res.getJSONObject("data");
                    String scanNumber = data.getString("scanNumber");
                    // With needPhoto, the returned id is recorded through setScanId and
                    // PhotoPrepareActivity opens with the scan number and id. PhotoListActivity's
                    // static fields then point back to this activity.
                    if(needPhoto) {
                        setScanId(data.getString("id")); // 记录save方法保存返回数据的id 
                    }
                    if(needPhoto) {     
                        Intent intent = new Intent();
                        intent.setClass(context,PhotoPrepareActivity.class);
                        intent.putExtra("scanNumber", scanNumber);
                        intent.putExtra("id",  data.getString("id")); //单据ID
                        
                        startActivity(intent);
                        PhotoListActivity.lastActivity = WLCommonActivity.this;
                        PhotoListActivity.toRecord = true; 
                    }else{
                        // Without a photo, the server's msg is shown and the form is cleared for
                        // the next entry.
                        Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
                        clear();
                    }
                }
                else {
                    Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();   
                }
            }
            
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideDialog();
                Toast.makeText(WLCommonActivity.this, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
            }
        });
        
    } 
}

/**
 * 
 * Description: 修改操作<br>
 */
public void updateScan(final boolean needPhoto,final int flag){
	
	// Updating uses the same URL as saving but always sends an id: relatId when it is non-empty,
	// otherwise the loaded bill id.
	FinalHttp http = new EFFinalHttp();
    
    AjaxParams params = makeAjaxParams(); //生成请求需要的参数
    if(params != null) {
    	params.put("id", id);
    	if(StringUtils.isNotEmpty(relatId)){  //存在关联单据时使用关联单据ID
    		params.put("id",relatId);
    	}
    	
    	http.post(SystemConstant.ScanConstant.URL_SAVE_ADD, params, new EFAjaxCallBack<Object>(this) {
    		@Override
    		public void onSuccess(Object t) {
    			super.onSuccess(t);
    			JSONObject res = JSONObject.fromObject(t);
    			if(res.getBoolean("success")) {
    				JSONObject data = res.getJSONObject("data");
    				String scanNumber = data.getString("scanNumber");
    					
    				data.getString("id"); // 单据ID
    				String relatId = data.getString("relatId"); 
						if(StringUtils.isNotEmpty(relatId)){ 
						}
    				if(needPhoto){
    					Intent intent = new Intent();
    					// With flag 1, the bill number is stored in preferences and on the
    					// application before PhotoListActivity opens. Any other flag opens
    					// PhotoPrepareActivity.
    					if(flag == 1){
    						SharedPreferences share = getSharedPreferences("PelneTroPreferences",android.content.Context.MODE_PRIVATE); 
    						SharedPreferences.Editor editor = share.edit();
    						editor.putString("EF_BILL_NUM", getIntent().getStringExtra("id")); 
    						editor.commit();
    						EFApplication.getInstance().setBillnum(data.getString("id"));
    						
    						// imgList is read from the fetched bill held in the field data, not
    						// from this response's data, which is why the outer instance is named.
    						intent.putExtra("imgList", WLCommonActivity.this.data.getJSONArray("imgList").toString());
    						intent.setClass(context,PhotoListActivity.class);
    					}else {
    						intent.putExtra("imgList", WLCommonActivity.this.data.getJSONArray("imgList").toString());
    						intent.setClass(context,PhotoPrepareActivity.class);
    					}
    					intent.putExtra("scanNumber", scanNumber);
    					intent.putExtra("id", data.getString("id"));
    					
    					PhotoListActivity.lastActivity = WLCommonActivity.this;
    					startActivity(intent);
    				} else {
    					// Without a photo, the server's msg is shown and the activity closes.
    					Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
    					finish();
    				}
    			} else { //保存出错
    				Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();	
    			}
    		}
    		
    		@Override
    		public void onFailure(Throwable t, int errorNo, String strMsg) {
    			super.onFailure(t, errorNo, strMsg);
    		}
    	});
   }
}

	/**
	 * 
	 * Description: 更新操作
	 */
	@OnClick(R.id.commit_update)
	public void update(View view){
	    try {
	        // This is the update button. The flag is irrelevant here because needPhoto is false.
	        updateScan(false,0);     
        } catch (Exception e) {
            LogUtil.e(this, e.getMessage());
            Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
        }
	    
	}
	
	@OnClick(R.id.view_img)
	public void viewImg(View view){
	    
	    // Boss users, and bills that are already submitted, get the view-only photo list built
	    // from the fetched imgList. Otherwise updateScan(true, 1) saves the edits first and then
	    // opens PhotoListActivity.
	    if(bossFlag){
	        Intent intent = new Intent(this, LookPhotoListActivity.class);
	        intent.putExtra("imgList", WLCommonActivity.this.data.getJSONArray("imgList").toString());
	        startActivity(intent);
	    }else{
	        if(isNotCommit) {
	            try {
	                updateScan(true, 1);
	            } catch (Exception e) {
	                LogUtil.e(this, e.getMessage());
	                Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
	            }
	        }else{
                Intent intent = new Intent(this, LookPhotoListActivity.class);
                intent.putExtra("imgList", WLCommonActivity.this.data.getJSONArray("imgList").toString());
                startActivity(intent);
            }
		}
	}
	
	@OnClick(R.id.look_photo)
    public void takePhoto(View view){
	    // Uses the same branching as viewImg: view-only for boss users or submitted bills,
	    // otherwise save and open the photo list.
	    if(bossFlag){
            Intent intent = new Intent(this, LookPhotoListActivity.class);
            intent.putExtra("imgList", WLCommonActivity.this.data.getJSONArray("imgList").toString());
            startActivity(intent);
        }else{
            if(isNotCommit){
                try {
                    updateScan(true, 1);
                } catch (Exception e) {
                    LogUtil.e(this, e.getMessage());
                    Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
                }
            }else{
                Intent intent = new Intent(this, LookPhotoListActivity.class);
                intent.putExtra("imgList", WLCommonActivity.this.data.getJSONArray("imgList").toString());
                startActivity(intent);
            }
        }
    }
}
