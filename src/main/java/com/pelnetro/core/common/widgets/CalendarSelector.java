/*
 * Shows a month grid of reused day cells and sends each single-day selection to a CallbackListener
 * as JSON with year, month and day. showCalendar stores the listener and the month, builds one
 * click listener shared by the arrows, the panel and every day cell, and then fills the grid
 * through setCalendar. cYear and cMonth track the month on screen, preYear and preMonth the month
 * of the last selection or clear, and selectView the one highlighted cell.
 */
package com.pelnetro.core.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.core.listener.CallbackListener;
import com.pelnetro.easyfeemobile.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sf.json.JSONObject;

/** 
 *         日历选择器
 *         设置当前查看月  int,int
 *         选择的数据存储容器
 *         监听选中日期
 * 
 * */
public class CalendarSelector extends LinearLayout {
	private CallbackListener cListener;
	private Button confirm;
	private Button cancel;
	private TextView title;
	private Context container;
	private LinearLayout panel;
	private LinearLayout turnLeft;
	private LinearLayout turnRight;
	private LinearLayout lastRow;
	private int monthDays;
    private int startweek;
    private int cYear;
    private int cMonth;
    private int preYear;
    private int preMonth;
    private int limitNum;
    private int selectNum;
    private List selectViewId;
    private View.OnClickListener clickListener;
    private View selectView = null;
	public CalendarSelector(Context context, AttributeSet attrs) {		
		super(context, attrs);		
		this.container=context;
		LayoutInflater inflater = (LayoutInflater) container.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.calendar_selector, this);
		confirm=(Button)this.findViewById(R.id.confirm);
		cancel=(Button)this.findViewById(R.id.cancel);
		title=(TextView)this.findViewById(R.id.title);
		panel=(LinearLayout)this.findViewById(R.id.main_panel);
		turnLeft=(LinearLayout)this.findViewById(R.id.turn_left);
		turnRight=(LinearLayout)this.findViewById(R.id.turn_right);
		lastRow=(LinearLayout)this.findViewById(R.id.last_row);
	}	
	/**
	 * Must run before any other use, because it sets the clickListener that setCalendar attaches
	 * to the day cells. limitDateNum is only stored.
	 */
	public void showCalendar(int year,int month,int limitDateNum,final CallbackListener listener) throws Exception{
		cListener=listener;
		limitNum=limitDateNum;
		cYear=year;
		cMonth=month;
		preYear=year;
		preMonth=month;
		this.selectViewId=new ArrayList();
		clickListener=new View.OnClickListener() {				 
			@Override
			public void onClick(View v) {
				
				if(v.getId()==R.id.main_panel){
					
				}else if(v.getId()==R.id.turn_left){
					// Going back from January moves to December of the previous year; turn_right
					// does the reverse at December.
					if(cMonth!=1)
						cMonth--;
					else{
						cYear--;
						cMonth=12;
					}
					setCalendar(cYear,cMonth);
				}else if(v.getId()==R.id.turn_right){				
					if(cMonth!=12)
						cMonth++;
					else{
						cYear++;
						cMonth=1;
					}
					setCalendar(cYear,cMonth);
				}else{
					TextView tView = (TextView) v;					
					// Clicking the highlighted cell clears it and reports day -1. Clicking any
					// other cell moves the highlight to it and reports the cell's text as the day.
					if(v.isSelected()){
						v.setSelected(false);
						selectView=null;		
						JSONObject tag = new JSONObject();
						preYear=cYear;
						preMonth=cMonth;
						tag.put("year", cYear);
						tag.put("month", cMonth);
						tag.put("day",-1);									
						listener.callback(tag);
					}else{
						if(selectView!=null)
							selectView.setSelected(false);
						selectView=v;
						v.setSelected(true);	
						JSONObject tag = new JSONObject();
						preYear=cYear;
						preMonth=cMonth;
						tag.put("year", cYear);
						tag.put("month", cMonth);
						tag.put("day",tView.getText());									
						listener.callback(tag);
					}
					
				}
			}
		};
		panel.setOnClickListener(clickListener);
		turnLeft.setOnClickListener(clickListener);
		turnRight.setOnClickListener(clickListener);
		setCalendar(year,month);
	}
	public void setCalendar(int year,int month) {			
		title.setText(year+"年"+month+"月");

		// The day is set to 1 before the year and month so that a current day such as the 31st
		// cannot roll the date into the next month. DAY_OF_WEEK then gives 1 for Sunday through 7
		// for Saturday.
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.DAY_OF_MONTH, 1);
		ca.set(Calendar.YEAR, year); 
		ca.set(Calendar.MONTH, month-1);
		monthDays=ca.getActualMaximum(Calendar.DAY_OF_MONTH);
		ca.set(Calendar.DAY_OF_MONTH, 1);
	    startweek=ca.get(Calendar.DAY_OF_WEEK);
	    
	    // The last day falls in cell startweek+monthDays-1, so the sixth row is needed only when
	    // that is past 35. A 31-day month that starts on Wednesday (4) ends in cell 34, so the row
	    // is hidden.
	    if(startweek + monthDays>36){
			lastRow.setVisibility(View.VISIBLE);
		}else{
			lastRow.setVisibility(View.GONE);
		}
		try{			
	    	
			// Finds cells day_1 to day_42 by reflection on R.id. Cell i shows day i-startweek+1,
			// so with startweek 4, cells 4 to 34 show 1 to 31 and the rest become invisible but
			// keep their space. Any lookup failure is printed, and the loop stops there.
			for(int i=1;i<43;i++){
				Field field=R.id.class.getField("day_"+i);
				int id=Integer.parseInt(field.get(R.id.class).toString());
				TextView day_item=(TextView)this.findViewById(id);				
				if(i>startweek-1&&i<startweek+monthDays){				
					day_item.setVisibility(View.VISIBLE);
					day_item.setText(i-startweek+1+"");
					day_item.setOnClickListener(clickListener);
				}else{
					day_item.setVisibility(View.INVISIBLE);
				}
			}
			
			// Cells are reused between months, so the highlight shows only while the month of the
			// last selection is on screen.
			if(selectView!=null&&year==preYear&&month==preMonth){				
				selectView.setSelected(true);
			}else if(selectView!=null){
				selectView.setSelected(false);
			}
		}catch(Exception e){
			e.printStackTrace();
		}		
	}	
	/**
	  *      返回选中数量 
	  *
	  */
	public int getSelectedNum(){
		return selectNum;
	}
	/**
	  *      返回选中的对象ID
	  *
	  */
	public List getSelectedItems(){
		return this.selectViewId;
	}
	/**
	  *      返回选中日期
	  *
	  */
	public int[] getSelectedDate(){
		// Expects every stored id to name a cell whose text is a whole number.
		int[] date=new int[this.selectViewId.size()];
		for(int i=0;i<this.selectViewId.size();i++){
			TextView view=(TextView)this.findViewById((Integer)this.selectViewId.get(i));
			date[i]=Integer.parseInt((String)view.getText());
		}
		return date;
	}
	public Button getConfirmButton(){
		return confirm;
	}
	public Button getCancelButton(){
		return cancel;
	}
	public void setTitle(String text){
		title.setText(text);
	}
	public void Close(){
		
	}
	public void resetDay(){
		selectNum=0;
		if(this.selectView!=null){
			selectView.setSelected(false);
			selectView=null;
		}
	}
	public void getDate(){
		// Acts only when the shown month differs from the month of the last selection. It clears
		// that selection and reports day -1 for the shown month.
		if(preYear!=cYear||preMonth!=cMonth){	
			this.resetDay();
			JSONObject tag = new JSONObject();
			preYear=cYear;
			preMonth=cMonth;
			tag.put("year", cYear);
			tag.put("month", cMonth);
			tag.put("day",-1);									
			cListener.callback(tag);	
		}
	}
}
