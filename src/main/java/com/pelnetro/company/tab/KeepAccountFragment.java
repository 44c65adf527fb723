/*
 * Shows a horizontally swipeable strip of account cards with a matching row of indicator dots,
 * plus a header badge and shortcut buttons. On every resume it requests a to-do count for the
 * badge and the account list. The list response rebuilds both the dots and the cards. Card 0 is a
 * summary built locally by adding up every account's figures. Swipes on the card strip go through
 * a GestureDetector to onFling, which moves `index` by one and animates the strip. `index` and
 * `total` are shared by the fling handling, the animations and the rebuild, so the selected card
 * survives a refresh.
 */
package com.pelnetro.company.tab;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.company.core.JKRecordActivity;
import com.pelnetro.company.core.OtherListActivity;
import com.pelnetro.company.core.ScanRecordActivity;
import com.pelnetro.company.core.ToTakePhotoActivity;
import com.pelnetro.core.base.BaseFragment;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.Arith;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.easyfeemobile.anim.Rotate3dAnimation;
import com.pelnetro.maindata.ManageAccountActivity;
import com.pelnetro.menu.CasherMenuActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;

public class KeepAccountFragment extends BaseFragment implements GestureDetector.OnGestureListener,View.OnTouchListener{

	private View containerView;
	private CommonHead headTitle;
	private LinearLayout tabBox;
	private View otherBox;

	private Button inoutBtn;
	private Button wlBtn;
	private View otherBtn;


	private LinearLayout accountBox;

	/**
	 * Position of the visible card and the selected dot; 0 is the combined summary card.
	 */
	private int index = 0;
	/**
	 * Number of cards and dots currently shown: the account count plus one for the summary, or 0
	 * when nothing is shown. dataRequest relies on it to know how many old views to remove.
	 */
	private int total = 0;
	/**
	 * Time of the last fling that started an animation; flings within 500 ms of it are ignored.
	 */
	private long preAnimTime = 0;

	private JSONArray datas;
	@Override
	public void onResume() {
		super.onResume();
		getTodoCount();
		dataRequest();
	}

