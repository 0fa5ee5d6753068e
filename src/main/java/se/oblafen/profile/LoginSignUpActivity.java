/*
 * Runs the sign-in screen: a user logs in or signs up by email and password or through Facebook,
 * and a user who is already logged in instead sees a panel for changing the password or company
 * group. Each action checks its input and connectivity, then starts an AsyncTask that posts JSON
 * to the server while the shared progress dialog `pd` is showing. A successful login or sign-up
 * saves the user row and the preferences, then calls `fetchDataApiMethod`. That starts
 * `FetchDataApi`, which downloads the user's metrics, history, events and reminders, upserts them
 * into `DBHelper`, stores a sync timestamp, registers the device for push and opens
 * `MoodStatisticsActivity`. The activity fields carry the screen state that the listeners and
 * tasks share: the LOGIN/SIGNUP mode, whether the group picker is open, and the group ids picked
 * in it.
 */
package se.oblafen.profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.metrics.SetMetricsListData;
import se.oblafen.model.CompanyGroups;
import se.oblafen.mood.MoodMetrics;
import se.oblafen.mood.MoodStatisticsActivity;
import se.oblafen.service.RegisterDeviceForPush;
import se.oblafen.ui.CustomToastMessage;
import se.oblafen.ui.ShowHidePasswordEditText;
import se.oblafen.utils.CircularTextView;
import se.oblafen.utils.PrefManager;
import se.oblafen.utils.SalesAppCalenderUtils;
import se.oblafen.utils.SalesAppColorUtils;
import se.oblafen.utils.SalesAppUtils;
import se.oblafen.webservices.PostJsonToServer;

/**
 * Views are bound in `initLoginView`, and every listener and task inside the class reads and
 * writes the fields below. All work runs on the main thread except the `doInBackground` methods.
 */
public class LoginSignUpActivity extends AppCompatActivity {
    CircularTextView mForgotPasswordTv;
    ImageView mCancelIv;
    EditText username, password;
    private ImageView appLogoImage,appLogoPasswordImage;
    CircularTextView mLoginSignUPBtnTv,mLoginSignUPChangeTv,mTitleTv;
    /**
     * One progress dialog serves every network task. Each task shows it in `onPreExecute`. A
     * successful login or sign-up leaves it showing so that it stays up through `FetchDataApi`,
     * which dismisses it at the end.
     */
    private ProgressDialog pd;
    private DBHelper dbHelper;
    private String internetIssue;
    private CustomToastMessage customToastMessage;
    private ScrollView scroll_layout;
    private LinearLayout update_profile_layout;
    private CircularTextView fb_log_text,update_password_btn,email_address_id,update_pwd,update_group_btn,update_group,update_group_name;
    /**
     * Holds the `user_id` preference as it was when the screen was set up. The login and sign-up
     * requests send this value. It is not reloaded after a login stores a new id, whereas the
     * update handlers read the preference again.
     */
    String userId;
    private String fb_name, fb_first_name, fb_last_name, fb_email, fb_gender;
    private ShowHidePasswordEditText new_password, password_text;
    String companyId;
    private LinearLayout update_pwd_layout;
    ImageView update_cancel_btn;
    /**
     * Read once from the `loggedin` preference. It decides whether the profile panel or the login
     * form is shown and whether the back key may close the screen.
     */
    boolean isLoggedIn;
    private CircularTextView group_name;
    private LinearLayout group_name_layout,update_group_layout;
    private NumberPicker activityPicker;
    private TextView cancel_picker, done_picker;
    private LinearLayout activity_parent_dialog;

    /**
     * True from `ShowActivityPicker` until `hideActivityPicker`. The field touch listeners and
     * `changeLoginSignUpType` check it so they can slide the picker away before the user goes on.
     */
    boolean pickerShowing;

    /**
     * These flags track whether the password panel and the group panel are expanded. Each toggle
     * click flips its flag and sets the matching visibility.
     */
    private boolean isUpdatePwd;
    private boolean isUpdateGroup;

    public enum Type{
        LOGIN,SIGNUP
    }

    /**
     * Starts as LOGIN. The main button sends a request to the login or the sign-up endpoint
     * depending on this value.
     */
    Type mCurrentLoginSignUpType = Type.LOGIN;
    /**
     * Sent as the login or registration type. After a sign-up, one of these two values is also
     * stored as the `login_type` preference.
     */
    private final String EMAIL = "normal";
    private final String FACEBOOK = "facebook";


    private CallbackManager callbackManager;
    /**
     * Filled from the `id` of the Graph response after a Facebook login, then handed to the
     * confirm dialog for registration.
     */
    private String facebookId = "";
    /**
     * Starts empty and is replaced with the groups stored in the local database in
     * `initLoginView`. It drives the group picker, the group-name lookup and whether the group row
     * can appear.
     */
    private ArrayList<CompanyGroups> companyGroupsArrayList = new ArrayList<CompanyGroups>();
    /**
     * `mGroupId` is set by the picker and sent as `groupid` on sign-up, so it stays empty if
     * nothing was picked. `mUpdatedGroupId` is set by the same picker for the group update; when
     * it is empty, the update falls back to the stored `cg_group_id`.
     */
    private String mGroupId = "";
    private String mUpdatedGroupId = "";
    String cg_groupId ="";

