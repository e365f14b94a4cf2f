/*
 * Runs a login screen whose fragment checks the account name and password, calls
 * AuthManager.login, and reacts to callbacks that may ask for one more verification step: an image
 * code, a three-cell matrix code or a mobile key. The authToken field carries the session from the
 * callback that asked for that step to the next button press. That press picks applyUserId,
 * applyInt or applyIntArray from whichever layout is then visible. Editing the name or password
 * clears authToken, so the next press starts over. Outcomes leave through setResult codes and the
 * static LoginResultListener, and the hosting activity only routes back presses to the fragment's
 * loading dialog.
 */
package com.tortatix.dota2app.person;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.authx.AuthSession;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.FragmentHoldActivity;
import com.tortatix.dota2app.common.umeng.UmengStats;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.LoadingDialog;
import com.tortatix.dota2app.person.bean.SteamPlayerResponse;

public class LoginActivity extends FragmentHoldActivity<LoginActivity.LoginFragment> {

    @Override
    protected void initFragment(LoginFragment fragment) {
    }

    /**
     * Tells the FragmentHoldActivity base which fragment class this activity holds; initFragment
     * above leaves the created fragment unconfigured.
     */
    @Override
    protected Class<LoginFragment> getFragmentClass() {
        return LoginFragment.class;
    }

    /**
     * Builds an explicit intent with no extras; LoginHelper uses it to open this screen whenever
     * no user is logged in.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;

    }

    /**
     * While the loading dialog is up, back only closes the dialog and keeps the screen; no
     * AuthManager call is made, so a login already sent still delivers its callbacks. With no
     * dialog showing, back behaves as usual.
     */
    @Override
    public void onBackPressed() {
        if(getFragment().isLoadingShowing()){
            getFragment().closeLoading();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Holds all login UI state. The button click is the only place AuthManager is called; the
     * listener callbacks update the views and authToken between clicks, and the TextWatcher
     * methods reset the image-code step when the credentials change.
     */
    public static class LoginFragment extends BaseFragment implements TextWatcher {

        @ViewId(value = R.id.use_name)
        EditText etUserName;

        @ViewId(value = R.id.password)
        EditText etPassword;

        @ViewId(value = R.id.auth_code_tv)
        EditText etAuthCode;

        @ViewId(value = R.id.login_btn)
        TextView loginButton;

        @ViewId(value = R.id.auth_code_img)
        ImageView authCodeImage;

        @ViewId(value = R.id.layout_auth)
        RelativeLayout authLayout;

        @ViewId(value = R.id.error_log)
        TextView errorLog;

        @ViewId(value = R.id.matrix_code_show_layout)
        LinearLayout matrixCodeShowLayout;

        @ViewId(value = R.id.matrix_code_input_layout)
        LinearLayout matrixCodeInputLayout;

        /**
         * The tv1 to tv3 fields display the cell labels sent by onAuthStrings, in order; editText1
         * to editText3 below take the user's answers in the same order.
         */
        @ViewId(value = R.id.tv1)
        EditText matrixShowText1;

        @ViewId(value = R.id.tv2)
        EditText matrixShowText2;

        @ViewId(value = R.id.tv3)
        EditText matrixShowText3;

        @ViewId(value = R.id.editText1)
        EditText matrixInput1;

        @ViewId(value = R.id.editText2)
        EditText matrixInput2;

        @ViewId(value = R.id.editText3)
        EditText matrixInput3;

        /**
         * Mobile key row, shown after onAuthSuccess; its text is parsed as an int and sent with
         * applyInt.
         */
        @ViewId(value = R.id.layout_mobilekey)
        LinearLayout mobileKeyLayout;

        @ViewId(value = R.id.mobile_key)
        EditText etMobileKey;

        /**
         * Created lazily on the first click that passes the empty checks and reused afterwards; it
         * stays null until then, which isLoadingShowing and closeLoading allow for.
         */
        private LoadingDialog loadingDialog;

        /**
         * Session of a pending second step. Null means the next click sends a fresh login;
         * non-null means the click answers whichever second-step layout is visible.
         */
        private AuthSession authToken;

        /**
         * Static, so one listener is shared by every fragment instance and outlives them; it is
         * set through setLoginResultListener and may stay null, so each use checks it first.
         */
        public static LoginResultListener listener = null;

        Handler handler = new Handler();

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_login;
        }

        @Override
        protected void init() {
            ViewInjector.injectViews(this, getView());
            initTitleBar();
            initLoginButton();
            bindTextWatchers();

        }

        /**
         * Name and password edits go to this fragment's own afterTextChanged, which cancels a
         * pending image-code step; each matrix cell gets its own AutoFocusWatcher keyed by that
         * cell's view id.
         */
        private void bindTextWatchers() {
            etUserName.addTextChangedListener(this);
            etPassword.addTextChangedListener(this);
            matrixInput1.addTextChangedListener(new AutoFocusWatcher(matrixInput1.getId()));
            matrixInput2.addTextChangedListener(new AutoFocusWatcher(matrixInput2.getId()));
            matrixInput3.addTextChangedListener(new AutoFocusWatcher(matrixInput3.getId()));
        }

        /**
         * Starts with all three second-step layouts hidden, then installs the click handler that
         * drives the whole flow.
         */
        private void initLoginButton() {
            setMatrixCodeVisible(false);
            setMobileKeyVisible(false);
            authLayout.setVisibility(View.GONE);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Name and password are trimmed before the empty checks, so input of only
                    // spaces counts as empty; the first missing field sets errorLog and nothing is
                    // sent.
                    final String accountName = etUserName.getText().toString().trim();
                    String password = etPassword.getText().toString().trim();
                    String authCode = etAuthCode.getText().toString().trim();

                    if (isStrEmpty(accountName)) {
                        errorLog.setText("请输入用户名");
                    } else {
                        errorLog.setText("");

                        // 密码没有输入
                        if (isStrEmpty(password)) {
                            errorLog.setText("请输入密码");
                        } else {
                            errorLog.setText("");

                            // The back-key listener closes the dialog on key-down and consumes the
                            // event; any other key returns false so the dialog handles it as
                            // usual.
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(getActivity(), null);
                                loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                            if(loadingDialog != null){
                                                loadingDialog.close();
                                                return true;
                                            }
                                        }
                                        return false;
                                    }
                                });
                            }

