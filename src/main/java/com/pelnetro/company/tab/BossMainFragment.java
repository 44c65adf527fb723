/*
 * Boss home dashboard showing total, income, payment, received, paid, receivable and payable
 * amounts, with progress bars that compare the pairs. makeView binds the views, titles the header
 * with the current year and month, wires the menu button and the experience-exit banner, may show
 * a one-time experience prompt, and registers a receiver for the exit-experience broadcast. Each
 * onResume requests the figures again. Leaving experience mode from the banner, the prompt or the
 * broadcast posts to the exit endpoint, stores the new group and book in EFApplication and reloads
 * the figures. The receiver is removed in onDestroyView.
 */
package com.pelnetro.company.tab;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseFragment;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.common.widgets.AnimationProgressBar;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.menu.BossMenuV2Activity;
import com.pelnetro.user.core.BossMainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;

public class BossMainFragment extends BaseFragment {
    private View containerView;
    private CommonHead headTitle;
    private TextView total;
    private TextView income;
    private TextView pay;
    private TextView ss;
    private TextView sf;
    private TextView ys;
    private TextView yf;
    /**
     * Cast from getActivity in makeView, so the host activity must be a BossMainActivity or the
     * cast throws ClassCastException.
     */
    private BossMainActivity context;
    private View expView;

    private AnimationProgressBar needInBar;

    private AnimationProgressBar needPayBar;

    private AnimationProgressBar inBar;

    private AnimationProgressBar outBar;

    /**
     * Registered in makeView and unregistered in onDestroyView, then set to null so it is not
     * unregistered twice.
     */
    private MyReceiver receiver;


    private void addEvent() {
        headTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BossMainFragment.this.getActivity(), BossMenuV2Activity.class);
                BossMainFragment.this.startActivity(intent);
                // Replaces the default activity transition with a slide in from the left for the
                // menu screen.
                BossMainFragment.this.getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        // 体验数据退出
        if (EFApplication.getInstance().isExp()) {
            // The banner is shown and made clickable only in experience mode; otherwise it keeps
            // the visibility set in the layout.
            expView.setVisibility(View.VISIBLE);
            expView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no prompt dialog here, and a progress dialog is shown while the
                    // exit request runs.
                    exitExp(null, true);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first display after makeView, so the figures refresh
        // whenever the user returns to this screen.
        dataRequest();
    }

