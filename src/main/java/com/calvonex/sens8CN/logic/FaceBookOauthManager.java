/*
 * Runs Facebook login through the Facebook SDK and reports the outcome to an OauthListener. The
 * constructor registers a callback on the shared LoginManager, bound to this object's own
 * CallbackManager, and login() requests the email and public_profile read permissions. On SDK
 * success the listener first gets onStartGetAuthInfo; getLoginInfo then fetches the profile with a
 * Graph me request, stores the nickname and avatar, and calls onAuthSuccess. Cancel, error or a
 * null profile all end in onFailed. The SDK delivers results through the CallbackManager, so the
 * host activity must pass its activity results to getCallbackManager().
 */
package com.calvonex.sens8CN.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.listener.OauthListener;
import com.calvonex.sens8CN.util.PrefUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class FaceBookOauthManager {

    private Context mContext;
    private OauthListener listener;
    private CallbackManager callbackManager;
    private LoginManager loginManager;
    private List<String> permissions = Collections.emptyList();

    public FaceBookOauthManager(Context context, OauthListener listener) {
        this.mContext = context;
        this.listener = listener;
        callbackManager = CallbackManager.Factory.create();
        this.getLoginManager().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                listener.onStartGetAuthInfo();
                getLoginInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                listener.onFailed(mContext.getString(R.string.third_part_login_cancel, "Facebook"));
            }

            @Override
            public void onError(FacebookException e) {
                listener.onFailed(mContext.getString(R.string.third_part_login_failed, "Facebook"));
            }
        });
        // Replaces the empty list from the field initializer, and login() requests whatever this
        // list holds.
        permissions = Arrays.asList("email", "public_profile");
    }

    public void login(Activity activity){
        this.getLoginManager().logInWithReadPermissions(activity, permissions);
    }

    public void logout(){
        this.getLoginManager().logOut();
    }

    /**
     * Caches the SDK singleton on first use, so every call here uses the same LoginManager.
     */
    public LoginManager getLoginManager(){
        if (loginManager == null){
            loginManager = LoginManager.getInstance();
        }
        return loginManager;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void getLoginInfo(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        if (object != null){
                            String id = object.optString("id");
                            String name = object.optString("name");
                            String email = object.optString("email");
                            // The avatar URL sits two levels down, at picture, then data, then
                            // url.
                            JSONObject dataObject = object.optJSONObject("picture");
                            JSONObject subDataObject = dataObject.optJSONObject("data");
                            String photo = subDataObject.optString("url");
                            UserInfoModel model = new UserInfoModel();
                            model.setNickName(name);
                            model.setUserAvatar(photo);
                            ManagerProvider.providerAccountManager().saveProfile(model);
                            PrefUtil.getInstance(mContext).setFacebookNickName(name);
                            // The email fills the userName slot and the Graph id fills the uid
                            // slot; extra is a fixed string literal.
                            listener.onAuthSuccess("Facebook", email, id, accessToken.getToken(),
                                    "YOUR_APP_KEY");
                        }else{
                            listener.onFailed(mContext.getString(R.string.third_part_login_failed, "Facebook"));
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Many fields are requested, but the callback reads only id, name, email and picture.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        // Runs asynchronously, so getLoginInfo returns before the listener is called.
        request.executeAsync();
    }
}