                            v.setClickable(false);
                            loadingDialog.show();
                            v.setClickable(true);

                            // 二次验证
                            if (null != authToken) {
                                // auth
                                if (authLayout.getVisibility() == View.VISIBLE) {
                                    // Image-code step: the trimmed code typed under the image goes
                                    // back with the stored session.
                                    AuthManager.getInstance(getActivity()).applyUserId(authToken, authCode);
                                    // mobile key
                                } else if (mobileKeyLayout.getVisibility() == View.VISIBLE) {
                                    // An empty mobile key is refused locally: errorLog is set and
                                    // the dialog just shown is closed again. Otherwise the text is
                                    // parsed as an int, so "042715" is sent as 42715.
                                    if (!isStrEmpty(etMobileKey.getText().toString())) {
                                        AuthManager.getInstance(getActivity()).applyInt(authToken, Integer.valueOf(etMobileKey.getText().toString()));
                                    } else {
                                        errorLog.setText("请输入手机令牌");
                                        loadingDialog.close();
                                    }
                                    // matrix
                                } else {
                                    // Matrix step, reached whenever neither the image-code nor the
                                    // mobile key layout is visible. All three cells must be
                                    // non-empty; each is parsed in order, so answers 12, 34 and 56
                                    // are sent as {12, 34, 56}.
                                    int[] matrixInputs = new int[3];
                                    if (isStrEmpty(matrixInput1.getText().toString()) || isStrEmpty(matrixInput2.getText().toString()) || isStrEmpty(matrixInput3.getText().toString())) {
                                        errorLog.setText("请输入密保卡");
                                        loadingDialog.close();
                                    } else {
                                        matrixInputs[0] = Integer.valueOf(matrixInput1.getText().toString());
                                        matrixInputs[1] = Integer.valueOf(matrixInput2.getText().toString());
                                        matrixInputs[2] = Integer.valueOf(matrixInput3.getText().toString());
                                        AuthManager.getInstance(getActivity()).applyIntArray(authToken, matrixInputs);
                                    }
                                }
                                // 登录步骤
                            } else {
                                // No pending session, so this is the first step. All listener
                                // methods but onKickOut first check getActivity() and skip their
                                // UI work once the fragment has lost its activity.
                                AuthManager.getInstance(getActivity()).login(accountName, password, new AuthManager.AuthListener() {
                                    @Override
                                    public void onLoginComplete(String _173_id, String steam_id, final SteamPlayerResponse.SteamPlayer steamPlayer) {
                                        // Every callback posts its UI work to the main thread,
                                        // so views are touched on the main thread whatever thread
                                        // calls back.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Even with no activity left, the listener still
                                                // hears of the success, so a registered caller
                                                // learns the result although no views remain to
                                                // update.
                                                if (getActivity() == null) {
                                                    if(null != listener){
                                                        listener.onLoginSuccess(steamPlayer);
                                                    }
                                                    return;
                                                }
                                                // With the activity present: record the login, close
                                                // the dialog, notify the listener, set result 100,
                                                // then finish.
                                                UmengStats.recordLogin(getActivity());
                                                loadingDialog.close();
                                                if(null != listener){
                                                    listener.onLoginSuccess(steamPlayer);
                                                }
                                                finishWithResult(100);
                                                getActivity().finish();
                                            }
                                        });

                                        // Logs both ids at error level right after posting, so
                                        // this line can run before the posted UI work.
                                        Log.e("gq_onLoginOK", "AU_uid:" + _173_id + "user173Id:" + steam_id);

                                    }

