/*
 * Registers a new account and then sends the user into password-question setup. When the username
 * field loses focus, its availability is checked. The create button validates the three fields and
 * the consent checkbox locally, then posts the credentials. On success the stored user data is
 * replaced with the new username, password and API key, and the push token is registered. The
 * privacy-policy confirmation call follows, and PwdQuestionActivity opens whether that call
 * succeeds or fails. Local and transport errors go to an inline error text, while server-reported
 * registration errors appear as toasts.
 */
package us.zalravan.onboarding;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

import us.zalravan.ZalravanActivity;
import us.zalravan.ZalravanToast;
import us.zalravan.ZalravanUser;
import us.zalravan.gcm.ZalravanInstanceIDService;
import us.zalravan.kinduforcouples.R;
import us.zalravan.kinduforcouples.databinding.ActivityNewUserBinding;
import us.zalravan.services.AuthTypes;
import us.zalravan.services.ZalravanTypes;
import us.zalravan.settings.HtmlTextActivity;

/**
 * Activity associated with new users.  This is where they sign up and get into the app.
 */
public class NewUserActivity extends ZalravanActivity
{
  private static final String TAG = "NewUserActivity";
  ActivityNewUserBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_new_user);

    Button createAccountBtn = (Button) findViewById(R.id.createAccount);
    createAccountBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        sendRegistration();
      }
    });

    // The check runs only when the field loses focus, not on each keystroke.
    binding.etUsername.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      @Override
      public void onFocusChange(View view, boolean hasFocus)
      {
        Log.d("devtag", "mmmmm");
        if (!hasFocus)
        {
          checkUserName();
        }
      }
    });
  }

  private void checkUserName()
  {
    // Sent untrimmed, unlike the value later used for registration.
    final String userName = binding.etUsername.getText().toString();
    service.checkUserName(userName).enqueue(new retrofit2.Callback<AuthTypes.UserNameCheck>()
    {
      @Override
      public void onResponse(Call<AuthTypes.UserNameCheck> call, Response<AuthTypes.UserNameCheck> response)
      {
        // A taken name shows a toast and returns focus to the field. A network failure is ignored,
        // so the register reply has the final say.
        if (!checkForServiceError(response.body()))
        {
          if (!response.body().available)
          {
            ZalravanToast.showImpactToast(NewUserActivity.this, userName + " is already taken");
            binding.etUsername.requestFocus();
          }
        }
      }

      @Override
      public void onFailure(Call<AuthTypes.UserNameCheck> call, Throwable t)
      {

      }
    });
  }

  /**
   * Method responsible for sending credentials to server and registering as a new user.
   */
  private void sendRegistration()
  {
    // Hides any earlier error so only the current attempt's message shows.
    clearError();
    final String username = binding.etUsername.getText().toString().trim();
    final String pass = binding.etPassword.getText().toString().trim();
    String confirmPass = binding.etConfirmPass.getText().toString().trim();

    // Checks run in order and stop at the first failure: empty fields, then mismatch, then missing
    // consent. With an empty confirm field, the message is about required fields even if the
    // passwords differ.
    if (username.isEmpty() || pass.isEmpty() || confirmPass.isEmpty())
    {
      setError(R.string.all_fields_required);
      return;
    }

    // Compared after trimming, so "abc " and "abc" match.
    if (!pass.equals(confirmPass))
    {
      setError(R.string.passwords_no_match);
      return;
    }

    if (!binding.consentYes.isChecked())
    {
      setError(R.string.consent_error);
      return;
    }

    // The dialog is closed first in both callbacks.
    openProgressDialog(R.string.registering);

    AuthTypes.AuthCred credentials = new AuthTypes.AuthCred();
    credentials.password = pass;
    credentials.username = username;

    Call<AuthTypes.AuthResponse> call = service.register(credentials);
    call.enqueue(new retrofit2.Callback<AuthTypes.AuthResponse>()
    {
      @Override
      public void onResponse(Call<AuthTypes.AuthResponse> call, Response<AuthTypes.AuthResponse> response)
      {

        closeProgressDialog();
        AuthTypes.AuthResponse body = response.body();
        if (body != null)
        {
          if (body.error != null)
          {
            Toast.makeText(NewUserActivity.this, body.error.message, Toast.LENGTH_LONG).show();
            Log.w("zalravan", String.format(Locale.US, "%s - %s (%d)", "login auth", body.error.reason, body.error.code));
          }
          else
          {
            // username and pass are final so this callback can pass the exact submitted values on.
            registerSuccess(username, pass, body.apiKey);
          }
        }
        else
        {
          setError("Server Error");
        }
      }

      @Override
      public void onFailure(Call<AuthTypes.AuthResponse> call, Throwable t)
      {
        closeProgressDialog();
        setError("Server Error");
      }
    });
  }

  private void setError(@StringRes int messageRes)
  {
    setError(getString(messageRes));
  }

  /**
   * The text stays visible until clearError runs at the next submit.
   */
  private void setError(String message)
  {
    binding.errorText.setText(message);
    binding.errorText.setVisibility(View.VISIBLE);
  }

  private void clearError()
  {
    binding.errorText.setVisibility(View.GONE);
  }

  /**
   * Called upon successful registration.  Stores the credentials, registers for notifications and confirms the privacy policy.
   */
  private void registerSuccess(String username, String password, String apiKey)
  {
    // Stored data is cleared first, then the new credentials and key are written in its place.
    ZalravanUser user = new ZalravanUser(this);
    user.clearUserData();
    user.setUsername(username);
    user.setPassword(password);
    user.setApiKey(apiKey);

    String token = FirebaseInstanceId.getInstance().getToken();
    ZalravanInstanceIDService.registerForNotifications(token, this);

    privacyConfirm();
  }

  public void privacyConfirm()
  {
    retrofit2.Call<ZalravanTypes.ZalravanResponse> privacyConfirmCall = service.privacyConfirm(activeUser.getApiKey());
    privacyConfirmCall.enqueue(new retrofit2.Callback<ZalravanTypes.ZalravanResponse>()
    {
      @Override
      public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response)
      {
        if (!checkForServiceError(response.body()))
        {
          activeUser.setPrivacyPolicy(true);
        }

        // The next screen opens regardless of the check result; only the stored privacy flag
        // depends on it.
        PwdQuestionActivity.start(NewUserActivity.this, true);
      }

      @Override
      public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t)
      {
        // A network failure is treated as confirmed locally, and the flow continues to the same
        // screen.
        activeUser.setPrivacyPolicy(true);
        PwdQuestionActivity.start(NewUserActivity.this, true);
      }
    });
  }

  /**
   * The View parameter matches the signature Android requires for a layout onClick handler; the
   * privacy policy text opens with its title resource.
   */
  public void onPrivacyView(View view)
  {
    String url = "https://api.sample-host.example/api/v4/privacy_policy";
    HtmlTextActivity.start(this, R.string.privacy_policy, url);
  }

  @Override
  protected int getScreenName()
  {
    return R.string.screen_name_sign_up;
  }
}