    private void dataRequest() {
        try {
            // The progress dialog is hidden on success, on failure and in the catch block, so it
            // closes on every outcome.
            showDialog("正在刷新数据，请稍候...");
            FinalHttp http = new EFFinalHttp();
            http.post(SystemConstant.StatConstant.URL_STAT_BOSS, new EFAjaxCallBack<Object>(this.getActivity()) {
                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    BossMainFragment.this.hideDialog();
                    JSONObject json = JSONObject.fromObject(t.toString());
                    if (json.getBoolean("success") == true) {

                        String dataStr = json.getString("data");
                        // When SystemUtil.isnull reports the data string as empty, all seven
                        // amounts show "0.00" and all four bars reset to 0.
                        if (SystemUtil.isnull(dataStr)) {
                            total.setText("0.00");
                            income.setText("0.00");
                            pay.setText("0.00");
                            ss.setText("0.00");
                            sf.setText("0.00");
                            ys.setText("0.00");
                            yf.setText("0.00");
                            inBar.setProgress(0);
                            outBar.setProgress(0);
                            needInBar.setProgress(0);
                            needPayBar.setProgress(0);
                        } else {
                            // json-lib's getDouble throws when a key is missing or not numeric, so
                            // the server must send all seven amounts.
                            JSONObject data = json.getJSONObject("data");
                            total.setText(SystemUtil.formatDouble(data.getDouble("totalamount")));
                            double inamount = data.getDouble("inamount");
                            double payamount = data.getDouble("payamount");
                            income.setText(SystemUtil.formatDouble(inamount));
                            pay.setText(SystemUtil.formatDouble(payamount));
                            double shifu = data.getDouble("shifu");
                            double shishou = data.getDouble("shishou");
                            double needInAmount = data.getDouble("needInAmount");
                            double needPayAmount = data.getDouble("needPayAmount");
                            ss.setText(SystemUtil.formatDouble(shishou));
                            sf.setText(SystemUtil.formatDouble(shifu));
                            ys.setText(SystemUtil.formatDouble(needInAmount));
                            yf.setText(SystemUtil.formatDouble(needPayAmount));
                            // Each bar shows its share of the pair, truncated by the int cast.
                            // Example: shishou 300 and shifu 100 give 300*100/400 = 75 and 25.
                            // With 1 and 2 the bars get 33 and 66, which add up to 99. If both are
                            // 0, 0.0/0.0 is NaN and casts to 0.
                            inBar.setGradientProgress((int) (shishou * 100 / (shifu + shishou)));
                            outBar.setGradientProgress((int) (shifu * 100 / (shifu + shishou)));

                            // Same split for receivable against payable, with the same truncation
                            // and the same 0 result when both amounts are zero.
                            needInBar.setGradientProgress((int) (needInAmount * 100 / (needInAmount + needPayAmount)));
                            needPayBar.setGradientProgress((int) (needPayAmount * 100 / (needPayAmount + needInAmount)));
                        }
                    } else {
                        // A failed stat request shows the server's msg text as the toast.
                        Toast.makeText(BossMainFragment.this.context, json.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    BossMainFragment.this.hideDialog();
                }
            });
        } catch (Exception e) {
            // This catch covers only exceptions raised while the request is being started; it
            // hides the dialog and shows nothing else.
            hideDialog();
        }
    }

    private void showExpInfo() {
        // 体验数据退出
        if (EFApplication.getInstance().isExp()) {
            // "EXP_STATUS" in this preferences file records whether the prompt has been offered.
            // The default of 0 means it has not.
            SharedPreferences share = context.getSharedPreferences("PelneTroPreferencesStatus", Context.MODE_PRIVATE);
            int useStatus = share.getInt("EXP_STATUS", 0);
            if (useStatus == 0) {
                AlertDialog.Builder bulider = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
                // The first button leaves experience mode at once. The positive button has no
                // listener, so it just closes the prompt and stays in experience mode.
                bulider.setTitle("温馨提示").setMessage("亲爱的用户您好，欢迎使用明算账，由于您是初次使用，我们推荐您先使用体验数据来了解各项功能").setNegativeButton("直接使用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitExp(dialog, true);
                    }
                });

                bulider.setPositiveButton("进入体验", null).show();
            }

            // The flag is set to 1 whenever experience mode is on, so the prompt appears at most
            // once until the preferences are cleared. commit writes it synchronously.
            final SharedPreferences.Editor editor = share.edit();
            editor.putInt("EXP_STATUS", 1);
            editor.commit();

        }
    }

    /**
     * adialog is the prompt dialog when called from it and null otherwise. showMask decides
     * whether a progress dialog is shown; the broadcast path passes false.
     */
    private void exitExp(final DialogInterface adialog, final boolean showMask) {

        if (showMask) {
            showDialog("正在处理，请稍候...");
        }
        FinalHttp http = new EFFinalHttp();
        http.post(SystemConstant.Group.EXIT_EXP, new EFAjaxCallBack<Object>(this.getActivity()) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // hideDialog runs only when this call showed a progress dialog and the dialog
                // field is still set.
                if (showMask && BossMainFragment.this.dialog != null) {
                    BossMainFragment.this.hideDialog();
                }

                JSONObject json = JSONObject.fromObject(t.toString());
                if (json.getBoolean("success") == true) {
                    // On success the banner is hidden and the flag cleared, and the figures are
                    // requested again before the new group and book fields are stored.
                    expView.setVisibility(View.GONE);
                    EFApplication.getInstance().setExp(false);
                    dataRequest();
                    JSONObject data = json.getJSONObject("data");
                    EFApplication.getInstance().setGroupName(data.getString("groupName"));
                    EFApplication.getInstance().setGroupId(data.getString("groupId"));
                    EFApplication.getInstance().setBookName(data.getString("bookName"));
                    EFApplication.getInstance().setBookId(data.getString("bookId"));
                    // Called from the prompt, hideDialog runs once more after the fields are
                    // stored.
                    if (adialog != null) {

                        BossMainFragment.this.hideDialog();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the banner and experience mode stay as they were; only the progress
                // dialog, if shown, is hidden.
                if (showMask) {
                    BossMainFragment.this.hideDialog();
                }
            }
        });

    }

    @Override
    protected View makeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = inflater.inflate(
                R.layout.company_boss_main_fragment, container, false);
        // context must be set before showExpInfo runs below, because that method uses it for
        // preferences and the dialog.
        context = (BossMainActivity) getActivity();
        headTitle = (CommonHead) containerView.findViewById(R.id.titlebar);
        total = (TextView) containerView.findViewById(R.id.tv_total);
        income = (TextView) containerView.findViewById(R.id.tv_income);
        pay = (TextView) containerView.findViewById(R.id.tv_pay);
        ss = (TextView) containerView.findViewById(R.id.tv_ss);
        sf = (TextView) containerView.findViewById(R.id.tv_sf);
        ys = (TextView) containerView.findViewById(R.id.tv_ys);
        yf = (TextView) containerView.findViewById(R.id.tv_yf);
        expView = containerView.findViewById(R.id.experience);
        needInBar = (AnimationProgressBar) containerView.findViewById(R.id.needIn_pbar);
        needPayBar = (AnimationProgressBar) containerView.findViewById(R.id.needPay_pbar);
        inBar = (AnimationProgressBar) containerView.findViewById(R.id.in_pbar);
        outBar = (AnimationProgressBar) containerView.findViewById(R.id.out_pbar);
        // The header reads year 年 two-digit month 月, taken from the device clock when the view is
        // built.
        SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月");
        Date nowTime = new Date();
        String serviceTime = f.format(nowTime);
        headTitle.setTitle(serviceTime);
        addEvent();
        showExpInfo();

        receiver = new MyReceiver();
        // The filter's action is the string form of BroadcastType.EXIT_EXP. makeView runs on each
        // view rebuild, which is why onDestroyView unregisters the receiver every time.
        BossMainFragment.this.getActivity().registerReceiver(receiver, new IntentFilter(SystemConstant.BroadcastType.EXIT_EXP.toString()));

        return containerView;
    }

    @Override
    public void onDestroyView() {
        // The null check stops a second unregister call, which would throw
        // IllegalArgumentException.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast-triggered exit runs without a prompt dialog or a progress dialog.
            exitExp(null, false);
        }
    }
}