	/**
	 * Requires index + 1 < total, which onFling checks. The current card rotates away while the
	 * next one rotates in from -15 to 0, and both pulse in alpha and scale. The whole strip then
	 * slides left by one step.
	 */
	private void nextAccount(){
		final View nowView = accountBox.getChildAt(index);
		final View nextView = accountBox.getChildAt(index+1);
		int margin = SystemUtil.dip2px(getActivity(), 15);
		// The step is one card width plus the right margin that addAccount gives every card. For
		// example, with a 300px card and 15dp = 30px at density 2, the strip moves 330px.
		float width = nowView.getWidth()+margin;
		float y = nowView.getY();
		Rotate3dAnimation rotation = new Rotate3dAnimation(0,15, y);
		rotation.setDuration(500);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		nowView.startAnimation(rotation);
		PropertyValuesHolder pvhX1 = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f, 1f);
		PropertyValuesHolder pvhY1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f, 1f);
		PropertyValuesHolder pvhZ1 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f, 1f);
		ObjectAnimator.ofPropertyValuesHolder(nowView,pvhX1,pvhY1,pvhZ1).setDuration(500).start();

		y = nextView.getY();
		rotation = new Rotate3dAnimation(-15,0, y);
		rotation.setDuration(500);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		nextView.startAnimation(rotation);
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f, 1f);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f, 1f);
		PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f, 1f);
		ObjectAnimator.ofPropertyValuesHolder(nextView,pvhX,pvhY,pvhZ).setDuration(500).start();

		// The slide starts from the current x, so steps accumulate. This depends on the previous
		// 500 ms slide having ended, which the 500 ms gap in onFling provides.
		float oldX = accountBox.getX();
		ObjectAnimator.ofFloat(accountBox, "x", oldX,oldX-width).setDuration(500).start();
		// `index` changes at once, before the animations end, and the dot selection follows it.
		index++;
		tabBox.getChildAt(index-1).setSelected(false);
		tabBox.getChildAt(index).setSelected(true);
	}

	/**
	 * Mirror of nextAccount: requires index > 0, rotates the cards the other way and slides the
	 * strip right by one card width plus margin.
	 */
	private void preAccount(){
		final View nowView = accountBox.getChildAt(index);
		final View preView = accountBox.getChildAt(index-1);
		int margin = SystemUtil.dip2px(getActivity(), 15);
		float width = nowView.getWidth()+margin;
		float y = nowView.getY();
		Rotate3dAnimation rotation = new Rotate3dAnimation(0,-15, y);
		rotation.setDuration(500);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		nowView.startAnimation(rotation);
		PropertyValuesHolder pvhX1 = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f, 1f);
		PropertyValuesHolder pvhY1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f, 1f);
		PropertyValuesHolder pvhZ1 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f, 1f);
		ObjectAnimator.ofPropertyValuesHolder(nowView,pvhX1,pvhY1,pvhZ1).setDuration(500).start();

		y = preView.getY();
		rotation = new Rotate3dAnimation(15,0, y);
		rotation.setDuration(500);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		preView.startAnimation(rotation);
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f, 1f);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f, 1f);
		PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f, 1f);
		ObjectAnimator.ofPropertyValuesHolder(preView,pvhX,pvhY,pvhZ).setDuration(500).start();

		float oldX = accountBox.getX();
		ObjectAnimator.ofFloat(accountBox, "x", oldX,oldX+width).setDuration(500).start();
		index--;
		tabBox.getChildAt(index+1).setSelected(false);
		tabBox.getChildAt(index).setSelected(true);
	}

	/**
	 * On success, removes the previous `total` dots and cards, parses the response and rebuilds
	 * them. An empty array leaves nothing shown, with total 0. Any exception during the rebuild
	 * clears both containers completely.
	 */
	private void dataRequest(){
		try {
			showDialog("正在刷新账户数据，请稍候...");
			FinalHttp http = new EFFinalHttp();
			http.post(SystemConstant.BIStatConstant.URL_STAT_ACCOUNT_LIST,new EFAjaxCallBack<Object>(getActivity()){

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						// Removal uses the old total, so these calls must stay before total is
						// reassigned below.
						tabBox.removeViews(0, total);
						accountBox.removeViews(0, total);
						datas = JSONArray.fromObject(t.toString());
						if(datas.size()==0){
							total = 0;
							hideDialog();
							return;
						}
						// One extra for the summary card: 3 accounts give total 4 and valid
						// indices 0 to 3.
						total = datas.size()+1;
						// The index is kept when still valid; if the list shrank, for example
						// index 4 with a new total of 3, it resets to the summary card.
						if(total<=index){
							index = 0;
						}
						showAccount();
					} catch (Exception e) {
						e.printStackTrace();
						tabBox.removeAllViews();
						accountBox.removeAllViews();
						total = 0;
					}
					// Reached after both a normal rebuild and the exception path; the empty case
					// hides the dialog before returning early.
					hideDialog();
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					hideDialog();
				}

			});
		} catch (Exception e) {
		}
	}

	/**
	 * Adds the counts in "data" and "other" and shows the sum in the header badge, hiding it at
	 * zero. There is no failure handler, so on a failed request the badge keeps its previous
	 * state.
	 */
	private void getTodoCount() {
		EFFinalHttp http = new EFFinalHttp();
		http.post(SystemConstant.ScanConstant.URL_TODO_TAKEPHOTO_COUNT,
				new EFAjaxCallBack<Object>(getActivity()) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						JSONObject result = JSONObject.fromObject(t
								.toString());
						if (result.getBoolean("success")) {
							int todocount = result.getInt("data"); // 扫描单数量
							int rejectcount = result.getInt("other"); // 驳回单数量
							int count = todocount + rejectcount;
							TextView countView = (TextView) headTitle.findViewById(R.id.todo_count);
							if (count != 0) {
								// Single digits are zero-padded: 7 shows as "07", 12 as "12".
								if (count < 10)
									countView.setText("0" + count);
								else
									countView.setText(count + "");

								countView.setVisibility(View.VISIBLE);
							} else {
								countView.setVisibility(View.GONE);
							}
						}
					}
				});


	}

	/**
	 * The header's left button opens the menu screen with a slide-in-from-left transition; its
	 * "more" button opens the photo to-do screen.
	 */
	private void addEvent() {
		headTitle.setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CasherMenuActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
		headTitle.setMoreClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ToTakePhotoActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * The extra box is shown only when the application reports that an accountant exists. Each
	 * button just starts its activity.
	 */
	private void initBtn() {
		if(EFApplication.getInstance().isHaveAccountant()){
			otherBox.setVisibility(View.VISIBLE);
		}else{
			otherBox.setVisibility(View.GONE);
		}
		otherBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), OtherListActivity.class);
				startActivity(intent);
			}
		});
		inoutBtn = (Button) containerView.findViewById(R.id.inout_btn);
		wlBtn = (Button) containerView.findViewById(R.id.wl_btn);
		inoutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity().getApplicationContext(),
						ScanRecordActivity.class);
				startActivity(intent);
			}
		});
		wlBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity().getApplicationContext(),
						JKRecordActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Expects datas to be non-empty and total to equal datas.size() + 1, as set in dataRequest.
	 * Builds `total` 10dp dots, each with a 10dp right margin, marking the one at index as
	 * selected.
	 */
	private void showAccount(){
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Service.LAYOUT_INFLATER_SERVICE);
		for(int i=0;i<total;i++){
			View view = inflater.inflate(
					R.layout.common_small_circle_tab, null);
			if(i == index){
				view.setSelected(true);
			}
			int width = SystemUtil.dip2px(getActivity(), 10);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,width);
			lp.setMargins(0, 0, width, 0);
			view.setLayoutParams(lp);
			tabBox.addView(view);
		}

		int margin = SystemUtil.dip2px(getActivity(), 15);
		// For example, a 720px container with a 30px margin gives 600px cards. The first card's
		// double left inset and a visible part of the next card fit in the rest.
		int width = containerView.getWidth()-margin*4;
		// Same start and end value, so the strip jumps without visible motion to -index × (width +
		// margin). With index 2, that is -1260px, which keeps the selected card in view after a
		// rebuild.
		ObjectAnimator.ofFloat(accountBox, "x", -1*index*(width+margin) ,-1*index*(width+margin)).start();

		double totalAmount=0;
		double inamount=0;
		double outamount=0;
		double dayIn=0;
		double dayOut=0;
		// Running totals use Arith.add, and each account's card is appended in response order, so
		// cards 1..n follow the array.
		for(int i=0;i<datas.size();i++){
			JSONObject account = datas.getJSONObject(i);
			double ta = account.getDouble("totalamount");
			double in = account.getDouble("inamount");
			double out = account.getDouble("payamount");
			double dayin = account.getDouble("dayIn");
			double dayout = account.getDouble("dayPay");
			totalAmount = Arith.add(totalAmount,ta);
			inamount = Arith.add(inamount,in);
			outamount = Arith.add(outamount,out);
			dayOut = Arith.add(dayOut,dayout);
			dayIn = Arith.add(dayIn,dayin);
			View view = addAccount(i+1,account,inflater,width,margin);
			accountBox.addView(view);
		}
		// Summary entry with code "0", which addAccount maps to the all-accounts icon. Inserting
		// it at child 0 keeps card positions aligned with dot positions.
		JSONObject account = new JSONObject();
		account.put("totalamount",totalAmount);
		account.put("inamount",inamount);
		account.put("payamount",outamount);
		account.put("dayIn",dayIn);
		account.put("dayPay",dayOut);
		account.put("name", "所有账户");
		account.put("code","0");
		View view = addAccount(0,account,inflater,width,margin);
		accountBox.addView(view,0);
	}

	/**
	 * Fills the five amounts through SystemUtil.noCommaDouble and picks an icon for codes "0" and
	 * "2"; other codes keep the layout's default. Card 0 gets a double left margin. Every card's
	 * right margin equals the step used by the swipe animations.
	 */
	private View addAccount(int i,JSONObject account,LayoutInflater inflater,int width,int margin){
		View view = inflater.inflate(
				R.layout.home_account_item, null);
		TextView nameView = (TextView)view.findViewById(R.id.account_name);
		ImageView typeImgView= (ImageView)view.findViewById(R.id.type_img);
		TextView remainAmountView = (TextView)view.findViewById(R.id.remain_amount);
		TextView monthInView = (TextView)view.findViewById(R.id.month_in);
		TextView monthOutView = (TextView)view.findViewById(R.id.month_out);
		ImageView configView = (ImageView)view.findViewById(R.id.config);
		TextView dayInView = (TextView)view.findViewById(R.id.day_in);
		TextView dayOutView = (TextView)view.findViewById(R.id.day_out);


		nameView.setText(account.getString("name"));
		double ta = account.getDouble("totalamount");
		double in = account.getDouble("inamount");
		double out = account.getDouble("payamount");
		double dayin = account.getDouble("dayIn");
		double dayout = account.getDouble("dayPay");
		remainAmountView.setText(SystemUtil.noCommaDouble(ta));
		monthInView.setText(SystemUtil.noCommaDouble(in));
		monthOutView.setText(SystemUtil.noCommaDouble(out));
		dayInView.setText(SystemUtil.noCommaDouble(dayin));
		dayOutView.setText(SystemUtil.noCommaDouble(dayout));

		String code = account.getString("code");
		if("0".equals(code)){
			typeImgView.setBackgroundResource(R.drawable.account_all);
		}else if("2".equals(code)){
			typeImgView.setBackgroundResource(R.drawable.account_bank);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.MATCH_PARENT);
        if(i== 0){
            lp.setMargins(margin*2, 0, margin, 0);
        }else{
            lp.setMargins(0, 0, margin, 0);
        }
		view.setLayoutParams(lp);

		// Every card's config icon opens the same account management screen, and no account data
		// is passed to it.
		configView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ManageAccountActivity.class);
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Accepts at most one fling per 500 ms, matching the animation length. A fling starting more
	 * than 5px right of its end (e.g. 400 to 200) moves to the next card if one exists. Otherwise,
	 * one whose start is below the end plus 5px (e.g. 200 to 400) moves back if index > 0. It
	 * returns true, and stores the time, only when an animation started.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean isLast = false;
		long currentAnimTime = System.currentTimeMillis();
		final long minAnimDuration = 500;
		if (currentAnimTime - preAnimTime >= minAnimDuration) {
			if (e1.getX() > e2.getX() + 5 && index < total-1) {
				nextAccount();
				isLast = true;
			} else if (e1.getX() < e2.getX() + 5 && index > 0) {
				preAccount();
				isLast = true;
			}
			if (isLast) {
				preAnimTime = currentAnimTime;
			}
		}
		return isLast;
	}

	private GestureDetector mGestureDetector;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		return true;
	}


	/**
	 * Reuses a single inflated containerView across calls, detaching it from any earlier parent
	 * first because a view can have only one parent. The header title is the current year and
	 * month. The touch listener and gesture detector are attached to the card strip.
	 */
	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (containerView == null) {
			containerView = inflater.inflate(R.layout.company_keepaccount_fragment,
					container, false);
		}
		ViewGroup parent = (ViewGroup) containerView.getParent();
		if (parent != null) {
			parent.removeView(containerView);
		}

		headTitle = (CommonHead) containerView.findViewById(R.id.titlebar);
		tabBox = (LinearLayout) containerView.findViewById(R.id.tab_box);


		otherBox = containerView.findViewById(R.id.other_box);
		otherBtn = containerView.findViewById(R.id.other_btn);
		accountBox = (LinearLayout) containerView.findViewById(R.id.account_box);

		SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月");
		Date nowTime=new Date();
		String serviceTime=format. format(nowTime);
		headTitle.setTitle(serviceTime);
		accountBox.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(this);

        // When the view is reused, the dots from an earlier build are still present, so the stored
        // index is selected again and dot 0 is deselected.
        if(index!= 0 && index < tabBox.getChildCount()){
            tabBox.getChildAt(index).setSelected(true);
            tabBox.getChildAt(0).setSelected(false);
        }
		addEvent();
		initBtn();

		return containerView;
	}



}
