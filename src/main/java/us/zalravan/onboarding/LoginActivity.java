/*
 * Signs an existing user in and routes them onward through a chain of asynchronous server calls. A
 * login tap trims both fields and, if neither is empty, sends them to the auth endpoint. On
 * success the credentials and API key are stored on the ZalravanUser, then user info is fetched,
 * followed by couple info and menu notifications. When no couple exists, the invite status is
 * checked. Each successful branch ends in checkPrivacyPolicy, which opens either the idea tiles or
 * the consent screen. Results from the invite and forgot-password screens re-enter this chain
 * through onActivityResult.
 */
package us.zalravan.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

import us.zalravan.ZalravanActivity;
import us.zalravan.ZalravanToast;
import us.zalravan.ZalravanUser;
import us.zalravan.gcm.ZalravanInstanceIDService;
import us.zalravan.ideas.IdeaTilesActivity;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.AuthTypes;
import us.zalravan.services.ZalravanTypes;
import us.zalravan.services.Personalize;
import us.zalravan.settings.InviteReceivedActivity;

public class LoginActivity extends ZalravanActivity
{
  private CheckBox cbSaveUsername;
  private CheckBox cbSavePassword;
  private EditText mEditPassword;
  private EditText mEditUsername;
  /**
   * Set in loginSuccess before the user-info call is sent; setUserInfo reads it later to choose
   * between incrementing and resetting the login count.
   */
  private boolean sameUser = false;

