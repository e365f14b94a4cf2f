/*
 * Switches a personal account panel between a logged-out view and a logged-in view, both inflated
 * once and added to the same container. refresh() reads AuthManager to pick the visible view and,
 * when a Steam account is bound, fills in the name, DOTA2 ID, status, avatar and account details.
 * Account details come from player info cached in AuthManager, or from a background RequestTask
 * that caches its result there. One login result listener is created lazily and registered on
 * LoginActivity.LoginFragment, so a finished login updates this view.
 */
package com.tortatix.dota2app.person;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.person.bean.SteamPlayerResponse;
import com.tortatix.dota2app.person.bean.UserInfo;

public class LoginBeforeAfterView implements View.OnClickListener {
    private Context context;



    private TextView nameTv;
    private TextView userStateTv;
    private TextView userIdTv;
    private TextView loginTimeTv;
    private TextView loginIpTv;
    private TextView tipsTv;
    private TextView chargeTv;
    private ImageView avatarImg;

    private LinearLayout bindLayout;
    private LinearLayout unbindLayout;

    private View beforeLoginView; // 登录之前视图展示
    private View afterLoginView; // 登录之后视图展示

    private LoginActivity.LoginFragment.LoginResultListener loginListener;

    /**
     * Clears the container before adding the two views, so building again on the same container
     * does not stack copies; -1, -1 is MATCH_PARENT for width and height. refresh() runs last
     * because it needs the views looked up in initViews().
     */
    public LoginBeforeAfterView(Context context, LinearLayout containerLayout){
        this.context = context;
        containerLayout.removeAllViews();
        initViews();
        containerLayout.addView(beforeLoginView,-1,-1);
        containerLayout.addView(afterLoginView,-1,-1);

        refresh();
    }

    /**
     * When logged in, the logged-in view is shown and then the bound or unbound layout inside it
     * is chosen. When logged out, the login view is shown and time and IP are cleared. Either way
     * the listener is registered on LoginFragment again.
     */
    public void refresh(){
        if (AuthManager.getInstance(context).isLoggedIn()){
            showBindState();
            showBindErrorState();
        }else{
            showUnloggedState();
        }
        bindLoginListener();
    }