                                    @Override
                                    public void onAuthMessage(final String msg) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                // A message ends the current attempt: the dialog
                                                // closes, the text is shown, and the image-code step
                                                // is torn down; with authToken null the next click
                                                // sends a fresh login.
                                                loadingDialog.close();
                                                errorLog.setText(msg);
                                                Log.e("gq", "onLoginFail" + msg);


                                                // 清空二次认证数据
                                                authToken = null;
                                                authLayout.setVisibility(View.GONE);
                                                etAuthCode.setText("");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAuthError(Exception e) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                // Errors show a fixed network-error string rather
                                                // than the exception, and leave authToken and the
                                                // visible step unchanged, so the next click retries
                                                // the same stage.
                                                errorLog.setText(getActivity().getString(R.string.network_error));
                                                loadingDialog.close();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAuthBytes(final AuthSession authToken, final byte[] authBytes) {

                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                // Image-code step: the parameter shadows the field,
                                                // hence LoginFragment.this when storing the session.
                                                // The code layout is shown, and an empty byte array
                                                // leaves the previous image in place.
                                                loadingDialog.close();
                                                LoginFragment.this.authToken = authToken;

                                                // 显示验证码
                                                authLayout.setVisibility(View.VISIBLE);
                                                if (authBytes.length != 0) {
                                                    authCodeImage.setImageBitmap(decodeAuthImage(authBytes));
                                                }
                                            }
                                        });

                                    }

                                    @Override
                                    public void onAuthStrings(final AuthSession authSession, final String[] authCodes) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                // Matrix step: stores the session and hides the
                                                // image-code layout so the click handler no longer
                                                // takes that branch. The cells are filled only when
                                                // exactly three labels arrive; otherwise the session
                                                // is kept but the matrix layout stays as it was.
                                                loadingDialog.close();
                                                authToken = authSession;
                                                if (authLayout.getVisibility() == View.VISIBLE) {
                                                    authLayout.setVisibility(View.GONE);
                                                }
                                                if (authCodes != null && authCodes.length == 3) {
                                                    setMatrixCodeVisible(true);
                                                    matrixShowText1.setText(authCodes[0]);
                                                    matrixShowText2.setText(authCodes[1]);
                                                    matrixShowText3.setText(authCodes[2]);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAuthSuccess(final AuthSession authToken) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                // Mobile-key step: stores the session, hides the
                                                // image-code layout and shows the mobile key row, so
                                                // the next click takes the applyInt branch.
                                                loadingDialog.close();
                                                LoginFragment.this.authToken = authToken;
                                                if (authLayout.getVisibility() == View.VISIBLE) {
                                                    authLayout.setVisibility(View.GONE);
                                                }
                                                setMobileKeyVisible(true);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onNotify(final String msg) {
                                        handler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                // Ends the screen with result 101 and reports the
                                                // bind_steam_error string to the listener; the msg
                                                // text itself is only logged.
                                                loadingDialog.close();
                                                finishWithResult(101);
                                                getActivity().finish();
                                                if(listener != null){
                                                    listener.onLoginError(getActivity().getString(R.string.bind_steam_error));
                                                }
                                                Log.e("gq", "onBindSteamError" + msg);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onReject(final String msg) {
                                        handler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                // Same outcome as onNotify: result 101, finish, and
                                                // the bind_steam_error string to the listener; only
                                                // the log text differs.
                                                loadingDialog.close();
                                                finishWithResult(101);
                                                getActivity().finish();
                                                if(listener != null){
                                                    listener.onLoginError(getActivity().getString(R.string.bind_steam_error));
                                                }
                                                Log.e("gq", "onGet173IdError" + msg);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onKickOut(final String msg) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Only logs; it touches no view, so it has no
                                                // activity check.
                                                Log.e("gq", "onGet173IdOK" + msg);
                                            }
                                        });

                                    }

                                });
                            }
                        }
                    }
                }
            });
        }


        /**
         * Moves focus between matrix cells. Delete in an empty second or third cell jumps back to
         * the previous cell with the cursor at its end and consumes the key. KEYCODE_NUM advances
         * from the first cell once it holds two characters, and from the second regardless of
         * length, then still reaches the base implementation.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            Log.e("gq","" + keyCode);
            switch (keyCode) {
                // 退格
                case KeyEvent.KEYCODE_DEL:
                    if (matrixInput2.hasFocus() && matrixInput2.length() == 0) {
                        matrixInput1.requestFocus();
                        matrixInput1.setSelection(matrixInput1.length());
                        return true;
                    } else if (matrixInput3.hasFocus() && matrixInput3.length() == 0) {
                        matrixInput2.requestFocus();
                        matrixInput2.setSelection(matrixInput2.length());
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_NUM:
                    if (matrixInput1.hasFocus()) {
                        if (matrixInput1.length() == 2) {
                            matrixInput2.requestFocus();
                        }
                    } else if (matrixInput2.hasFocus()) {
                        matrixInput3.requestFocus();
                    }
                    break;
                default:
                    break;
            }
            return super.onKeyDown(keyCode, event);
        }

        /**
         * Uses GONE rather than INVISIBLE, so a hidden row takes no space in the layout.
         */
        public void setMobileKeyVisible(boolean visible) {
            if (visible) {
                mobileKeyLayout.setVisibility(View.VISIBLE);
            } else {
                mobileKeyLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Show and input rows always change together, so labels never appear without their answer
         * cells.
         */
        public void setMatrixCodeVisible(boolean visible) {
            if (visible) {
                matrixCodeShowLayout.setVisibility(View.VISIBLE);
                matrixCodeInputLayout.setVisibility(View.VISIBLE);
            } else {
                matrixCodeShowLayout.setVisibility(View.GONE);
                matrixCodeInputLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Null-safe because the dialog does not exist until the first click that passes the
         * checks; onBackPressed relies on this.
         */
        public boolean isLoadingShowing(){
            return loadingDialog != null && loadingDialog.isShowing();
        }

        public void closeLoading(){
            if(loadingDialog != null){
                loadingDialog.close();
            }
        }

        /**
         * BitmapFactory returns null when the bytes are not a decodable image; the caller passes
         * only non-empty arrays.
         */
        public Bitmap decodeAuthImage(byte[] authBytes) {
            return BitmapFactory.decodeByteArray(authBytes, 0, authBytes.length, null);
        }

        /**
         * Shows the shared top bar with a title and a back button wired to the bar's default
         * listener.
         */
        private void initTitleBar() {
            getTopView().setVisibility(View.VISIBLE);
            getTopView().setTitleText("账号登录").setBackImageVisibility(View.VISIBLE);
            getTopView().setBackImageClick(getTopView().getDefaultListener());
        }

        @Override
        public void onFailRequest() {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Runs for every edit of the name or password. Any pending session is dropped and the
         * image-code layout is emptied and hidden, so a click after changing the password sends a
         * new login instead of answering the old challenge. Matrix and mobile key layouts are left
         * as they are.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (authToken != null) {
                authToken = null;
            }
            if (authLayout.getVisibility() == View.VISIBLE) {
                etAuthCode.setText("");
                authLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Inner class so it can reach the fragment's matrix fields; inputId selects which cell's
         * rule applies.
         */
        public class AutoFocusWatcher implements TextWatcher {
            public int inputId;
            public AutoFocusWatcher(int inputId) {
                this.inputId = inputId;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            /**
             * A second character in a focused cell moves focus on: entering 4 then 7 in editText1
             * gives length 2 and focus jumps to editText2. editText3 matches no case, so focus
             * stays there. The hasFocus check means text set on an unfocused cell moves nothing.
             */
            @Override
            public void afterTextChanged(Editable s) {
                switch (inputId) {
                    case R.id.editText1:
                        if (matrixInput1.hasFocus() && s.length() >= 2) {
                            matrixInput2.requestFocus();
                        }
                        break;
                    case R.id.editText2:
                        if (matrixInput2.hasFocus() && s.length() >= 2) {
                            matrixInput3.requestFocus();
                        }
                        break;
                    default:
                        break;
                }
            }

        }

        /**
         * Replaces the single static listener; passing null turns listener reporting off.
         */
        public static void setLoginResultListener (LoginResultListener result) {
            listener = result;
        }

        /**
         * Sets only the result code; each caller calls finish itself and needs an attached
         * activity, since getActivity() is dereferenced.
         */
        public void finishWithResult(int result) {
            getActivity().setResult(result);
        }
        /**
         * Callbacks for whoever registered the static listener: success carries the player from
         * onLoginComplete, error carries the bind_steam_error text.
         */
        public interface LoginResultListener {
            public void onLoginSuccess(SteamPlayerResponse.SteamPlayer player);
            public void onLoginError(String error);
        }
    }
}
