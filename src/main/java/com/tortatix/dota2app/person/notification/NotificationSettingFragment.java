/*
 * Shows and edits three on/off notification settings (login, charge, consume) for the signed-in
 * user. On init, the fragment injects its views, sets up the top bar, binds click listeners and
 * fetches the current settings through a RequestTask. The fetched values are stored in three int
 * fields and drawn on the switches. A click flips the matching field and then sends all three
 * fields to the server. If the save fails, the field is flipped back; only a response with code 0
 * redraws the clicked switch.
 */
package com.tortatix.dota2app.person.notification;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.LoadingDialog;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.person.PersonDownLoader;
import com.tortatix.dota2app.person.bean.AccountStats;

public class NotificationSettingFragment extends BaseFragment implements View.OnClickListener {

    @ViewId(value = R.id.loginSwitch)
    private TextView loginSwitchView;
    @ViewId(value = R.id.chargeSwitch)
    private TextView chargeSwitchView;
    @ViewId(value = R.id.consumeSwitch)
    private TextView consumeSwitchView;

    //0代表关闭，1代表开启
    private int loginState;
    private int chargeState;
    private int consumeState;

    /**
     * Created on the first save and reused for every later save; closed in both the success and
     * the fail callback.
     */
    private LoadingDialog loadingDialog;
    private Context activity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification_setting;
    }


    @Override
    protected void init() {
        // Must run before bindClickListeners, because the three switch fields stay null until
        // injection fills them from the inflated view.
        ViewInjector.injectViews(this, getView());
        activity = getActivity();
        initTopBar();
        bindClickListeners();
        loadSettings();
    }

    private void initTopBar() {
        getTopView().setVisibility(View.VISIBLE);
        getTopView().setTitleText(getString(R.string.message_setting))
                .setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(getTopView().getDefaultListener())
                .setNextImageVisibility(View.GONE);
    }

    private void bindClickListeners() {
        loginSwitchView.setOnClickListener(this);
        chargeSwitchView.setOnClickListener(this);
        consumeSwitchView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        //通知保存
        // The field changes before the request so that onRequest sends the new value. The view is
        // only redrawn once the server answers with code 0.
        flipState(view.getId());
        saveSetting(view.getId());
    }

    /**
     * 获得通知设置的数据
     */
    private void loadSettings() {
        RequestTask<AccountStats> requestTask = new RequestTask<>(activity, new RequestTask.RequestCallback<AccountStats>() {
            @Override
            public Result<AccountStats> onRequest() {
                // Looks the user up by the name AuthManager holds for this activity.
                return new PersonDownLoader(activity).getNotificationSetting(AuthManager.getInstance(activity).getUserName());
            }

            @Override
            public void onSuccess(Result<AccountStats> result) {
                getLoadingHelper().showContentView();
                // A missing result or payload leaves all three fields at their default 0 and the
                // switches undrawn, with a toast shown instead.
                if (result != null && result.getResult() != null) {
                    loginState = result.getResult().getLogin();
                    chargeState = result.getResult().getIncome();
                    consumeState = result.getResult().getConsume();
                    updateSwitch(loginState, loginSwitchView);
                    updateSwitch(chargeState, chargeSwitchView);
                    updateSwitch(consumeState, consumeSwitchView);
                } else {
                    ToastManager.getInstance(activity).showToast(getString(R.string.delete_fail), false);
                }
            }

            @Override
            public void onFail(Result<AccountStats> result) {
                // On both success and failure, the loading view set in onStartCallBack is swapped
                // back for the content view, so the page never stays on the spinner.
                getLoadingHelper().showContentView();
                if (result != null) {
                    ToastManager.getInstance(activity).showToast(result.getMessage(), false);
                } else {
                    ToastManager.getInstance(activity).showToast(getString(R.string.delete_fail), false);
                }
            }

            @Override
            public boolean onStartCallBack() {
                getLoadingHelper().showLoadingView();
                return false;
            }

            @Override
            public void onFinishCallBack() {


            }


        });

        requestTask.execute();
    }

    // 更新开关
    private void updateSwitch(int state, TextView stateView) {
        // Only 1 counts as on; any other value, such as 0 or 2, is drawn as an OFF grey ring with
        // grey text.
        stateView.setText(state == 1 ? "ON" : "OFF");
        stateView.setTextColor(state == 1 ? getResources().getColor(R.color.white) : getResources().getColor(R.color._ff666666));
        stateView.setBackgroundResource(state == 1 ? R.drawable.circle_red : R.drawable.ring_grey);
    }


    // Flips the switch's state between 0 and 1 (0 -> 1, 1 -> 0). A failed save flips it back.
    private void flipState(int position) {
        switch (position) {
            case R.id.loginSwitch:
                // The field is incremented first, then reduced mod 2, so the result is always 0 or
                // 1 even for other starting values: a server value of 2 becomes 3 % 2 = 1.
                loginState = ++loginState % 2;
                break;
            case R.id.chargeSwitch:
                chargeState = ++chargeState % 2;
                break;
            case R.id.consumeSwitch:
                consumeState = ++consumeState % 2;
                break;
        }
    }

    /**
     * 保存
     */
    private void saveSetting(final int position) {
        // position is the clicked view id; it decides which switch is redrawn or flipped back once
        // the request returns.
        RequestTask<String> requestTask = new RequestTask<>(activity, new RequestTask.RequestCallback<String>() {
            @Override
            public Result<String> onRequest() {
                // All three current fields are sent, not just the changed one, so the server
                // receives the whole setting each time.
                return new PersonDownLoader(activity).updateNotificationSetting(AuthManager.getInstance(activity).getUserName(), loginState, chargeState, consumeState);
            }

            @Override
            public void onSuccess(Result<String> result) {
                loadingDialog.close();
                if (result != null) {
                    // With code 0 the new field value is drawn on the clicked switch; any other
                    // code flips the field back, which matches the view again because the view was
                    // never redrawn.
                    if (result.getCode() == 0)
                        switch (position) {
                            case R.id.loginSwitch:
                                updateSwitch(loginState, loginSwitchView);
                                break;
                            case R.id.chargeSwitch:
                                updateSwitch(chargeState, chargeSwitchView);
                                break;
                            case R.id.consumeSwitch:
                                updateSwitch(consumeState, consumeSwitchView);
                                break;
                        }
                    else
                        flipState(position);
                    // The server's message is shown whether the save was accepted or rejected.
                    ToastManager.getInstance(activity).showToast(result.getMessage(), false);
                } else {
                    // A null result is treated as a failure: the field is restored to its value
                    // before the click.
                    flipState(position);
                    ToastManager.getInstance(activity).showToast(getString(R.string.delete_fail), false);
                }
            }

            @Override
            public void onFail(Result<String> result) {
                loadingDialog.close();
                // Flipping back here keeps the field equal to what the switch still displays;
                // without it, the next save would send a value the user never saw.
                flipState(position);
                if (result != null) {
                    ToastManager.getInstance(activity).showToast(result.getMessage(), false);
                } else {
                    ToastManager.getInstance(activity).showToast(getString(R.string.delete_fail), false);
                }

            }

            @Override
            public boolean onStartCallBack() {
                // The dialog is built from getActivity() rather than the stored activity field,
                // and only once per fragment instance.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getActivity());
                }
                loadingDialog.show();
                return false;
            }

            @Override
            public void onFinishCallBack() {
            }
        });

        requestTask.execute();
    }

    @Override
    public void onFailRequest() {

    }
}