    /**
     * Only toggles children inside the logged-in view; showBindErrorState is what makes that view
     * visible. Player details are filled only when a Steam account is bound.
     */
    public void showBindState(){
        if(AuthManager.getInstance(context).isSteamBound()){
            bindLayout.setVisibility(View.VISIBLE);
            avatarImg.setVisibility(View.VISIBLE);
            unbindLayout.setVisibility(View.GONE);
            setUserInfo();
        }else{
            bindLayout.setVisibility(View.GONE);
            avatarImg.setVisibility(View.GONE);
            unbindLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showUnloggedState(){
        afterLoginView.setVisibility(View.GONE);
        beforeLoginView.setVisibility(View.VISIBLE);
        loginTimeTv.setText("");
        loginIpTv.setText("");
    }

    /**
     * Besides setting the tip text, this is the call that brings the logged-in view into sight,
     * which is why refresh and both login callbacks call it.
     */
    public void showBindErrorState(){
        afterLoginView.setVisibility(View.VISIBLE);
        beforeLoginView.setVisibility(View.GONE);
        tipsTv.setText(context.getString(R.string.bind_steam_error));
    }

    /**
     * A View can have only one parent and addView throws if it already has one, so both views are
     * detached from the constructor's container, or any earlier group, first.
     */
    public void addToGroup(ViewGroup group){
        detachFromParent(afterLoginView);
        detachFromParent(beforeLoginView);
        group.addView(afterLoginView);
        group.addView(beforeLoginView);
    }

    private void detachFromParent(View view){
        if (view.getParent() instanceof ViewGroup){
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void initViews(){
        // Inflated with a null root, so the view's layout params come from the addView call that
        // attaches it.
        beforeLoginView = View.inflate(context,R.layout.layout_login_before,null);
        beforeLoginView.findViewById(R.id.login_before_layout).setOnClickListener(this);

        afterLoginView = View.inflate(context, R.layout.layout_login_after,null);
        afterLoginView.findViewById(R.id.login_out_btn).setOnClickListener(this);
        afterLoginView.findViewById(R.id.login_out_icon).setOnClickListener(this);

        unbindLayout = (LinearLayout) afterLoginView.findViewById(R.id.layout_unbind);
        bindLayout = (LinearLayout) afterLoginView.findViewById(R.id.layout_bind);
        tipsTv = (TextView) afterLoginView.findViewById(R.id.tips_tv);
        nameTv = (TextView) afterLoginView.findViewById(R.id.name);
        userIdTv = (TextView) afterLoginView.findViewById(R.id.user_id);
        userStateTv = (TextView) afterLoginView.findViewById(R.id.user_state);
        avatarImg = (ImageView) afterLoginView.findViewById(R.id.avatar);
        loginTimeTv = (TextView) afterLoginView.findViewById(R.id.loginTime);
        loginIpTv = (TextView) afterLoginView.findViewById(R.id.loginIP);
        chargeTv = (TextView) afterLoginView.findViewById(R.id.user_charge);
    }

    /**
     * Precondition: AuthManager holds a Steam player, whose fields are read directly. The 64-bit
     * Steam id is converted by steam64ToAccountId and shown in red through Html.fromHtml.
     */
    public void setUserInfo(){
        AuthManager.Session.SteamPlayer steamPlayer = AuthManager.getInstance(context).getSteamPlayer();
        Log.e("kl","setUserInfo"+steamPlayer.steamId);
        nameTv.setText(steamPlayer.personaName + "");
        String steam32 = AuthManager.steam64ToAccountId(steamPlayer.steamId)+"";
        userIdTv.setText(Html.fromHtml("DOTA2 ID: <font color='#c21d02'>" + steam32 +"</font>"));

        // The status color comes from the same text the status label shows: text containing 离线
        // gets the main background color, anything else gets green.
        if(steamPlayer.avatarUrl.contains("离线")){
            userStateTv.setBackgroundColor(context.getResources().getColor(R.color.main_bg));
        }else{
            userStateTv.setBackgroundColor(context.getResources().getColor(R.color.user_state_green));
        }
        userStateTv.setText(steamPlayer.avatarUrl + "");
        ImageLoader2.displayAvatar(steamPlayer.profileUrl,avatarImg,context);

        UserInfo userInfo = AuthManager.getInstance(context).getPlayerInfo();
        // Cached player info saves a request; without it, loadUserCharge fetches the info and
        // caches it for the next call.
        if(userInfo != null){
            loginTimeTv.setText(userInfo.getLoginTime());
            loginIpTv.setText(userInfo.getLoginIp());
            chargeTv.setText(Html.fromHtml("账户余额: <font color='#c21d02'>" + userInfo.getCharge() + "刀币</font>"));
        }else{
            loadUserCharge();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_out_icon:
            case R.id.login_out_btn:
                AuthManager.getInstance(context).logout();
                showUnloggedState();
                break;
            case R.id.login_before_layout:
                // Registers before starting the activity so the listener is in place when
                // LoginActivity reports a result.
                bindLoginListener();
                context.startActivity(LoginActivity.createIntent(context));
                break;
        }
    }

    public void bindLoginListener(){
        if(loginListener == null){
            loginListener = new LoginActivity.LoginFragment.LoginResultListener() {
                @Override
                public void onLoginSuccess(SteamPlayerResponse.SteamPlayer steamPlayer) {
                    setUserInfo();
                    showBindErrorState();
                    showBindState();
                    setAvatarVisible(true);
                    loadUserCharge();
                }

                @Override
                public void onLoginError(String cause) {
                    // The logged-in view stays visible with the bind tip and whichever layout
                    // showBindState picks; the avatar is hidden and the cause is shown as a toast.
                    showBindErrorState();
                    showBindState();
                    setAvatarVisible(false);
                    ToastManager.getInstance(context).showToast(cause,true);
                }
            };
        }
        LoginActivity.LoginFragment.setLoginResultListener(loginListener);
    }

    private void setAvatarVisible(boolean visible) {
        avatarImg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Calls PersonDownLoader.getUserInfo with the user's id through RequestTask. Only a non-null
     * result with a non-null payload updates the labels and is cached through setPlayerInfo; a
     * failure changes nothing here.
     */
    public void loadUserCharge(){
        new RequestTask<UserInfo>(context, new RequestTask.RequestCallback<UserInfo>() {
            @Override
            public Result<UserInfo> onRequest() {
                return new PersonDownLoader(context).getUserInfo(AuthManager.getInstance(context).getUser173Id());
            }

            @Override
            public void onSuccess(Result<UserInfo> result) {
                if(result != null && result.getResult() != null){
                    loginTimeTv.setText(result.getResult().getLoginTime());
                    loginIpTv.setText(result.getResult().getLoginIp());
                    chargeTv.setText(Html.fromHtml("账户余额: <font color='#c21d02'>" + result.getResult().getCharge() + "</font>"));
                    AuthManager.getInstance(context).setPlayerInfo(result.getResult());
                }
            }

            @Override
            public void onFail(Result<UserInfo> result) {}

            @Override
            public boolean onStartCallBack() {return false;}

            @Override
            public void onFinishCallBack() {}
        }).execute();
    }
}
