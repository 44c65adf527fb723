/*
 * Shows an invitation with the inviter, role and company taken from the fragment arguments.
 * makeView inflates the page, binds the views, reads the arguments and then fills the text through
 * initContent, so the arguments must be read before that call.
 */
package com.pelnetro.company.core.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetro.core.base.BaseFragment;
import com.pelnetro.easyfeemobile.R;

/**
 * 被邀请
 *
 */
public class InvitationFragment extends BaseFragment {
	/**
	 * 邀请者,身份,企业
	 */
	private TextView tvInvitor, tvInviteType, company;
	/**
	 * 接收,拒绝
	 */
	private Button accept, refuse;
	/**
	 * Set from getArguments in makeView before initContent reads it.
	 */
	private Bundle args;
	@Override
	protected View makeView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView=inflater.inflate(R.layout.page_invitation,null);
		//用户类型
		tvInviteType=(TextView) convertView.findViewById(R.id.user_type);
		//企业名称
		company=(TextView) convertView.findViewById(R.id.company);
		//用户名称
		tvInvitor=(TextView) convertView.findViewById(R.id.user_name);
		accept=(Button) convertView.findViewById(R.id.accept);
		refuse=(Button) convertView.findViewById(R.id.refuse);
		args = getArguments();
		initContent();
		addEvent();
		return convertView;
	}

	/**
	 * 填充内容
	 */
	private void initContent() {
		// The layout's company text must contain a full-width comma "，"; from that comma on it is
		// kept, after two full-width spaces and the company name.
		String companyBasic=company.getText().toString();
		// The argument key is read as "companyNmae"; a fixed fallback name is used when it is
		// absent.
		String companyName=args.getString("companyNmae","发大水发");
		int companyLength=companyName.length();
		String name=companyName;
		//获取剩余所有字符
		String last=companyBasic.substring(companyBasic.indexOf("，"));
		companyBasic="　　"+name+last;
		SpannableString spanString=new SpannableString(companyBasic);
		//前两个为空格
		spanString.setSpan(new AbsoluteSizeSpan(15, true),0, companyLength+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FC6E6E")),0, +companyLength+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		company.setText(spanString);
		// Inviter and role fall back to "无" when the arguments lack them.
		String invitor=args.getString("invitor","无");
		String inviteType=args.getString("inviteType","无");
		tvInvitor.setText(invitor);
		tvInviteType.setText(inviteType);

		}

	/**
	 * 事件
	 */
	private void addEvent() {

	}

}