    /**
     * Builds the non-cancelable progress dialog, sets the logos and the helper objects, then hands
     * all view wiring to `initLoginView`.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_screen);
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.please_wait));
        // Not cancelable, so the user cannot dismiss the dialog while a request is still running
        // and then start a second one.
        pd.setCancelable(false);

        customToastMessage = new CustomToastMessage(this);


        //get the application logo image
        appLogoImage= (ImageView) findViewById(R.id.app_logo);
        appLogoPasswordImage= (ImageView) findViewById(R.id.app_icon_password);
        // Looks up the launcher mipmap by name at run time so that both logo views show the same
        // icon.
        int icon = getResources().getIdentifier("ic_launcher_mood","mipmap",getPackageName());
        appLogoImage.setImageResource(icon);
        appLogoPasswordImage.setImageResource(icon);

        // Every database read and write in this class goes through this one helper instance.
        dbHelper = DBHelper.getInstance(this);
        // The no-connection text is loaded once here and reused by every connectivity check below.
        internetIssue = getResources().getString(R.string.not_connected_internet);

        initLoginView();

    }

    /**
     * Binds every view, wires the click and touch listeners, then uses the `loggedin` preference
     * to choose between the login/sign-up form and the profile update panel. The order of steps
     * matters in places: the Facebook callback needs `callbackManager` first, and the group list
     * is loaded only after the first mode switch.
     */
    private void initLoginView(){
        mLoginSignUPBtnTv = (CircularTextView) findViewById(R.id.login_signup_btn_tv);
        mLoginSignUPChangeTv = (CircularTextView) findViewById(R.id.login_signup_tv);
        mForgotPasswordTv = (CircularTextView)findViewById(R.id.facebook_login_tv);
        mTitleTv = (CircularTextView) findViewById(R.id.login_signup_title_tv);
        mCancelIv = (ImageView) findViewById(R.id.login_signup_cancel_button);
        password = (EditText)findViewById(R.id.password);
        username = (EditText)findViewById(R.id.username);
        fb_log_text = (CircularTextView) findViewById(R.id.fb_log_text);
        update_profile_layout = (LinearLayout) findViewById(R.id.update_profile_layout);
        password_text = (ShowHidePasswordEditText) findViewById(R.id.password_text);
        new_password = (ShowHidePasswordEditText) findViewById(R.id.new_password);
        update_password_btn = (CircularTextView) findViewById(R.id.update_password_btn);
        email_address_id = (CircularTextView) findViewById(R.id.email_address_id);
        update_cancel_btn = (ImageView) findViewById(R.id.update_cancel_btn);
        update_group = (CircularTextView) findViewById(R.id.update_group);
        update_pwd = (CircularTextView) findViewById(R.id.update_pwd);

        update_pwd_layout = (LinearLayout) findViewById(R.id.update_pwd_layout);
        update_group_layout = (LinearLayout) findViewById(R.id.update_group_layout);
        update_group_name = (CircularTextView) findViewById(R.id.update_group_name);
        update_group_btn = (CircularTextView) findViewById(R.id.update_group_btn);

        group_name_layout = (LinearLayout) findViewById(R.id.group_name_layout);
        group_name = (CircularTextView) findViewById(R.id.group_name);

        activity_parent_dialog = (LinearLayout) findViewById(R.id.activity_parent_dialog);
        activityPicker = (NumberPicker) findViewById(R.id.activityPicker);
        cancel_picker = (TextView) findViewById(R.id.cancel_picker);
        done_picker = (TextView) findViewById(R.id.done_picker);
        scroll_layout = (ScrollView) findViewById(R.id.scroll_layout);


        // Both cancel buttons go through `onBackPressed`, so they only close the screen for a user
        // who is already logged in.
        update_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Runs before `companyGroupsArrayList` is loaded further down, so its size check sees an
        // empty list. The LOGIN case hides the group row anyway, so the result is the same.
        changeLoginSignUpType(mCurrentLoginSignUpType);
        // The listener returns false, so the touch still reaches the field for focus and keyboard.
        // It only closes an open group picker first. The password field gets the same listener.
        username.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pickerShowing) {
                    hideActivityPicker(activity_parent_dialog);
                }
                return false;
            }
        });
        password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pickerShowing) {
                    hideActivityPicker(activity_parent_dialog);
                }
                return false;
            }
        });
        // `callbackManager` has to exist before `facebookLoginCallback` registers with it.
        // `onActivityResult` forwards the Facebook login result to the same instance.
        callbackManager = CallbackManager.Factory.create();
        facebookLoginCallback();
        fb_log_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for public profile and email read permissions. The outcome comes back
                // through `onActivityResult` into `callbackManager` and then to the callback
                // registered in `facebookLoginCallback`.
                LoginManager.getInstance().logInWithReadPermissions(LoginSignUpActivity.this, Arrays.asList("public_profile", "email"));
            }
        });
        SalesAppUtils.printKeyHash(LoginSignUpActivity.this);
        // The user and company ids are read once here, and the login and sign-up requests send
        // this `userId`.
        userId = PrefManager.getStringPreferences(LoginSignUpActivity.this, "user_id");
        companyId = PrefManager.getStringPreferences(LoginSignUpActivity.this, "company_id");


        mCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The company groups come from the local database. If none are stored, the list stays
        // empty and `ShowActivityPicker` returns without opening.
        companyGroupsArrayList = dbHelper.getCompanyGroups();
        group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SalesAppUtils.hideKeyBoard(LoginSignUpActivity.this);
                ShowActivityPicker(activity_parent_dialog, activityPicker, group_name);
            }
        });
        // A LOGIN mode switches to SIGNUP. Any other value, null included, switches to LOGIN.
        // `changeLoginSignUpType` then relabels the screen.
        mLoginSignUPChangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCurrentLoginSignUpType != null && mCurrentLoginSignUpType == Type.LOGIN) {
                    mCurrentLoginSignUpType = Type.SIGNUP;
                    changeLoginSignUpType(mCurrentLoginSignUpType);
                }else{
                    mCurrentLoginSignUpType = Type.LOGIN;
                    changeLoginSignUpType(mCurrentLoginSignUpType);
                }
            }
        });

        // Checks in this order: the email is non-empty and valid, then the password is non-empty,
        // then the device is online. The first failed check shows one toast and sends nothing. For
        // example, a valid email with an empty password shows only the password message. In SIGNUP
        // mode the Facebook id is sent empty, and the group comes from `mGroupId`.
        mLoginSignUPBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = username.getText().toString();
                String password1 = password.getText().toString();
                if(mCurrentLoginSignUpType == Type.LOGIN){
                    if (email.length() > 0 && SalesAppUtils.isValidEmail(email)) {
                        if (password1.length() > 0) {
                            if (SalesAppUtils.ConnectionDetector(LoginSignUpActivity.this))
                                new LoginUserApi(email, password1, EMAIL).execute();
                            else {
                                customToastMessage.setMessage(internetIssue, false);

                            }

                        } else {
                            customToastMessage.setMessage(getResources().getString(R.string.password_validation), false);

                        }
                    } else {
                        customToastMessage.setMessage(getResources().getString(R.string.email_validation), false);

                    }
                }else if(mCurrentLoginSignUpType == Type.SIGNUP){
                    if (email.length() > 0 && SalesAppUtils.isValidEmail(email)) {
                        if (password1.length() > 0) {
                            if (SalesAppUtils.ConnectionDetector(LoginSignUpActivity.this))
                                new SignUpUserApi(email, password1, EMAIL, "").execute();
                            else {
                                customToastMessage.setMessage(internetIssue, false);

                            }

                        } else {
                            customToastMessage.setMessage(getResources().getString(R.string.password_validation), false);

                        }
                    } else {
                        customToastMessage.setMessage(getResources().getString(R.string.email_validation), false);

                    }
                }

            }
        });


        // The length check runs on the raw text, while validation and the dialog use the trimmed
        // email, so surrounding spaces are stripped from the address that is sent.
        mForgotPasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String email = username.getText().toString();
                if (email.length() > 0 && SalesAppUtils.isValidEmail(email.trim())) {
                    forgotPasswordDialog(LoginSignUpActivity.this, email.trim());

                } else {

                    customToastMessage.setMessage(getResources().getString(R.string.email_validation), false);

                }
            }
        });

        // A logged-in user sees the update panel and the scrolling login form is hidden. The email
        // label shows the stored `email_address`. Both login types get the same old and new
        // password hints.
        isLoggedIn = PrefManager.getBooleanPreferences(LoginSignUpActivity.this, "loggedin");
        if (isLoggedIn){
            update_profile_layout.setVisibility(View.VISIBLE);
            if (PrefManager.getStringPreferences(LoginSignUpActivity.this, "login_type").equalsIgnoreCase(FACEBOOK)) {
                password_text.setHint(getResources().getString(R.string.old_password));
                new_password.setHint(getResources().getString(R.string.new_password));
            } else {
                password_text.setHint(getResources().getString(R.string.old_password));
                new_password.setHint(getResources().getString(R.string.new_password));
            }
            scroll_layout.setVisibility(View.GONE);
            String email_address_str = PrefManager.getStringPreferences(LoginSignUpActivity.this, "email_address");
            email_address_id.setText(email_address_str);
        }else {
            update_profile_layout.setVisibility(View.GONE);
            scroll_layout.setVisibility(View.VISIBLE);

        }

        // Finds the first stored group whose id matches `cg_group_id`, ignoring case, and shows
        // its name. If no group matches, the label keeps its layout text. The group edit entry is
        // shown only when `is_edit_group` is "1"; `FetchDataApi` saves that value from the
        // server's `editgroup`.
        if (isLoggedIn){
            String is_edit_group_str = PrefManager.getStringPreferences(LoginSignUpActivity.this, "is_edit_group");
            cg_groupId = PrefManager.getStringPreferences(LoginSignUpActivity.this, "cg_group_id");
            for (int i = 0; i < companyGroupsArrayList.size(); i++) {
                if (companyGroupsArrayList.get(i).getCompanygroupid().equalsIgnoreCase(cg_groupId)) {
                    String group_name = companyGroupsArrayList.get(i).getGroupname();
                    update_group_name.setText(group_name);
                    break;
                }
            }
            if (is_edit_group_str.equalsIgnoreCase("1")){
                update_group.setVisibility(View.VISIBLE);
            } else {
                update_group.setVisibility(View.GONE);
            }
        }

        // Reads `user_id` from preferences again rather than using the field. The request is sent
        // only when both password fields are non-empty; if either is empty, the click does nothing
        // and shows no message.
        update_password_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId = PrefManager.getStringPreferences(LoginSignUpActivity.this, "user_id");
                String oldPwd = password_text.getText().toString();
                String newPwd = new_password.getText().toString();
                if (!oldPwd.isEmpty() && !newPwd.isEmpty()) {
                    if (SalesAppUtils.ConnectionDetector(LoginSignUpActivity.this))
                        new UpdatePasswordApi(userId, oldPwd, newPwd).execute();
                    else
                        customToastMessage.setMessage(internetIssue, false);
                }

            }
        });

        // Both update panels start collapsed, matching their flags, which start false. Each click
        // on the matching entry flips the flag and shows or hides the panel.
        update_pwd_layout.setVisibility(View.GONE);
        update_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isUpdatePwd){
                  isUpdatePwd = false;
                  update_pwd_layout.setVisibility(View.GONE);
                }else{
                    isUpdatePwd = true;
                    update_pwd_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        update_group_layout.setVisibility(View.GONE);
        update_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUpdateGroup) {
                    isUpdateGroup = false;
                    update_group_layout.setVisibility(View.GONE);
                } else {
                    isUpdateGroup = true;
                    update_group_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opens the same picker as the sign-up group row, but binds it to this label. The Done
        // button therefore writes the chosen name here and stores the chosen id in both group
        // fields.
        update_group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SalesAppUtils.hideKeyBoard(LoginSignUpActivity.this);
                ShowActivityPicker(activity_parent_dialog, activityPicker, update_group_name);
            }
        });

        // If nothing was picked on this screen, the stored `cg_group_id` is used, so the request
        // sends the current group again. Once a value is set, it is kept for later clicks.
        update_group_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId = PrefManager.getStringPreferences(LoginSignUpActivity.this, "user_id");
                if (mUpdatedGroupId.equalsIgnoreCase("")) {
                    mUpdatedGroupId = PrefManager.getStringPreferences(LoginSignUpActivity.this, "cg_group_id");
                }
                new UpdateGroupIdApi(userId, mUpdatedGroupId).execute();
            }
        });
        // Sets the picker's selection lines to a light grey through the reflection helper below.
        setDividerColor(activityPicker, Color.parseColor("#C0C0C0"));

    }


    /**
     * The group row is shown whenever groups exist, but the LOGIN case hides it again, so it is
     * visible only in SIGNUP mode with at least one stored group. Forgot-password is shown only in
     * LOGIN mode. Either switch closes an open picker.
     */
    private void changeLoginSignUpType(Type type){
        mCurrentLoginSignUpType = type;
        if (companyGroupsArrayList.size() > 0) {
            group_name_layout.setVisibility(View.VISIBLE);
        } else {
            group_name_layout.setVisibility(View.GONE);
        }
        switch (type){
            case LOGIN:
                mLoginSignUPChangeTv.setText(getResources().getString(R.string.sign_up_cap));
                mTitleTv.setText(getResources().getString(R.string.login));
                mLoginSignUPBtnTv.setText(getResources().getString(R.string.login_cap));
                mForgotPasswordTv.setText(getResources().getString(R.string.forgot_password));
                group_name_layout.setVisibility(View.GONE);
                mForgotPasswordTv.setVisibility(View.VISIBLE);
                if (pickerShowing) {
                    hideActivityPicker(activity_parent_dialog);
                }
                break;
            case SIGNUP:
                mLoginSignUPChangeTv.setText(getResources().getString(R.string.login_cap));
                mTitleTv.setText(getResources().getString(R.string.sign_up));
                mLoginSignUPBtnTv.setText(getResources().getString(R.string.sign_up_cap));
                mForgotPasswordTv.setText(getResources().getString(R.string.forgot_password));
                mForgotPasswordTv.setVisibility(View.GONE);
                if (pickerShowing) {
                    hideActivityPicker(activity_parent_dialog);
                }
                break;
        }
    }

    /**
     * After a successful Facebook login, a Graph "me" request is made with the token, and its `id`
     * and `email` are read. `getString` throws when a key is absent, so a profile without an email
     * only prints the exception. Otherwise, when online, a confirm dialog leads to a sign-up
     * request with an empty password, so Facebook users always go through registration rather than
     * the login endpoint.
     */
    public void facebookLoginCallback() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                System.out.println(loginResult);

                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        System.out.println(object);

                        if (object != null) {
                            try {
                                facebookId = object.getString("id");
                                fb_email = object.getString("email");

                                if(SalesAppUtils.ConnectionDetector(LoginSignUpActivity.this)){
                                    loginWarningDialogForFb(LoginSignUpActivity.this, fb_email, facebookId, FACEBOOK);
                                }
                                else {

                                    customToastMessage.setMessage(internetIssue, false);
                                }



                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    }
                });
                Bundle parameters = new Bundle();
                // Asks for several profile fields, but the callback above reads only `id` and
                // `email`.
                parameters.putString("fields", "id,name,gender,email,picture,first_name,last_name");
                request.setParameters(parameters);
                request.executeAsync();

            }

            @Override
            public void onCancel() {

                System.out.println("on cancel");

            }

            @Override
            public void onError(FacebookException error) {

                System.out.println(error);
                // On an error, any current access token is cleared by logging out, so the next
                // attempt starts without a leftover session.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }

            }
        });

    }


    /**
     * Asks for confirmation, then runs the email login with the given values. Cancel just closes
     * the dialog.
     */
    private void loginWarningDialog(Context context, final String email, final String password, final String type) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(getResources().getString(R.string.confirm));
        alertDialogBuilder.setMessage(getResources().getString(R.string.confirm_alert_message));
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.login_cap),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();


                        new LoginUserApi(email, password, type).execute();
                    }
                });

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * Connectivity is checked again when the user confirms, because the device may have gone
     * offline while the dialog was open. The request passes an empty password together with the
     * Facebook id.
     */
    private void loginWarningDialogForFb(Context context, final String email, final String facebookId, final String type) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(getResources().getString(R.string.confirm));
        alertDialogBuilder.setMessage(getResources().getString(R.string.confirm_alert_message));
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.login_cap),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        if(SalesAppUtils.ConnectionDetector(LoginSignUpActivity.this)){
                            new SignUpUserApi(email, "", type, facebookId).execute();
                        }
                        else {
                            customToastMessage.setMessage(internetIssue, false);

                        }




                    }
                });

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * Without forwarding to `callbackManager`, the Facebook login result started from this
     * activity would never reach the registered callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back is ignored for a user who is not logged in, so the screen cannot be left without
     * logging in or signing up. The flag is the value read at setup; a successful login leaves
     * through `FetchDataApi` instead.
     */
    @Override
    public void onBackPressed() {
        if (isLoggedIn){
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        }
    }

    /**
     * Posts the email login. A response with `is_error` "0" saves the user and session, then
     * starts the data fetch, which keeps `pd` showing. Any other result dismisses the dialog, and
     * only the "wrong company credential" message shows a toast; other server messages stay
     * silent.
     */
    private class LoginUserApi extends AsyncTask<String, String, String> {

        String result = null;
        String password, email, type;


        public LoginUserApi(String email, String password, String type) {
            this.email = email;
            this.password = password;
            this.type = type;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String lang = SalesAppUtils.getAppLanguage(LoginSignUpActivity.this, getResources());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("email", email);
                jsonObject.put("password", password);
                jsonObject.put("logintype", type);
                jsonObject.put("deviceid", SalesAppUtils.getDeviceId(LoginSignUpActivity.this));
                jsonObject.put("userid", userId);
                // The `cid` field is sent as this fixed value, the same one used by the sign-up
                // and forgot-password requests.
                jsonObject.put("cid", "3");
                jsonObject.put("lang", lang);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // `doInBackground` returns whatever `postjsonDataToServer` gives back. `onPostExecute`
            // treats null as a failure and only dismisses the dialog.
            result = PostJsonToServer.postjsonDataToServer(jsonObject, "https://sales-api.example:916/api/v2/salesappphp/userLogin", LoginSignUpActivity.this);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // the response carries the session token and password, so only its arrival is logged
            System.out.println("login user api response received");

            if (s != null) {

                try {

                    JSONObject jsonObject = new JSONObject(s);
                    String is_error = jsonObject.getString("is_error");
                    String message = jsonObject.getString("message");

                    // The error flag is compared as text, so only the string "0" counts as
                    // success.
                    if (is_error.equalsIgnoreCase("0")) {
                        JSONObject jsonResult = jsonObject.getJSONObject("result");

                        String user_id = jsonResult.getString("userid");
                        // The result of `getString` is discarded, but the call still throws
                        // `JSONException` when the key is absent. The response must therefore
                        // contain `did` and `sessionexpiry`, or the whole success branch is
                        // abandoned.
                        jsonResult.getString("did");
                        String device_id = jsonResult.getString("deviceid");
                        String company_id = jsonResult.getString("companyid");
                        String companygroupid = jsonResult.getString("companygroupid");
                        String sessiontoken = jsonResult.getString("sessiontoken");
                        jsonResult.getString("sessionexpiry");
                        String email = jsonResult.getString("email");
                        String password = jsonResult.getString("password");
                        String fb_id = jsonResult.getString("facebookid");
                        String isactive = jsonResult.getString("isactive");
                        String salesfrequency = jsonResult.getString("salesfrequency");
                        String moodfrequency = jsonResult.getString("moodfrequency");
                        String addedon = jsonResult.getString("addedon");
                        String updatedon = jsonResult.getString("updatedon");
                        String membershipnumber = jsonResult.getString("membershipnumber");
                        String userName = jsonResult.getString("username");


                        // Here the active flag is "true" as text, giving 1. `FetchDataApi` instead
                        // expects "1" for the same field.
                        int isActive = 0;
                        if (isactive.equalsIgnoreCase("true"))
                            isActive = 1;


                        // Upserts by user id: the row is updated if the user exists, otherwise it
                        // is inserted. The literals 0 and "2" are passed as they stand; the
                        // sign-up path passes 1 where this passes 0.
                        if (dbHelper.checkUserIdExists(user_id)){
                            dbHelper.updateUserData(user_id, device_id , email , password
                                    , fb_id, isActive, 0, "2", company_id,companygroupid, moodfrequency, salesfrequency, addedon, updatedon);}
                        else {
                            dbHelper.insertUserData(user_id, device_id , email , password
                                    , fb_id , isActive, 0, "2", company_id,companygroupid, moodfrequency, salesfrequency, addedon, updatedon);
                        }


                        // Clearing the timestamp makes the following `FetchDataApi` fall back to
                        // its default start date, so the first sync after a login asks for the
                        // full data set.
                        PrefManager.saveStringPreferences(LoginSignUpActivity.this, "timestamp", "");
                        PrefManager.saveStringPreferences(LoginSignUpActivity.this, "session_token", sessiontoken);
                        PrefManager.saveStringPreferences(LoginSignUpActivity.this, "user_id", user_id);
                        PrefManager.saveStringPreferences(LoginSignUpActivity.this, "company_id", company_id);
                        PrefManager.saveStringPreferences(LoginSignUpActivity.this, "session_token", sessiontoken);
                        PrefManager.saveBooleanPreferences(LoginSignUpActivity.this, "loggedin", true);
                        PrefManager.saveStringPreferences(LoginSignUpActivity.this, "email_address", email);
                        PrefManager.saveStringPreferences(LoginSignUpActivity.this, "userName", userName);
                        PrefManager.saveStringPreferences(LoginSignUpActivity.this, "memberId", membershipnumber);

                        // The progress dialog is still showing here. `FetchDataApi` dismisses it,
                        // or the offline branch of `fetchDataApiMethod` finishes the activity.
                        fetchDataApiMethod();

                    } else {
                        pd.dismiss();
                        if (message.equalsIgnoreCase("wrong company credential")) {

                            String msg = getResources().getString(R.string.your_email_password_doesnt_match);

                            customToastMessage.setMessage(msg, false);

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                }

            } else
                pd.dismiss();
        }
    }


    /**
     * Starts the full data download when online. When offline, the activity is finished with a
     * toast. The login preferences were already saved by then, so `loggedin` is true without the
     * sync having run.
     */
    public void fetchDataApiMethod() {
        if (SalesAppUtils.ConnectionDetector(LoginSignUpActivity.this))
            new FetchDataApi().execute();
        else {
            finish();
            customToastMessage.setMessage(internetIssue, false);
        }
    }

    /**
     * Downloads everything for the stored user and writes it into local tables. The arrays are
     * processed in a fixed order: user info, sales metrics, mood metrics, sales history, mood
     * history, events, reminders, reminder logs. Any `JSONException` or `NumberFormatException`
     * stops the rest and leaves the rows already written. It also skips the timestamp save and
     * navigation, so the screen stays open after the dialog closes.
     */
    private class FetchDataApi extends AsyncTask<String, String, String> {
        String result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObject = new JSONObject();
            String lang = SalesAppUtils.getAppLanguage(LoginSignUpActivity.this, getResources());
            String timestamp = PrefManager.getStringPreferences(LoginSignUpActivity.this, "timestamp");
            // With no saved sync time, the request starts from this fixed date. After a successful
            // run, the current GMT time is stored instead.
            if (timestamp.equalsIgnoreCase(""))
                timestamp = "1-1-1990";
            try {
                jsonObject.put("userid", PrefManager.getStringPreferences(LoginSignUpActivity.this, "user_id"));
                jsonObject.put("timestamp", timestamp);
                jsonObject.put("lang", lang);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = PostJsonToServer.postjsonDataToServer(jsonObject, "https://sales-api.example:916/api/v2/salesappphp/fetchData", LoginSignUpActivity.this);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // the response carries the session token and password, so only its arrival is logged
            System.out.println("fetch data api response received");
            boolean isSuccess = false;
            if (s != null) {
                try {

                    JSONObject jsonObject = new JSONObject(s);

                    // These values are discarded, but the keys must exist or `getString` throws
                    // and the sync is abandoned.
                    jsonObject.getString("is_error");

                    jsonObject.getString("message");


                    JSONObject result = jsonObject.getJSONObject("result");

                    JSONObject userInformation = result.getJSONObject("userInformation");

                    String userId = userInformation.getString("userid");
                    userInformation.getString("did");
                    String device_id = userInformation.getString("deviceid");
                    String company_id = userInformation.getString("companyid");
                    String companygroupid = userInformation.getString("companygroupid");
                    String sessiontoken = userInformation.getString("sessiontoken");
                    userInformation.getString("sessionexpiry");
                    String email = userInformation.getString("email");
                    String password = userInformation.getString("password");
                    String fb_id = userInformation.getString("facebookid");
                    String isActive = userInformation.getString("isactive");
                    String salesfrequency = userInformation.getString("salesfrequency");
                    String moodfrequency = userInformation.getString("moodfrequency");
                    String userAddedOn = userInformation.getString("addedon");
                    String userUpdatedOn = userInformation.getString("updatedon");
                    // `editgroup` is kept and saved as the `is_edit_group` preference near the
                    // end. `initLoginView` uses that preference to show or hide the group edit
                    // entry.
                    String isGroupEditEnable = userInformation.getString("editgroup");
                    // Server dates arrive in GMT and are stored as local dates. The same
                    // conversion is applied to every date field below.
                    String userAddedOnLocal = SalesAppCalenderUtils.gmtToLocalDate(userAddedOn);
                    String userUpdatedOnLocal = SalesAppCalenderUtils.gmtToLocalDate(userUpdatedOn);
                    int userIsActive = 0;
                    if (isActive.equalsIgnoreCase("1"))
                        userIsActive = 1;
                    String logintype = "2";
                    // `org.json` returns a JSON null from `getString` as the text "null". These
                    // checks turn such values into empty strings before they are stored.
                    if ("null".equals(email))
                        email = "";
                    if ("null".equals(password))
                        password = "";
                    if ("null".equals(fb_id))
                        fb_id = "";
                    if (logintype == "null")
                        logintype = "";
                    if ("null".equals(device_id))
                        device_id = "";

                    // Upserts the user row with the converted local dates and the literal login
                    // type, keyed by user id.
                    if (dbHelper.checkUserIdExists(userId)){
                        dbHelper.updateUserData(userId, device_id , email, password, fb_id,
                                userIsActive, 0, logintype, company_id, companygroupid, moodfrequency, salesfrequency, userAddedOnLocal, userUpdatedOnLocal);}
                    else {
                        dbHelper.insertUserData(userId, device_id , email, password, fb_id,
                                userIsActive, 0, logintype, company_id, companygroupid, moodfrequency, salesfrequency, userAddedOnLocal, userUpdatedOnLocal);
                    }




                            // `getJSONArray` throws if an array key is missing, so the response
                            // must contain all eight arrays, even empty ones. Each sales metric is
                            // upserted by its server id.
                            JSONArray salesMetrics = result.getJSONArray("salesMetrics");
                            for (int i = 0; i < salesMetrics.length(); i++) {
                                JSONObject jsonObject1 = salesMetrics.getJSONObject(i);
                                String salesmetricsid = jsonObject1.getString("salesmetricsid");
                                String userid = jsonObject1.getString("userid");
                                String metricTitle = jsonObject1.getString("metrictitle");
                                String is_Active = jsonObject1.getString("isactive");
                                String addedon = jsonObject1.getString("addedon");
                                String updatedon = jsonObject1.getString("updatedon");
                                String groupid = jsonObject1.getString("groupid");
                                String addedon2 = SalesAppCalenderUtils.gmtToLocalDate(addedon);
                                String updatedon2 = SalesAppCalenderUtils.gmtToLocalDate(updatedon);

                                SetMetricsListData setMetricsListData = new SetMetricsListData();
                                // `parseLong` and `parseInt` throw `NumberFormatException` on
                                // non-numeric ids. The catch below treats that the same as bad
                                // JSON.
                                setMetricsListData.setSalesmetricsid(Long.parseLong(salesmetricsid));
                                setMetricsListData.setUserid(Integer.parseInt(userid));
                                setMetricsListData.setMetrictitle(metricTitle);
                                int isActive_metric = 0;
                                if (is_Active.equalsIgnoreCase("1"))
                                    isActive_metric = 1;
                                // Each metric gets its color from `SalesAppColorUtils.getColor` on
                                // every sync. Rows from the server are marked as synced with 1.
                                int color = SalesAppColorUtils.getColor();
                                setMetricsListData.setIsactive(isActive_metric);
                                setMetricsListData.setAddedon(addedon2);
                                setMetricsListData.setUpdatedon(updatedon2);
                                setMetricsListData.setIssynced(1);
                                setMetricsListData.setColor(color);
                                setMetricsListData.setGroupId(Integer.parseInt(groupid));





                                if (dbHelper.checkMetricExists(salesmetricsid))
                                    dbHelper.updateSetMetrics(setMetricsListData);
                                else
                                    dbHelper.insertSetMetrics(setMetricsListData);


                            }

                            // Mood metrics are keyed by both metric id and user id. The mood
                            // reason fills the title, the mood title and the reason fields alike.
                            JSONArray moodMetrics = result.getJSONArray("moodMetrics");
                            for (int i = 0; i < moodMetrics.length(); i++) {
                                JSONObject jsonObject1 = moodMetrics.getJSONObject(i);
                                String moodmetricsid = jsonObject1.getString("moodmetricsid");
                                String userid = jsonObject1.getString("userid");
                                String moodReason = jsonObject1.getString("moodreason");
                                String is_Active = jsonObject1.getString("isactive");
                                String addedOn = jsonObject1.getString("addedon");
                                String updatedOn = jsonObject1.getString("updatedon");
                                String addedon1 = SalesAppCalenderUtils.gmtToLocalDate(addedOn);
                                String updatedon1 = SalesAppCalenderUtils.gmtToLocalDate(updatedOn);


                                int isActive_metric = 0;
                                if (is_Active.equalsIgnoreCase("1"))
                                    isActive_metric = 1;

                                int color = SalesAppColorUtils.getColor();

                                MoodMetrics moodMetrics1 = new MoodMetrics();
                                moodMetrics1.setColor(color);
                                moodMetrics1.setTitle(moodReason);
                                moodMetrics1.setMoodtitle(moodReason);
                                moodMetrics1.setUserid(Integer.parseInt(userid));
                                moodMetrics1.setMoodmetricsid(Integer.parseInt(moodmetricsid));
                                moodMetrics1.setAddedon(addedon1);
                                moodMetrics1.setUpdatedon(updatedon1);
                                moodMetrics1.setIsactive(isActive_metric);
                                moodMetrics1.setIssynced(1);
                                moodMetrics1.setMoodreason(moodReason);

                                if (dbHelper.checkMoodMetricExists(moodmetricsid, userid))
                                    dbHelper.updateMoodMetrics(moodMetrics1);
                                else
                                    dbHelper.insertMoodMetrics(moodMetrics1);
                            }

                            // Sales log rows look up their metric title in the local sales metric
                            // table. The metrics loop above must run first, or new metrics would
                            // have no title yet.
                            JSONArray salesHistory = result.getJSONArray("salesHistory");
                            for (int i = 0; i < salesHistory.length(); i++) {
                                JSONObject jsonObject1 = salesHistory.getJSONObject(i);
                                String metricslogid = jsonObject1.getString("metricslogid");
                                String userid = jsonObject1.getString("userid");
                                String salesmetricsid = jsonObject1.getString("salesmetricsid");
                                String metricvalue = jsonObject1.getString("metricvalue");
                                String metricnote = jsonObject1.getString("metricnote");
                                String is_active = jsonObject1.getString("isactive");
                                String logdate = jsonObject1.getString("logdate");
                                String addedon = jsonObject1.getString("addedon");
                                String updatedon = jsonObject1.getString("updatedon");
                                // The log date is converted to local time, turned into
                                // milliseconds, and the hour is derived from those milliseconds.
                                // All three are stored. The converted update date is computed but
                                // not used.
                                String logdate1 = SalesAppCalenderUtils.gmtToLocalDate(logdate);
                                String addedon1 = SalesAppCalenderUtils.gmtToLocalDate(addedon);
                                SalesAppCalenderUtils.gmtToLocalDate(updatedon);

                                long milliseconds = SalesAppCalenderUtils.getDateInMillis(logdate1);

                                // The active flag is kept as text here, "1" or "0". The history
                                // row is always stored with "1" in the synced position.
                                String isactive = "0";
                                if (is_active.equalsIgnoreCase("1"))
                                    isactive = "1";
                                String title = dbHelper.getSalesMetricTitle(salesmetricsid, userid);

                                boolean isEntryExist = dbHelper.checkSalesLogExists(metricslogid, userid);
                                int hour = SalesAppCalenderUtils.getHoursFromDate(milliseconds);

                                if (isEntryExist)
                                    dbHelper.updateSalesLogData(Long.parseLong(metricslogid), Integer.parseInt(salesmetricsid), userid, title, Integer.parseInt(metricvalue), metricnote, isactive, "1", addedon1, logdate1, milliseconds, hour);
                                else
                                    dbHelper.insertSalesLogData(Long.parseLong(metricslogid), Integer.parseInt(salesmetricsid), userid, title, Integer.parseInt(metricvalue), metricnote, isactive, "1", addedon1, logdate1, milliseconds, hour);
                            }
                            // Mood log rows take their stored hour from the local added-on date.
                            // `moodmetricsids` is stored as the raw string the server sends, and
                            // an empty string is passed next to it.
                            JSONArray moodHistory = result.getJSONArray("moodHistory");
                            for (int i = 0; i < moodHistory.length(); i++) {
                                JSONObject jsonObject1 = moodHistory.getJSONObject(i);
                                String moodlogid = jsonObject1.getString("moodlogid");
                                String userid = jsonObject1.getString("userid");
                                String moodmetricsids = jsonObject1.getString("moodmetricsids");
                                String moodstatus = jsonObject1.getString("moodstatus");
                                String moodnote = jsonObject1.getString("moodnote");
                                String isactive = jsonObject1.getString("isactive");
                                String addedon = jsonObject1.getString("addedon");
                                String updatedon = jsonObject1.getString("updatedon");
                                String addedon1 = SalesAppCalenderUtils.gmtToLocalDate(addedon);
                                String updatedon1 = SalesAppCalenderUtils.gmtToLocalDate(updatedon);

                                int hour = SalesAppCalenderUtils.getHoursFromDate(SalesAppCalenderUtils.getDateInMillis(addedon1));
                                int isActive_metricLog = 0;
                                if (isactive.equalsIgnoreCase("1"))
                                    isActive_metricLog = 1;

                                boolean isEntryExist = dbHelper.checkMoodLogExists(moodlogid, userid);
                                if (isEntryExist) {
                                    dbHelper.updateMoodLogEntry(Long.parseLong(moodlogid), Integer.parseInt(userid), moodmetricsids, "", Integer.parseInt(moodstatus), isActive_metricLog, addedon1, 1, moodnote, updatedon1);
                                } else {
                                    dbHelper.insertMoodLogEntry(Long.parseLong(moodlogid), Integer.parseInt(userid), moodmetricsids, "", Integer.parseInt(moodstatus), isActive_metricLog, addedon1, 1, moodnote, updatedon1, hour);
                                }
                            }

                            // Event logs are matched by event id and user id. Their event time is
                            // stored both as a local date string and in milliseconds.
                            JSONArray eventLog = result.getJSONArray("eventLog");
                            for (int i = 0; i < eventLog.length(); i++) {
                                JSONObject jsonObject1 = eventLog.getJSONObject(i);
                                String eventlogid = jsonObject1.getString("eventlogid");
                                String userid = jsonObject1.getString("userid");
                                String eventtype = jsonObject1.getString("eventtype");
                                String eventtime = jsonObject1.getString("eventtime");
                                jsonObject1.getString("eventnotes");
                                String addedon = jsonObject1.getString("addedon");
                                String updatedon = jsonObject1.getString("updatedon");
                                String isactive = jsonObject1.getString("isactive");
                                String eventtime1 = SalesAppCalenderUtils.gmtToLocalDate(eventtime);
                                String addedon1 = SalesAppCalenderUtils.gmtToLocalDate(addedon);
                                String updatedon1 = SalesAppCalenderUtils.gmtToLocalDate(updatedon);
                                long milliseconds = SalesAppCalenderUtils.convertDateToMs(eventtime1);
                                int isActive_metricLog = 0;
                                if (isactive.equalsIgnoreCase("1"))
                                    isActive_metricLog = 1;
                                // The event type maps case-insensitively: "endday" gives 1,
                                // "breakstart" gives 2, "breakend" gives 3. "startday" and any
                                // unrecognised text keep 0; for example, "BreakEnd" gives 3 and
                                // "lunch" gives 0.
                                int eventType = 0;

                                if (!eventtype.equalsIgnoreCase("startday")) {
                                    if (eventtype.equalsIgnoreCase("endday"))
                                        eventType = 1;
                                    else if (eventtype.equalsIgnoreCase("breakstart"))
                                        eventType = 2;
                                    else if (eventtype.equalsIgnoreCase("breakend"))
                                        eventType = 3;

                                }
                                long snoozedTime = 0;

                                boolean isEntryExist = dbHelper.checkEventLogExists(eventlogid, userid);
                                if (!isEntryExist) {
                                    dbHelper.insertEventLog(Long.parseLong(eventlogid), userid, eventType, eventtime1, "", addedon1, updatedon1, snoozedTime, isActive_metricLog, 1, milliseconds);
                                } else
                                    dbHelper.updateEventLogByEventLogId(Long.parseLong(eventlogid), userid, eventType, eventtime1, "", addedon1, updatedon1, snoozedTime, isActive_metricLog, 1, milliseconds);
                            }

                            // Reminder settings map "mood" to 2 and everything else to 1, with a
                            // case-sensitive comparison. The insert passes the setting id twice,
                            // the second time as its last argument. `is_random` and `remindertime`
                            // must be numeric.
                            JSONArray reminderDetails = result.getJSONArray("reminderDetails");
                            for (int i = 0; i < reminderDetails.length(); i++) {
                                JSONObject jsonObject1 = reminderDetails.getJSONObject(i);
                                String remindersettingid = jsonObject1.getString("remindersettingid");
                                String userid = jsonObject1.getString("userid");
                                String remindertype = jsonObject1.getString("remindertype");
                                String is_random = jsonObject1.getString("is_random");
                                String remindertime = jsonObject1.getString("remindertime");
                                String isactive = jsonObject1.getString("isactive");
                                String addedon = jsonObject1.getString("addedon");
                                String updatedon = jsonObject1.getString("updatedon");
                                String addedon1 = SalesAppCalenderUtils.gmtToLocalDate(addedon);
                                String updatedon1 = SalesAppCalenderUtils.gmtToLocalDate(updatedon);


                                int reminderType = 1;
                                if (remindertype.equals("mood"))
                                    reminderType = 2;
                                int isActive_metricLog = 0;
                                if (isactive.equals("1"))
                                    isActive_metricLog = 1;
                                Log.d("reminder time in fetch", remindertime);
                                if (dbHelper.checkReminderExists(remindersettingid, userid))
                                    dbHelper.updateReminderSettingData(Long.parseLong(remindersettingid), userid, 0, reminderType, isActive_metricLog, 1, addedon1, updatedon1, Integer.parseInt(is_random), Long.parseLong(remindertime));
                                else
                                    dbHelper.insertReminderSettingData(Long.parseLong(remindersettingid), userid, 0, reminderType, isActive_metricLog, 1, addedon1, updatedon1, Integer.parseInt(is_random), Long.parseLong(remindertime), Long.parseLong(remindersettingid));


                            }

                            // Reminder logs default to read (1) and become unread only for the
                            // exact text "false". Their type maps "sales" to 1, "mood" to 2 and
                            // anything else to 0. Rows are matched by log id and user id, and the
                            // added-on time in milliseconds is stored only on insert.
                            JSONArray reminderLogDetails = result.getJSONArray("reminderLogDetails");
                            for (int i = 0; i < reminderLogDetails.length(); i++) {
                                JSONObject jsonObject1 = reminderLogDetails.getJSONObject(i);
                                String remnderlogid = jsonObject1.getString("reminderlogid");
                                jsonObject1.getString("remindersettingid");
                                String userid = jsonObject1.getString("userid");
                                String remindertext = jsonObject1.getString("remindertext");
                                String remindertype = jsonObject1.getString("remindertype");
                                String isread = jsonObject1.getString("isread");
                                String addedon = jsonObject1.getString("addedon");
                                String updatedon = jsonObject1.getString("updatedon");
                                String addedon1 = SalesAppCalenderUtils.gmtToLocalDate(addedon);
                                String updatedon1 = SalesAppCalenderUtils.gmtToLocalDate(updatedon);
                                long milliseconds = SalesAppCalenderUtils.convertDateToMs(addedon1);

                                int isRead = 1;

                                if (isread.equals("false"))
                                    isRead = 0;

                                int reminderType = 0;

                                if (remindertype.equals("sales"))
                                    reminderType = 1;
                                else if (remindertype.equals("mood"))
                                    reminderType = 2;

                                if (dbHelper.checkReminderLogIdExists(Long.parseLong(remnderlogid), userid))
                                    dbHelper.updateReminderLogData(Long.parseLong(remnderlogid), userid, remindertext, reminderType, isRead, 1, 0, addedon1, updatedon1);
                                else
                                    dbHelper.insertReminderLogData(Long.parseLong(remnderlogid), userid, remindertext, reminderType, isRead, 1, 0, addedon1, updatedon1, milliseconds);
                            }


                    // The sync time and session values are saved only after every array went
                    // through without an exception. The next `FetchDataApi` then asks only for
                    // changes since this moment.
                    PrefManager.saveStringPreferences(LoginSignUpActivity.this, "timestamp", SalesAppCalenderUtils.getCurrentTimeInGMT());
                    PrefManager.saveStringPreferences(LoginSignUpActivity.this, "session_token", sessiontoken);
                    PrefManager.saveStringPreferences(LoginSignUpActivity.this, "user_id", userId);
                    PrefManager.saveStringPreferences(LoginSignUpActivity.this, "company_id", company_id);
                    PrefManager.saveStringPreferences(LoginSignUpActivity.this, "is_edit_group", isGroupEditEnable);
                    PrefManager.saveStringPreferences(LoginSignUpActivity.this, "cg_group_id", companygroupid);
                    isSuccess = true;


                    // Push registration uses the `regId` stored in the `ah_firebase` preferences.
                    // If none is stored, the value is null, and `JSONObject.put` with null drops
                    // the `devicetoken` key instead of sending it.
                    String userToken = PrefManager.getStringPreferences(getApplicationContext(), "user_id");
                    String did1 = SalesAppUtils.getDeviceId(getApplicationContext());
                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
                    String devicetoken = sharedPreferences.getString("regId", null);
                    String devicename = "";
                    String devicemodel = "";
                    String deviceversion = "";
                    String pushbadge = "enabled";
                    String pushalert = "enabled";
                    String pushsound = "enabled";
                    String environment = "sandbox";
                    String status = "active";

                    JSONObject reqData = new JSONObject();
                    try {
                        reqData.put("userid", userToken);
                        reqData.put("deviceid", did1);
                        reqData.put("devicetoken", devicetoken);
                        reqData.put("devicetype", "android");
                        reqData.put("devicename", devicename);
                        reqData.put("devicemodel", devicemodel);
                        reqData.put("deviceversion", deviceversion);
                        reqData.put("pushbadge", pushbadge);
                        reqData.put("pushalert", pushalert);
                        reqData.put("pushsound", pushsound);
                        reqData.put("environment", environment);
                        reqData.put("status", status);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    // Registration is started and not awaited. Its outcome does not affect whether
                    // the screen moves on below.
                    if(SalesAppUtils.ConnectionDetector(getApplicationContext())) {
                        new RegisterDeviceForPush(reqData, getApplicationContext()).execute();
                    }else {
                        Toast.makeText(getApplicationContext(),getApplicationContext().getResources().getString(R.string.not_connected_internet),Toast.LENGTH_SHORT).show();
                    }





                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    isSuccess = false;
                }

            } else
                isSuccess = false;

            // The dialog is dismissed on every path: success, parse failure or a null response.
            if (pd.isShowing())
                pd.dismiss();

            // Only a fully processed response leaves this screen for the mood statistics screen. A
            // failure leaves the user on the login form without a message.
            if (isSuccess) {
                finish();
                Intent intent = new Intent(LoginSignUpActivity.this, MoodStatisticsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                finish();
            }


        }


    }

    /**
     * Confirms the address, then posts the forgot-password request on a background thread. Only
     * two server messages are recognised: "wrong company account" and "check your mailbox" each
     * show a toast. Any other reply, a null response or unparsable JSON just closes the progress
     * dialog silently.
     */
    private void forgotPasswordDialog(final Context context, final String email){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(context.getResources().getString(R.string.confirm));
        alertDialogBuilder.setMessage(context.getResources().getString(R.string.forgotPwdDesc1)+" "+email+" "+context.getResources().getString(R.string.forgotPwdDesc2));
        alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // The task is declared inside the click handler and captures the
                        // activity's dialog and toast helper. Its two flags carry the parsed
                        // outcome from the background thread to `onPostExecute`.
                        class ForgotPasswordTask extends AsyncTask<Void, Void, Void>{
                            Context mContext;
                            String email;
                            boolean isWrongCompanyAccount = false;
                            boolean isSuccess = false;
                            public ForgotPasswordTask(Context context, String email){
                                this.mContext = context;
                                this.email = email;
                            }
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                if(pd != null) pd.show();
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                JSONObject mainReqObj = new JSONObject();
                                // The result of this read is discarded. The request body uses only
                                // the user id, the fixed `cid`, the email and the language.
                                PrefManager.getStringPreferences(mContext, "company_id");
                                String language = SalesAppUtils.getAppLanguage(mContext, LoginSignUpActivity.this.getResources());

                                try {
                                    mainReqObj.put("userid", PrefManager.getStringPreferences(mContext,"user_id"));
                                    mainReqObj.put("cid", "3");
                                    mainReqObj.put("email", email);
                                    mainReqObj.put("lang", language);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                String response = PostJsonToServer.postjsonDataToServer(mainReqObj, "https://sales-api.example:916/api/v2/salesappphp/forgotPwd", mContext);
                                System.out.println(response);
                                if(response != null){
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        if(jsonObject != null){
                                            String messageFromServer = jsonObject.getString("message");
                                            if(messageFromServer.equals("wrong company account")){
                                                isWrongCompanyAccount = true;
                                            }else if(messageFromServer.equals("check your mailbox")){
                                                isSuccess = true;
                                            }
                                        }

                                    }catch (Exception e){

                                    }

                                }


                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                if(pd != null && pd.isShowing()) pd.dismiss();
                                if(isWrongCompanyAccount){
                                    customToastMessage.setMessage(getResources().getString(R.string.wrong_company_account), false);
                                }else if(isSuccess){
                                    customToastMessage.setMessage(getResources().getString(R.string.check_your_mailbox), true);
                                }
                            }
                        }
                        ForgotPasswordTask forgotPasswordTask = new ForgotPasswordTask(LoginSignUpActivity.this, email);
                        // From HONEYCOMB on, plain `execute` runs tasks one after another on a
                        // serial executor. `THREAD_POOL_EXECUTOR` keeps this request from waiting
                        // behind other AsyncTasks.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            forgotPasswordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            forgotPasswordTask.execute();
                        }
                    }
                });

        alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * Builds parallel name and id arrays in list order, so a picker index selects both. For
     * example, with three groups the picker runs from 0 to 2, and choosing 1 writes the second
     * name to the given label and the second id to both group fields. The Done listener is
     * replaced on each call, so it always targets the label from the latest call.
     */
    public void ShowActivityPicker(LinearLayout parentLayout, NumberPicker picker,TextView companyGroupName) {
        // with no company groups stored there is nothing to pick, and an empty picker throws
        if (companyGroupsArrayList.size() == 0)
            return;

        // The flag is set before the picker is filled. A touch on the fields or a mode switch will
        // then close it through `hideActivityPicker`.
        parentLayout.setVisibility(View.VISIBLE);
        pickerShowing = true;
        if (parentLayout != null) {

            ArrayList<String> groupName = new ArrayList<>();
            ArrayList<String> groupId = new ArrayList<>();

            for (int i = 0; i < companyGroupsArrayList.size(); i++) {
                groupName.add(companyGroupsArrayList.get(i).getGroupname());
                groupId.add(companyGroupsArrayList.get(i).getCompanygroupid());
            }

            final String[] groupNames = groupName.toArray(new String[groupName.size()]);
            final String[] groupIds = groupId.toArray(new String[groupId.size()]);

            done_picker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selectedActivity = picker.getValue();
                    String activityText = groupNames[selectedActivity];
                    companyGroupName.setText(activityText);
                    mGroupId = groupIds[selectedActivity];
                    mUpdatedGroupId = groupIds[selectedActivity];

                    hideActivityPicker(activity_parent_dialog);
                }
            });

        // The range must match the `groupNames` length. The method returns early on an empty list,
        // so the maximum is never -1.
        picker.setMinValue(0);
        picker.setMaxValue(groupNames.length -1);
            picker.setDisplayedValues(groupNames);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return groupNames[i];
            }
        });


            // Slides the panel in from the bottom. `hideActivityPicker` plays the reverse
            // animation.
            parentLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_to_top));
            parentLayout.setVisibility(View.VISIBLE);

        }
    }


    /**
     * The flag clears at once, but the panel is set to GONE only when the slide-out animation
     * ends. This way the user sees it move away instead of vanishing.
     */
    public void hideActivityPicker(final LinearLayout parentLayout) {
        pickerShowing = false;
        if (parentLayout != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_to_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    parentLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            parentLayout.startAnimation(animation);
        }
    }

    // NumberPicker exposes no API for the divider colour, so the private field is set through reflection
    private void setDividerColor(NumberPicker picker, int color) {

        // Searches the declared fields by name and sets only the first match. If no field has that
        // name, the loop ends and the divider keeps its default look. Reflection errors are
        // printed and ignored.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Posts a registration for both email sign-up and Facebook sign-up, adding the picked group
     * and the Facebook id. On success it saves the user and session the same way as login, plus
     * `login_type`, then starts the data fetch. An error dismisses the dialog and shows a toast
     * only for "emailExist".
     */
    private class SignUpUserApi extends AsyncTask<String, String, String> {

        String result = null;
        String password, email, type, facebookId;


        public SignUpUserApi(String email, String password, String type ,String facebookId) {
            this.email = email;
            this.password = password;
            this.type = type;
            this.facebookId = facebookId;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();

        }


        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObject = new JSONObject();
            String lang = SalesAppUtils.getAppLanguage(LoginSignUpActivity.this, getResources());
            try {
                jsonObject.put("registrationtype", type);
                jsonObject.put("email", email);
                jsonObject.put("password", password);
                // Sends the group picked in the sign-up picker. If nothing was picked, an empty
                // string is sent.
                jsonObject.put("groupid", mGroupId);
                jsonObject.put("facebookid", facebookId);
                jsonObject.put("deviceid", SalesAppUtils.getDeviceId(LoginSignUpActivity.this));
                jsonObject.put("userid", userId);
                jsonObject.put("cid", "3");
                jsonObject.put("lang", lang);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = PostJsonToServer.postjsonDataToServer(jsonObject, "https://sales-api.example:916/api/v2/salesappphp/registerUser", LoginSignUpActivity.this);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // the response carries the session token and password, so only its arrival is logged
            System.out.println("register user api response received");

            if (s != null) {
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    String is_error = jsonObject.getString("is_error");
                    String message = jsonObject.getString("message");
                    if (is_error.equalsIgnoreCase("0")) {
                        JSONObject jsonResult = jsonObject.getJSONObject("result");
                        String userId = jsonResult.getString("userid");
                        jsonResult.getString("did");
                        String device_id = jsonResult.getString("deviceid");
                        String company_id = jsonResult.getString("companyid");
                        String companygroupid = jsonResult.getString("companygroupid");
                        String sessiontoken = jsonResult.getString("sessiontoken");
                        jsonResult.getString("sessionexpiry");
                        String email = jsonResult.getString("email");
                        String password = jsonResult.getString("password");
                        String fb_id = jsonResult.getString("facebookid");
                        String isActive = jsonResult.getString("isactive");
                        String salesfrequency = jsonResult.getString("salesfrequency");
                        String moodfrequency = jsonResult.getString("moodfrequency");
                        String addedOn = jsonResult.getString("addedon");
                        String updatedOn = jsonResult.getString("updatedon");

                        int isactive = 0;
                        if (isActive.equalsIgnoreCase("true"))
                            isactive = 1;

                        // The database row gets the email this task sent, while the
                        // `email_address` preference below gets the email from the response. The
                        // literal 1 here takes the position where the login path passes 0.
                        if (dbHelper.checkUserIdExists(userId)){
                            dbHelper.updateUserData(userId, device_id , SignUpUserApi.this.email, password, fb_id,
                                    isactive, 1, "2", company_id, companygroupid, moodfrequency, salesfrequency, addedOn, updatedOn);}
                        else {
                            dbHelper.insertUserData(userId, device_id , SignUpUserApi.this.email, password, fb_id,
                                    isactive, 1, "2", company_id, companygroupid, moodfrequency, salesfrequency, addedOn, updatedOn);
                        }


                        // As in login, the sync time is cleared so that the following fetch
                        // downloads everything.
                        PrefManager.saveStringPreferences(LoginSignUpActivity.this, "timestamp", "");
                        PrefManager.saveStringPreferences(LoginSignUpActivity.this, "session_token", sessiontoken);
                        PrefManager.saveStringPreferences(LoginSignUpActivity.this, "user_id", userId);
                        PrefManager.saveStringPreferences(LoginSignUpActivity.this, "company_id", company_id);
                        PrefManager.saveStringPreferences(LoginSignUpActivity.this, "session_token", sessiontoken);
                        PrefManager.saveBooleanPreferences(LoginSignUpActivity.this, "loggedin", true);
                        PrefManager.saveStringPreferences(LoginSignUpActivity.this, "email_address", email);
                        // An empty Facebook id in the response marks an email account. Any other
                        // value marks a Facebook account, and `initLoginView` reads this
                        // preference on the next visit.
                        if (fb_id.equalsIgnoreCase(""))
                            PrefManager.saveStringPreferences(LoginSignUpActivity.this, "login_type", EMAIL);
                        else
                            PrefManager.saveStringPreferences(LoginSignUpActivity.this, "login_type", FACEBOOK);
                        fetchDataApiMethod();
                    } else {
                        pd.dismiss();

                        if (message.equalsIgnoreCase("emailExist")) {

                            String msg = getResources().getString(R.string.sorry_email_already_registered);

                            customToastMessage.setMessage(msg, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                }

            } else
                pd.dismiss();
        }
    }

    /**
     * Posts the old and new password for the given user. Known server messages map to localized
     * toasts, and only "Password successfully updated" counts as success. An unknown message
     * leaves the text empty and still calls the toast helper with a failure flag.
     */
    private class UpdatePasswordApi extends AsyncTask<String, String, String> {
        String result = null;
        String mUserId, oldPassword, newPassword;


        public UpdatePasswordApi(String mUserId, String oldPassword, String newPassword) {
            this.mUserId = mUserId;
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", mUserId);
                jsonObject.put("password", oldPassword);
                jsonObject.put("newpassword", newPassword);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = PostJsonToServer.postjsonDataToServer(jsonObject, "https://sales-api.example:916/api/v2/salesappphp/updatePwd", LoginSignUpActivity.this);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            System.out.println("update password api response:  " + s);
            // The dialog is dismissed before parsing, so it also closes for a null or unparsable
            // response.
            pd.dismiss();

            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    jsonObject.getString("is_error");
                    String message = jsonObject.getString("message");
                    String msg = "";
                    boolean isSuccess = false;
                    if (message.equals("updatePwd wrong old pwd")) {
                        msg = getResources().getString(R.string.sorry_password_is_not_correct);
                    } else if (message.equals("Password successfully updated")) {
                        msg = getResources().getString(R.string.password_successfully_updated);
                        isSuccess = true;
                    } else if (message.equals("accountError")) {
                        msg = getResources().getString(R.string.account_not_found_in_server);
                    } else if (message.equals("serverError")) {
                        msg = getResources().getString(R.string.we_are_getting_error_from_server);
                    }
                    customToastMessage.setMessage(msg, isSuccess);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Sends a PATCH whose body wraps one user record in a `resource` array, for example
     * {"resource":[{"userid":"7","companygroupid":"2"}]}. Any response object containing a
     * `resource` key counts as success.
     */
    private class UpdateGroupIdApi extends AsyncTask<String, String, String> {
        String result = null;
        String mUserId, companygroupid;


        public UpdateGroupIdApi(String mUserId, String companygroupid) {
            this.mUserId = mUserId;
            this.companygroupid = companygroupid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject resource = new JSONObject();
            try {
                resource.put("userid", mUserId);
                resource.put("companygroupid", companygroupid);
                jsonArray.put(resource);
                jsonObject.put("resource", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = PostJsonToServer.httpPatchdataToServer(jsonObject, "https://sales-api.example:916/api/v2/salesapp/_table/users", LoginSignUpActivity.this);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            System.out.println("update group id api response:  " + s);
            pd.dismiss();

            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("resource")) {
                        // On success the new group becomes the stored `cg_group_id`, which later
                        // updates fall back to. The local user row changes only if that user
                        // already exists in the database.
                        PrefManager.saveStringPreferences(LoginSignUpActivity.this, "cg_group_id", companygroupid);

                        if (dbHelper.checkUserIdExists(mUserId)) {
                            dbHelper.updateUserGroupIdData(mUserId, companygroupid);
                        }
                        customToastMessage.setMessage("Group successfully updated", true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }


}
