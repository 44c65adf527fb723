/*
 * Shows the cashier home screen: a rotating circle menu of six entries, account totals summed from
 * a server reply, and panels that cross-fade when tapped. dataRequest posts to the statistics
 * endpoint from onCreate and again on each resume. A successful reply fills inOutData and datas;
 * setInOutData then writes the summed totals, setDayData fills the panel for the entry last
 * stopped on, and a new adapter lists the accounts. Rotating the menu stores the stopped item in
 * presentType and refreshes that panel, while item clicks and the detail link open other screens
 * chosen by index. Boolean flags shared between click handlers and animation listeners keep each
 * fade sequence from restarting before it finishes.
 */
package com.pelnetro.user.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.company.core.JKRecordActivity;
import com.pelnetro.company.core.ScanExpenseActivity;
import com.pelnetro.company.core.ScanIncomeActivity;
import com.pelnetro.company.core.WLCommonActivity;
import com.pelnetro.company.tab.CompanyActivity;
import com.pelnetro.company.tab.DetailActivity;
import com.pelnetro.company.tab.ReportActivity;
import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CircleMenuLayout;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.update.UpdateCheckUtil;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.easyfeemobile.WLPartnerActivity;
import com.pelnetro.maindata.ManageAccountActivity;
import com.pelnetro.menu.CasherMenuV2Activity;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;

public class CasherMainV2Activity extends BaseActivity {

	private CircleMenuLayout circleMenu;
	private TextView totalRemain;
	private TextView totalIncome;
	private TextView totalExpense;
	private TextView monthOfYear;
	private ImageView configView;
	private LinearLayout accountPanel;
	private LinearLayout scanPanel;
	private ListView accountDetailP;
	
	private TextView describeTitle;
	private TextView describeContent;
	
	private TextView infoType;
	private TextView infoTotal;
	private TextView infoJck;
	private TextView infoJrk;
	private TextView infoHide;
	private ImageView mainHelp;
	private LinearLayout LLInfo;
	private LinearLayout LLYss;
	private LinearLayout LLJhk;
	/**
	 * 账户详情是否展示
	 */
	private boolean showTag = false;
	
	/**
	 * 判断动画是否准备好
	 */
	private boolean isReady = true;
	
	/**
	 * The "data" object of the last successful reply; it stays null until then, and setDayData
	 * returns early while it is null.
	 */
	private JSONObject inOutData = null;
	
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * always shows the toast.
	 */
	private long mExitTime;
	
	private TextView infoDetail;
	
	/**
	 * The "dtoList" array of per-account rows, summed by setInOutData and shown by MyListAdapter;
	 * null until the first successful reply.
	 */
	private JSONArray datas;
	
	/**
	 * Item id from the last rotation stop, reused by setDayData after each refresh and by the
	 * info_detail click to choose its target screen.
	 */
	private int presentType = 0;
	
	/**
	 * True while the "more" entry is selected; the help and hide toggles ignore clicks then.
	 */
	private boolean isMore = false;
	
	/**
	 * True while the description text is shown in place of the amount panel LLInfo; flipped only
	 * when a fade-out ends.
	 */
	private boolean isInfoShowing = false;
	
	/**
	 * Guards the info toggle: set false on click and true again only when the following fade-in
	 * ends.
	 */
	private boolean isInfoReady = true;
	
	@Override
	public void onResume(){
		super.onResume();
		// Runs on every resume so the totals pick up changes made on screens opened from here; on
		// first start it runs after the call in onCreate as well.
		dataRequest();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_casher_main_v2);
		circleMenu = (CircleMenuLayout) findViewById(R.id.circle_menu);
		totalRemain = (TextView) findViewById(R.id.total_remain);
		totalIncome = (TextView) findViewById(R.id.total_income);
		totalExpense = (TextView) findViewById(R.id.total_expense);
		monthOfYear = (TextView) findViewById(R.id.month);
		configView = (ImageView) findViewById(R.id.config);
		accountPanel = (LinearLayout) findViewById(R.id.account_panel);
		scanPanel = (LinearLayout) findViewById(R.id.scan_record);
		accountDetailP = (ListView) findViewById(R.id.account_detail);
		describeTitle = (TextView) findViewById(R.id.describe_title);
		describeContent = (TextView) findViewById(R.id.describe_content);
		infoType = (TextView) findViewById(R.id.info_type);
		infoTotal = (TextView) findViewById(R.id.info_total);
		infoJck = (TextView) findViewById(R.id.info_jck);
		infoJrk = (TextView) findViewById(R.id.info_jrk);
		infoHide = (TextView) findViewById(R.id.info_hide);
		mainHelp = (ImageView) findViewById(R.id.main_help);
		LLInfo = (LinearLayout) findViewById(R.id.inout_info);
		LLYss = (LinearLayout) findViewById(R.id.ll_yss);
		LLJhk = (LinearLayout) findViewById(R.id.ll_jhk);
		infoDetail = (TextView) findViewById(R.id.info_detail);
		
