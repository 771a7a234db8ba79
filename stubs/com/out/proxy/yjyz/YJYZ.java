// Stand-in for the carrier one-key sign-in SDK. This machine has no SIM: sign-in is not supported
// and every number pre-fetch fails, unless a test's own call sets support and the next outcome.
// Outcomes are delivered synchronously. The auth page is only recorded as open or closed.
package com.out.proxy.yjyz;

import android.content.Context;
import android.view.View;

import com.out.proxy.yjyz.callback.CustomViewClickListener;
import com.out.proxy.yjyz.callback.ResultCallback;
import com.out.proxy.yjyz.entity.LoginResult;
import com.out.proxy.yjyz.entity.UiConfig;
import com.out.proxy.yjyz.exception.VerifyException;

import java.util.ArrayList;
import java.util.List;

public class YJYZ {
    /** The error code of a pre-fetch or sign-in on a device without a usable SIM. */
    public static final int NO_SIM = -1;

    private static boolean supportLogin;
    private static Integer nextPreLoginError = NO_SIM;
    private static LoginResult nextAuth;
    private static Integer nextAuthError;
    private static boolean authPageOpen;
    private static UiConfig openedUiConfig;
    private static List<View> customViews = new ArrayList<>();
    private static CustomViewClickListener customViewListener;

    public static void submitPolicyGrantResult(boolean granted) {
    }

    public static void init(Context context, String appKey, String appSecret) {
    }

    public static boolean isSupportLogin() {
        return supportLogin;
    }

    public static PreLogin preLogin() {
        return new PreLogin();
    }

    public static Login login() {
        return new Login();
    }

    public static CustomView addCustomView() {
        return new CustomView();
    }

    public static void finishAuthActivity() {
        authPageOpen = false;
    }

    // Test controls

    public static void setSupportLogin(boolean support) {
        supportLogin = support;
    }

    /** The next pre-fetch succeeds; later ones fail again. */
    public static void setNextPreLoginSuccess() {
        nextPreLoginError = null;
    }

    public static void setNextPreLoginError(int code) {
        nextPreLoginError = code;
    }

    /** The next auth page, once opened, signs in with this result. */
    public static void setNextAuth(LoginResult result) {
        nextAuth = result;
        nextAuthError = null;
    }

    public static void setNextAuthError(int code) {
        nextAuth = null;
        nextAuthError = code;
    }

    public static boolean isAuthPageOpen() {
        return authPageOpen;
    }

    /** The portrait look handed to the last auth page opened. */
    public static UiConfig getOpenedUiConfig() {
        return openedUiConfig;
    }

    public static List<View> getCustomViews() {
        return customViews;
    }

    /** Plays a tap on the custom body view with this id; nothing happens if there is none. */
    public static void clickCustomView(int id) {
        for (View view : customViews) {
            if (view.getId() == id && customViewListener != null) {
                customViewListener.onClick(view);
                return;
            }
        }
    }

    public static void reset() {
        supportLogin = false;
        nextPreLoginError = NO_SIM;
        nextAuth = null;
        nextAuthError = null;
        authPageOpen = false;
        openedUiConfig = null;
        customViews = new ArrayList<>();
        customViewListener = null;
    }

    public static class PreLogin {
        public PreLogin defaultImpl() {
            return this;
        }

        public PreLogin setDebug(boolean debug) {
            return this;
        }

        public PreLogin setTimeOut(int timeOut) {
            return this;
        }

        public PreLogin disableOperator(boolean cmcc, boolean cucc, boolean ctcc) {
            return this;
        }

        public void getToken(ResultCallback<Void> resultCallback) {
            ResultCallback.Callback<Void> callback = new ResultCallback.Callback<>();
            resultCallback.initCallback(callback);
            Integer error = nextPreLoginError;
            nextPreLoginError = NO_SIM;
            if (error == null) {
                callback.complete(null);
            } else {
                callback.error(new VerifyException(error, "pre-fetch failed"));
            }
        }
    }

    public static class Login {
        private UiConfig uiConfig;
        private boolean autoDismiss;

        public Login defaultImpl() {
            return this;
        }

        public Login setUiConfig(UiConfig portrait, UiConfig landscape) {
            uiConfig = portrait;
            return this;
        }

        public Login autoDismissAuthActivity(boolean dismiss) {
            autoDismiss = dismiss;
            return this;
        }

        /** Opens the auth page; with no outcome set it stays open and nothing is delivered. */
        public void openAuth(ResultCallback<LoginResult> resultCallback) {
            ResultCallback.Callback<LoginResult> callback = new ResultCallback.Callback<>();
            resultCallback.initCallback(callback);
            if (!supportLogin) {
                callback.error(new VerifyException(NO_SIM, "one-key sign-in not supported"));
                return;
            }
            authPageOpen = true;
            openedUiConfig = uiConfig;
            LoginResult result = nextAuth;
            Integer error = nextAuthError;
            nextAuth = null;
            nextAuthError = null;
            if (result == null && error == null) {
                return;
            }
            if (autoDismiss) {
                authPageOpen = false;
            }
            if (result != null) {
                callback.complete(result);
            } else {
                callback.error(new VerifyException(error, "sign-in failed"));
            }
        }
    }

    public static class CustomView {
        public CustomView defaultImpl() {
            return this;
        }

        /** The views replace those of an earlier registration. */
        public CustomView addBodyViews(List<View> views) {
            customViews = new ArrayList<>(views);
            return this;
        }

        public void add(CustomViewClickListener listener) {
            customViewListener = listener;
        }
    }
}