  private View.OnClickListener newUserClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view)
    {
      firebaseAnalytics.logEvent("First_Timer", null);
      startActivity(AboutActivity.class);
    }
  };

  private ZalravanUser activeUser;

  /**
   * Copies of the last submitted credentials, kept because the auth callback only receives the API
   * key and loginSuccess still needs both values after the round trip.
   */
  private String username;
  private String password;

  private View.OnClickListener loginClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view)
    {
      // Both values are trimmed, so a field holding only spaces counts as empty and no request is
      // sent.
      username = mEditUsername.getText().toString().trim();
      password = mEditPassword.getText().toString().trim();
      if (!username.isEmpty() && !password.isEmpty())
      {
        startLogin(username, password);
      } else
      {
        Toast.makeText(LoginActivity.this, "Both Username and Password are required.", Toast.LENGTH_LONG).show();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The Facebook SDK is initialised before app-activation logging is turned on for it.
    FacebookSdk.sdkInitialize(getApplicationContext());
    AppEventsLogger.activateApp(this);
    setContentView(R.layout.activity_login);

    // activeUser must exist before initializeViews and setTagline, since the forgot-password
    // handler and the tagline index both read from it.
    activeUser = new ZalravanUser(this);
    initializeViews();
    setTagline();
    // A count of zero means setUserInfo, which leaves the count at one or more, has not yet run
    // for the stored user.
    if (activeUser.getLoginCount() == 0)
    {
      firebaseAnalytics.logEvent("First_Login", null);
    }
    AppLovinSdk.initializeSdk(this);
  }

  private void initializeViews()
  {
    mEditUsername = (EditText) findViewById(R.id.etUsername);
    mEditPassword = (EditText) findViewById(R.id.etPassword);

    Button loginButton = (Button) findViewById(R.id.btnLogin);
    loginButton.setOnClickListener(loginClickListener);

    View btnNewUser = findViewById(R.id.btnNewUser);
    btnNewUser.setOnClickListener(newUserClickListener);

    cbSaveUsername = (CheckBox) findViewById(R.id.cbSaveUsername);
    cbSavePassword = (CheckBox) findViewById(R.id.cbSavePassword);

    View forgotPwd = findViewById(R.id.forgotPassword);
    forgotPwd.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // The typed text is stored untrimmed, unlike the login path, so the reset screen can start
        // from it.
        activeUser.setUsername(mEditUsername.getText().toString());
        ForgotPwdActivity.start(LoginActivity.this, true);
      }
    });
  }

  /**
   * Refills a field only when its save flag is on and the stored value is non-empty; otherwise the
   * field keeps its text. It runs on every resume, so returning from another screen restores saved
   * credentials.
   */
  private void updateInputs()
  {
    if (activeUser.getSaveUsername() && !activeUser.getUsername().isEmpty())
    {
      mEditUsername.setText(activeUser.getUsername());
    }

    if (activeUser.getSavePassword() && !activeUser.getPassword().isEmpty())
    {
      mEditPassword.setText(activeUser.getPassword());
    }

    cbSaveUsername.setChecked(activeUser.getSaveUsername());
    cbSavePassword.setChecked(activeUser.getSavePassword());
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    updateInputs();
  }

  private void setTagline()
  {
    TextView tagline = (TextView) findViewById(R.id.tagline);
    String[] taglines = getResources().getStringArray(R.array.taglines);
    // The result indexes the array directly, so it must fall in 0 to length-1 for the array length
    // passed in.
    int taglineIdx = activeUser.getNextTagLineIdx(taglines.length);
    tagline.setText(taglines[taglineIdx]);
  }

  //Start login
  protected void startLogin(String username, String password)
  {
    // The bar is hidden in authCallback on both response and failure, and again when the
    // couple-info call completes.
    showProgressBar();
    AuthTypes.AuthCred credentials = new AuthTypes.AuthCred();
    credentials.password = password;
    credentials.username = username;

    Call<AuthTypes.AuthResponse> call = service.authenticate(credentials);
    call.enqueue(authCallback);

  }

  /**
   * Shared by every login attempt, including the automatic one after a password reset.
   */
  retrofit2.Callback<AuthTypes.AuthResponse> authCallback = new retrofit2.Callback<AuthTypes.AuthResponse>()
  {
    @Override
    public void onResponse(Call<AuthTypes.AuthResponse> call, Response<AuthTypes.AuthResponse> response)
    {
      hideProgressBar();
      AuthTypes.AuthResponse body = response.body();
      // Retrofit leaves the body null for non-2xx responses, so those are reported as a generic
      // server error.
      if (body != null)
      {
        if (body.error != null)
        {
          Toast.makeText(LoginActivity.this, body.error.message, Toast.LENGTH_LONG).show();
          Log.w("zalravan", String.format(Locale.US, "%s - %s (%d)", "login auth", body.error.reason, body.error.code));
          firebaseAnalytics.logEvent("Login_Failed", null);
        }
        else
        {
          loginSuccess(body.apiKey);
        }
      }
      else
      {
        Toast.makeText(LoginActivity.this, "Server Error", Toast.LENGTH_LONG).show();
      }
    }

    @Override
    public void onFailure(Call<AuthTypes.AuthResponse> call, Throwable t)
    {
      hideProgressBar();
      Toast.makeText(LoginActivity.this, "Server Error", Toast.LENGTH_LONG).show();
      Crashlytics.logException(t);
      firebaseAnalytics.logEvent("Login_Failed", null);
    }
  };

  //Called after authentication at api
  private void loginSuccess(String apiKey)
  {
    // The checkbox states are saved at each successful login, so unchecking a box stops
    // updateInputs from refilling that field on later resumes.
    boolean saveUname = cbSaveUsername.isChecked();
    boolean savePass = cbSavePassword.isChecked();
    activeUser.setSaveUsername(saveUname);
    activeUser.setSavePassword(savePass);

    if (username.equals(activeUser.getUsername()))
    {
      sameUser = true;
    }
    else
    {
      sameUser = false;
    }

    activeUser.setUsername(username);
    // With save-password off, the password is not written here; updateInputs only refills the
    // field while that flag is on.
    if (savePass)
    {
      activeUser.setPassword(password);
    }
    activeUser.setApiKey(apiKey);

    Call<Personalize.UserInfoResponse> call = service.getUserInfo(activeUser.getApiKey());
    call.enqueue(new retrofit2.Callback<Personalize.UserInfoResponse>()
    {
      @Override
      public void onResponse(Call<Personalize.UserInfoResponse> call, Response<Personalize.UserInfoResponse> response)
      {
        // The follow-ups run only when checkForServiceError finds no problem. setUserInfo runs
        // first so the privacy flag is stored before getCoupleInfo can reach checkPrivacyPolicy.
        if (!checkForServiceError(response.body()))
        {
          setUserInfo(response.body().user);
          getCoupleInfo();
          checkNotifications();
        }
      }

      @Override
      public void onFailure(Call<Personalize.UserInfoResponse> call, Throwable t)
      {
        Crashlytics.logException(t);
        Toast.makeText(LoginActivity.this, "Server Error", Toast.LENGTH_LONG).show();
      }
    });

    // The push token is registered right after authentication, without waiting for the user-info
    // reply.
    String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    ZalravanInstanceIDService.registerForNotifications(refreshedToken, this);

    firebaseAnalytics.logEvent("Login_Successful", null);
  }

  /**
   * Fetches menu notification counts into activeUser.notifications; errors are only logged and
   * never affect navigation.
   */
  private void checkNotifications()
  {
    Call<ZalravanTypes.NotificationResponse> notificationCall = service.getMenuNotifications(activeUser.getApiKey());
    notificationCall.enqueue(new retrofit2.Callback<ZalravanTypes.NotificationResponse>()
    {
      @Override
      public void onResponse(Call<ZalravanTypes.NotificationResponse> call, Response<ZalravanTypes.NotificationResponse> response)
      {
        ZalravanTypes.NotificationResponse notificationResponse = response.body();
        if (notificationResponse != null)
        {
          if (notificationResponse.error != null)
          {
            Log.e("LoginActivity", "Server error getting main menu notifications: " + notificationResponse.error.reason);
          }
          else
          {
            activeUser.notifications.update(notificationResponse);
          }
        }
      }

      @Override
      public void onFailure(Call<ZalravanTypes.NotificationResponse> call, Throwable t)
      {
        Crashlytics.logException(t);
      }
    });
  }

  /**
   * Gets relationship information.  If no accepted relationship is found, the invitations are checked.
   */
  private void getCoupleInfo()
  {
    Call<ZalravanTypes.CoupleResponse> call = service.coupleInfo(activeUser.getApiKey());
    call.enqueue(new retrofit2.Callback<ZalravanTypes.CoupleResponse>()
    {
      @Override
      public void onResponse(Call<ZalravanTypes.CoupleResponse> call, Response<ZalravanTypes.CoupleResponse> response)
      {
        // Hides the bar whatever the outcome, since this call ends the part of the chain the bar
        // tracks.
        hideProgressBar();

        ZalravanTypes.CoupleResponse coupleResponse = response.body();
        if (coupleResponse != null)
        {
          if (coupleResponse.error != null)
          {
            //No accepted relationship found
            if (coupleResponse.error.code == ZalravanTypes.ERR_NO_COUPLE)
            {
              activeUser.deletePartner();
              checkInviteStatus();
            }
            else
            {
              Toast.makeText(LoginActivity.this, coupleResponse.error.message, Toast.LENGTH_LONG).show();
            }
          }
          else
          {
            // With a relationship found, the couple is stored and navigation proceeds directly.
            activeUser.setCouple(coupleResponse.couple);
            checkPrivacyPolicy();
          }
        }
      }

      @Override
      public void onFailure(Call<ZalravanTypes.CoupleResponse> call, Throwable t)
      {
        Crashlytics.logException(t);
        hideProgressBar();
      }
    });
  }

  /**
   * Gets sent, received invitations.  If there is a received invitation, we give the user a chance to accept or decline.
   * If there is a sent invitation, show the user a toast with the person it has been sent to.  If there is nothing, don't say anything.
   */
  private void checkInviteStatus()
  {
    Call<ZalravanTypes.InviteStatusResponse> call = service.getStatus(activeUser.getApiKey());
    call.enqueue(new retrofit2.Callback<ZalravanTypes.InviteStatusResponse>()
    {
      @Override
      public void onResponse(Call<ZalravanTypes.InviteStatusResponse> call, Response<ZalravanTypes.InviteStatusResponse> response)
      {
        ZalravanTypes.InviteStatusResponse status = response.body();

        if (!checkForServiceError(status))
        {
          ZalravanTypes.Invite receivedInvite = status.invites.getReceivedInvite();
          if (status.invites.getReceivedInvite() != null)
          {
            // Navigation then waits for the invite screen's result in onActivityResult instead of
            // calling checkPrivacyPolicy here.
            InviteReceivedActivity.start(LoginActivity.this, receivedInvite);
          }
          else if (status.invites.sent.size() > 0)
          {
            // Only the first sent invite is recorded as pending and named in the toast.
            ZalravanTypes.Invite invite = status.invites.sent.get(0);
            activeUser.setPendingId(invite.id);
            activeUser.setPendingUsername(invite.toUser.username);
            ZalravanToast.showToast(LoginActivity.this, R.string.invite_not_yet_accepted, invite.toUser.username);
            checkPrivacyPolicy();
          }
          else
          {
            checkPrivacyPolicy();
          }
        }
      }

      @Override
      public void onFailure(Call<ZalravanTypes.InviteStatusResponse> call, Throwable t)
      {
        Toast.makeText(LoginActivity.this, "Server Error", Toast.LENGTH_LONG).show();
      }
    });
  }

  protected void checkPrivacyPolicy()
  {
    // Reads the flag that setUserInfo stored from the server's privacy_policy field.
    if (activeUser.getPrivacyPolicy())
    {
      startActivityRefreshTask(IdeaTilesActivity.class);
    }
    else
    {
      ConsentActivity.start(this);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Both branches require RESULT_OK, so backing out of either screen leaves the user on the
    // login form.
    if (resultCode == RESULT_OK && requestCode == InviteReceivedActivity.REQUEST_CODE)
    {
      String inviteId = data.getStringExtra("invite_id");
      boolean acceptPressed = data.getBooleanExtra("accepted", false);
      ZalravanTypes.InviteResponseRequest request = new ZalravanTypes.InviteResponseRequest();
      request.inviteId = inviteId;
      // A missing "accepted" extra defaults to false and so sends "decline".
      request.response = (acceptPressed) ? "accept" : "decline";

      Call<ZalravanTypes.InviteResponse> call = service.respondToInvite(request, activeUser.getApiKey());
      call.enqueue(new retrofit2.Callback<ZalravanTypes.InviteResponse>()
      {
        @Override
        public void onResponse(Call<ZalravanTypes.InviteResponse> call, Response<ZalravanTypes.InviteResponse> response)
        {
          // The error check only reports a problem; getCoupleInfo runs either way, so the couple
          // state is re-read whatever the reply.
          checkForServiceError(response.body());
          getCoupleInfo();
        }

        @Override
        public void onFailure(Call<ZalravanTypes.InviteResponse> call, Throwable t)
        {
          Toast.makeText(LoginActivity.this, "Server Error", Toast.LENGTH_LONG).show();
        }
      });
    }
    // a new password was set; ForgotPwdActivity stored it with the username
    if (resultCode == RESULT_OK && requestCode == ForgotPwdActivity.REQUEST_CODE)
    {
      //We have a valid username and password so we can authenticate and then go into the app.
      username = activeUser.getUsername();
      // The fields are refreshed as well as passed on, because loginSuccess compares and stores
      // the fields, not the startLogin arguments.
      password = activeUser.getPassword();
      startLogin(activeUser.getUsername(), activeUser.getPassword());
    }
  }

  //Stores the user info from the server and updates the login count.
  private void setUserInfo(Personalize.UserInfo info)
  {
    // These two flags come straight from the server on every login, overwriting the stored values.
    activeUser.setHasOnboarded(info.is_personalized);
    activeUser.setPrivacyPolicy(info.privacy_policy);

    // An absent or empty partner name leaves any stored display name unchanged.
    if (info.partner_name != null && !info.partner_name.isEmpty())
    {
      activeUser.setPartnerDisplayName(info.partner_name);
    }

    // For example, the same user logging in with a stored count of 3 gets 4, while a different
    // user gets 1 and a prompt count reset to 0.
    if (sameUser)
    {
      activeUser.incLoginCount();
    }
    else
    {
      activeUser.setLoginCount(1);
      activeUser.setPromptCount(0);
    }
  }
}
