/*
 * Screen that shows a title and an HTML body, taken either from a string resource or downloaded
 * from a URL. The two start overloads both fill the titleId, textId and url extras. onCreate uses
 * the resource when textId is positive; otherwise a non-empty url triggers a download. titleId
 * also serves as the screen name.
 */
package us.zalravan.settings;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.Html;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Response;

import us.zalravan.ZalravanActivity;
import us.zalravan.appbar.ZalravanAppBarTitle;
import us.zalravan.kinduforcouples.R;
import us.zalravan.kinduforcouples.databinding.ActivityHtmlTextBinding;

public class HtmlTextActivity extends ZalravanActivity {

    ActivityHtmlTextBinding binding;
    /**
     * Kept as a field because getScreenName returns it after onCreate.
     */
    int titleId;

    public static void start(Context context,
                             @StringRes int titleId,
                             @StringRes int textId) {
        Intent intent = new Intent(context, HtmlTextActivity.class);
        intent.putExtra("titleId", titleId);
        intent.putExtra("textId", textId);
        // An empty url together with a real textId always takes the resource branch.
        intent.putExtra("url","");
        context.startActivity(intent);
    }

    public static void start(Context context,
                             @StringRes int titleId,
                             String url) {
        Intent intent = new Intent(context, HtmlTextActivity.class);
        intent.putExtra("titleId", titleId);
        // A textId of 0 makes onCreate skip the resource branch and load from the url.
        intent.putExtra("textId", 0);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_html_text);
        // When launched without extras, the title and body stay empty and titleId stays 0.
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            titleId = extras.getInt("titleId");
            binding.setAppBar(ZalravanAppBarTitle.supportBar(this, titleId, binding.appBar.toolbar));
            int textId = extras.getInt("textId");
            String url = extras.getString("url", "");

            // For example, start(ctx, title, R.string.x) shows the resource. start(ctx, title,
            // someUrl) has textId 0, so it downloads someUrl; an empty url shows nothing.
            if (textId > 0) {
                binding.privacyPolicyBody.setText(Html.fromHtml(getString(textId)));
            } else if (!url.isEmpty()) {
                loadFromUrl(url);
            }
        }
    }

    /**
     * The body arrives as a raw String. A null body, as on an unsuccessful HTTP response, leaves
     * the view empty, and a network failure is only logged.
     */
    protected void loadFromUrl(String url) {
        service.htmlUrl(url).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String html = response.body();
                if (html != null) {
                    binding.privacyPolicyBody.setText(Html.fromHtml(html));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Crashlytics.logException(t);
            }
        });
    }

    @Override
    protected int getScreenName() {
        // Returns 0 when the activity was started without extras.
        return titleId;
    }
}