		// Formats only the month, two digits followed by the month character, e.g. March gives
		// "03月".
		SimpleDateFormat format = new SimpleDateFormat("MM月");
		Date nowTime = new Date();
		String serviceTime = format.format(nowTime);
		monthOfYear.setText(serviceTime);
		// initView and addEvent attach listeners, while dataRequest only starts an asynchronous
		// post, so both listeners are in place before the reply arrives.
		initView();
		ratioAdapt();
		dataRequest();
		addEvent();
		
		UpdateCheckUtil.checkUpdate(this, true);
	}
	
	private String[] mItemTexts;

	private int[] mItemImgs;
	
	{
		
		// Parallel arrays: text i is shown with image i on the circle menu. They are filled by an
		// instance initializer, so they are ready before onCreate passes them in initView.
		mItemTexts = new String[] {"借还款","更多","实收","实付","应收", "应付"};
		
		mItemImgs = new int[] {R.drawable.main_wl, R.drawable.main_more, R.drawable.main_rel_income, R.drawable.main_rel_expense, R.drawable.main_should_income, R.drawable.main_should_expense};
	}
	
	private void initView(){
		circleMenu.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
		// 每个按钮旋转后的回掉处理
		circleMenu.setOnRotateStopListener(new CircleMenuLayout.OnRotateStopLinstener() {

			@Override
			public void onRotateStop(int itemId) {
				//复位状态
				isMore = false;
				describeContent.setVisibility(View.INVISIBLE);
				LLInfo.setVisibility(View.VISIBLE);
				isInfoShowing = false;
				infoDetail.setVisibility(View.VISIBLE);
				presentType = itemId;
				setDayData(itemId);
			}
		});
	}

	private void setDayData(int itemId){
		// infoHide belongs to the description view, so it is hidden whenever the amount panel is
		// what the user sees.
		if(!isInfoShowing){
			infoHide.setVisibility(View.GONE);
		}
		switch (itemId) {
		// Item 0 shows only the fixed description. Setting isMore keeps the help icon hidden at
		// the end of this method and makes both info toggles ignore clicks.
		case 0:
			describeTitle.setText("更多");
			describeContent.setVisibility(View.VISIBLE);
			LLInfo.setVisibility(View.GONE);
			infoDetail.setVisibility(View.GONE);
			mainHelp.setVisibility(View.GONE);
			describeContent.setText("我们将持续提供更多实用功能，如果您有更好的建议欢迎联络我们，我们将尽可能提供满意的解决方式。");
			infoHide.setVisibility(View.GONE);
			isMore = true;
			break;
		case 1:
			describeTitle.setText("借还款");
			LLYss.setVisibility(View.GONE);
			LLJhk.setVisibility(View.VISIBLE);
			describeContent.setText("与单位或个人之间产生的借款及还款,含借入款(从对方借款)、借出款(借款给对方)、收款(对方还\"借出款\")、还款(向对方还\"借入款\")");
			// With no data yet, the method returns here and skips the help-icon step at its end,
			// so the icon keeps whatever visibility it had.
			if(inOutData!=null){
				infoJck.setText(SystemUtil.formatDouble(inOutData.getDouble("borrowOut")));
				infoJrk.setText(SystemUtil.formatDouble(inOutData.getDouble("borrowIn")));
			}else{
				return;
			}
			break;
		case 2:
			// Items 2 to 5 share the single total field infoTotal and differ only in label,
			// description and the inOutData key read: 2 reads needPay, 3 needIn, 4 expense, 5
			// income.
			infoType.setText("应付合计");
			LLYss.setVisibility(View.VISIBLE);
			LLJhk.setVisibility(View.GONE);
			describeTitle.setText("应付");
			describeContent.setText("该付却尚未付出的经营款（比如已购买了材料、商品或已接受了劳务却还没付款给对方）；不含借入款（见\"借还款\"）");
			if(inOutData!=null){
				infoTotal.setText(SystemUtil.formatDouble(inOutData.getDouble("needPay")));
			}else{
				return;
			}
			break;
		case 3:
			infoType.setText("应收合计");
			LLYss.setVisibility(View.VISIBLE);
			LLJhk.setVisibility(View.GONE);
			describeTitle.setText("应收");
			describeContent.setText("该收却尚未收到的经营款（比如已销售了商品、产品或已提供了劳务却还没从对方收到款）；不含借出款（见\"借还款\"）");
			if(inOutData!=null){
				infoTotal.setText(SystemUtil.formatDouble(inOutData.getDouble("needIn")));
			}else{
				return;
			}
			break;
		case 4:
			infoType.setText("今日实付");
			LLYss.setVisibility(View.VISIBLE);
			LLJhk.setVisibility(View.GONE);
			describeTitle.setText("实付");
			describeContent.setText("实际已付的经营款；不含支付的借款(见\"借还款\")");
			if(inOutData!=null){
				infoTotal.setText(SystemUtil.formatDouble(inOutData.getDouble("expense")));
			}else{
				return;
			}
			break;
		case 5:
			infoType.setText("今日实收");
			LLYss.setVisibility(View.VISIBLE);
			LLJhk.setVisibility(View.GONE);
			describeTitle.setText("实收");
			describeContent.setText("实际已收的经营款；不含收到的还款(见\"借还款\")");
			if(inOutData!=null){
				infoTotal.setText(SystemUtil.formatDouble(inOutData.getDouble("income")));
			}else{
				return;
			}
			break;
		default:
			break;
		}
		// The help icon appears for data entries but stays hidden while the description is up,
		// because infoHide is the toggle in that state.
		if(!isMore){
			mainHelp.setVisibility(View.VISIBLE);
		}
		if(isInfoShowing){
			mainHelp.setVisibility(View.GONE);
		}
	}
	
	private void initListView(){
		// A new adapter is set after each successful reply; it reads datas directly, so it must
		// not be created before datas is assigned.
		MyListAdapter adapter = new MyListAdapter();
		accountDetailP.setAdapter(adapter);
	}
	
	private void ratioAdapt(){
		Display display = getWindowManager().getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		// outSize.y is the display height in pixels; below 810 the title shrinks to 14 and the
		// description padding is removed so both fit.
		if(outSize.y < 810){
			describeTitle.setTextSize(14);
			describeContent.setPadding(0, 0, 0, 0);
		}
	}
	
	private void addEvent(){
		circleMenu.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
			
			@Override
			public void itemClick(View view, int pos) {
				Intent intent = null;
				// Click positions map to screens independently of the rotation ids used by
				// setDayData; position 1 and any other position start nothing.
				switch (pos) {
				case 0:
					//借还款页面
					intent = new Intent(getApplicationContext(), JKRecordActivity.class);
					startActivity(intent);
					break;
				case 2:
					//实收
					intent = new Intent(getApplicationContext(), ScanIncomeActivity.class);
					startActivity(intent);
					break;
				case 3:
					//实付
					intent = new Intent(getApplicationContext(), ScanExpenseActivity.class);
					startActivity(intent);
					break;
				case 4:
					//应收
					intent = new Intent(getApplicationContext(), WLCommonActivity.class);
					// Positions 4 and 5 open the same screen and differ only in the szType flag
					// and the type string passed as extras.
					intent.putExtra("szType", false);
					intent.putExtra("type", "MUST_INCOME");
					startActivity(intent);
					break;
				case 5:
					//应付
					intent = new Intent(getApplicationContext(), WLCommonActivity.class);
					intent.putExtra("szType", true);
					intent.putExtra("type", "MUST_EXPENSE");
					startActivity(intent);
					break;
				default:
					break;
				}
			}
			
			@Override
			public void itemCenterClick(View view) {
				
			}

		});
		
		configView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CasherMainV2Activity.this,ManageAccountActivity.class);
				startActivity(intent);
			}
		});
		
		// This pair cross-fades the scan panel and the account list, and the same two objects are
		// started on either view.
		final Animation animFideIn = AnimationUtils.loadAnimation(this, R.anim.fide_in);
		final Animation andFideOut = AnimationUtils.loadAnimation(this, R.anim.fide_out);
		animFideIn.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
				// showTag has already been flipped by the fade-out end handler, so here it names
				// the view being revealed.
				if(showTag){
					accountDetailP.setVisibility(View.VISIBLE);
				}else{
					scanPanel.setVisibility(View.VISIBLE);
				}
		    }
		    @Override
		    public void onAnimationRepeat(Animation animation) {}
		    @Override
		    public void onAnimationEnd(Animation animation) {
		    	// isReady becomes true only when the fade-in ends, so clicks during the whole
		    	// out-then-in sequence are ignored.
		    	isReady = true;
		    }
		});
		
		andFideOut.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Example: with showTag false a click fades out scanPanel; here showTag becomes
				// true, scanPanel goes GONE and the list fades in, made VISIBLE by the fade-in
				// start handler.
				if(showTag){
					showTag = false;
					accountDetailP.setVisibility(View.GONE);
					scanPanel.startAnimation(animFideIn);
				}else{
					showTag = true;
					scanPanel.setVisibility(View.GONE);
					accountDetailP.startAnimation(animFideIn);
				}
			}
		});
		
		accountPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isReady == true){
					isReady = false;
					if(showTag){
						accountDetailP.startAnimation(andFideOut);
					}else{
						// With no account rows the list would be empty, so no animation starts and
						// isReady is restored at once, since no fade-in end would restore it.
						if(datas==null || datas.size()==0){
							// 无动画启动，恢复可点击状态
							isReady = true;
							return;
						}
						scanPanel.startAnimation(andFideOut);
					}
				}
			}
		});
		
		// A second pair for the amount/description toggle, so it runs separately from the
		// account-panel fades and their flags.
		final Animation fideIn = AnimationUtils.loadAnimation(this, R.anim.fide_in);
		final Animation fideOut = AnimationUtils.loadAnimation(this, R.anim.fide_out);
		fideIn.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
				if(isInfoShowing){
					describeContent.setVisibility(View.VISIBLE);
					infoHide.setVisibility(View.VISIBLE);
				}else{
					LLInfo.setVisibility(View.VISIBLE);
					mainHelp.setVisibility(View.VISIBLE);
				}
		    }
		    @Override
		    public void onAnimationRepeat(Animation animation) {}
		    @Override
		    public void onAnimationEnd(Animation animation) {
		    	isInfoReady = true;
		    }
		});
		
		fideOut.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Same pattern as the account panel: the flag flips after the fade-out, the faded
				// view is hidden, and the fade-in start handler reveals the other view with its
				// matching toggle icon.
				if(isInfoShowing){
					isInfoShowing = false;
					describeContent.setVisibility(View.INVISIBLE);
					LLInfo.startAnimation(fideIn);
				}else{
					isInfoShowing = true;
					LLInfo.setVisibility(View.GONE);
					describeContent.startAnimation(fideIn);
				}
			}
		});
		
		mainHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon hides at once; it comes back only from the fade-in start handler when
				// the amount panel returns.
				if(isInfoReady && !isMore){
					mainHelp.setVisibility(View.GONE);
					isInfoReady = false;
					if(isInfoShowing){
						describeContent.startAnimation(fideOut);
					}else{
						LLInfo.startAnimation(fideOut);
					}
				}
			}
		});
		
		infoHide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same action as the help icon, reached from the description side; both handlers
				// fade out whichever view isInfoShowing says is visible.
				if(isInfoReady && !isMore){
					infoHide.setVisibility(View.GONE);
					isInfoReady = false;
					if(isInfoShowing){
						describeContent.startAnimation(fideOut);
					}else{
						LLInfo.startAnimation(fideOut);
					}
				}
			}
		});
		
	}
	
	
	private void dataRequest(){
		   // Any exception thrown while building or posting the request is swallowed here;
		   // failures reported later go to onFailure, which only calls the base class.
		   try{
			   
			   FinalHttp http = new EFFinalHttp();
				http.post(SystemConstant.BIStatConstant.URL_STAT_ACCOUNT_V2_LIST, new EFAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Fields are read only when the success flag is true. Order matters:
						// setInOutData needs datas, setDayData reads inOutData, and the adapter
						// reads datas. An exception in any step is printed and the steps after it
						// are skipped.
						JSONObject res = JSONObject.fromObject(t);
						try {
							if(res.getBoolean("success")){
								inOutData = res.getJSONObject("data");
								datas = inOutData.getJSONArray("dtoList");
								setInOutData();
								setDayData(presentType);
								initListView();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
		   }catch(Exception e){
			   
		   }
	}
	
	private void setInOutData(){
		double totalAmount = 0;
		double inAmount = 0;
		double payAmount = 0;
		// Sums every row from last to first; e.g. rows with totalamount 100 and 50.5 give a
		// remaining total of 150.5, and an empty array leaves all three totals at 0.
		for(int i=datas.size();i>0;i--){
			JSONObject itemData = JSONObject.fromObject(datas.get(i-1));
			totalAmount+=itemData.getDouble("totalamount");
			inAmount+=itemData.getDouble("inamount");
			payAmount+=itemData.getDouble("payamount");
		}
		
		totalRemain.setText(SystemUtil.formatDouble(totalAmount));
		totalIncome.setText(SystemUtil.formatDouble(inAmount));
		totalExpense.setText(SystemUtil.formatDouble(payAmount));
		
	}
	
	@OnClick(value={R.id.report,R.id.company,R.id.detail,R.id.info_detail,R.id.person_info})
	public void onClickMenu(View view) {
		Intent intent = null;
        switch (view.getId()) {
            case R.id.report:
                intent = new Intent(this, ReportActivity.class);
                startActivity(intent);
                break;
            case R.id.company:
                intent = new Intent(this, CompanyActivity.class);
                startActivity(intent);
                break;
            case R.id.detail:
                intent = new Intent(this, DetailActivity.class);
                startActivity(intent);
                break;
            case R.id.info_detail:
            	// The target depends on the entry last stopped on: 0 sets no intent so nothing
            	// starts, 1, 4 and 5 open the detail screen, and 2 and 3 open the partner screen
            	// with the matching type.
            	switch (presentType) {
				case 0:
					break;
				case 1://借还款跳转至账户提单
					intent = new Intent(this, DetailActivity.class);
					intent.putExtra("jumpFromMain", true);
					break;
				case 2://应付查看往来单位
					intent = new Intent(context, WLPartnerActivity.class);
					intent.putExtra("type", "MUST_EXPENSE");
					intent.putExtra("bossFlag", false);
					break;
				case 3://应收查看往来单位
					intent = new Intent(context, WLPartnerActivity.class);
					intent.putExtra("type", "MUST_INCOME");
					intent.putExtra("bossFlag", false);
					break;
				case 4://今日实付跳转至账户提单
					intent = new Intent(this, DetailActivity.class);
					break;
				case 5://今日实收跳转账户提单
					intent = new Intent(this, DetailActivity.class);
					break;
				default:
					break;
				}
            	if(intent != null){
            		startActivity(intent);
            	}
                break;
            case R.id.person_info:
                intent = new Intent(this, CasherMenuV2Activity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean result = false;
		if( keyCode==KeyEvent.KEYCODE_BACK ){
			// Two presses within 2000 ms close the screen. Example: a press at t shows the toast
			// and stores t; a press at t+1500 finishes, while one at t+2500 shows the toast again
			// and stores the new time.
			if((System.currentTimeMillis()-mExitTime) > 2000){
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
		    } else {
		    	this.finish();
		    }
			// Back is always reported as handled, so the default back action never runs.
			result = true;
		}
		else
			result = super.onKeyDown( keyCode, event );
		return result;
	}
	
	private class MyListAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			// datas is non-null here because the adapter is created only after datas is assigned
			// in the success handler.
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A fresh row is inflated only when no view is recycled; recycled rows carry their
			// ViewHolder in the tag, so the lookups are not repeated.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.main_account_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.account_name);
				
				viewHolder.remainAmountView = (TextView) convertView.findViewById(R.id.remain);
				viewHolder.totalIn = (TextView) convertView.findViewById(R.id.income);
				viewHolder.totalOut = (TextView) convertView.findViewById(R.id.expense);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Each row shows one dtoList entry's name plus the same three amounts that
			// setInOutData sums into the header totals.
			JSONObject item = CasherMainV2Activity.this.datas.getJSONObject(position);
			viewHolder.nameView.setText(item.getString("name"));
			
			viewHolder.remainAmountView.setText(SystemUtil.formatDouble(item.getDouble("totalamount")));
			viewHolder.totalIn.setText(SystemUtil.formatDouble(item.getDouble("inamount")));
			viewHolder.totalOut.setText(SystemUtil.formatDouble(item.getDouble("payamount")));
			return convertView;
		}
		
		public class ViewHolder {
			public TextView nameView;
			public TextView remainAmountView;
			public TextView totalIn;
			public TextView totalOut;
		}
	}
	
}
