/*
 * Shows one pack of questions in a pager that starts with one page. Page 0 is for answering the
 * questions, and page 1, the completion screen, exists only after packCompleted runs. The intent
 * built by start supplies the pack key, title, daily flag and share flag, and onCreate reads them
 * into fields that the pager and the menu use later. Choosing share opens a confirm dialog: Yes
 * sends the share request for packName and No shows an explanation dialog. The wildcard item logs
 * an analytics event and then opens the wildcard screen.
 */
package us.zalravan.ideas;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zalravan.ZalravanActivity;
import us.zalravan.appbar.ZalravanAppBarVM;
import us.zalravan.kinduforcouples.R;
import us.zalravan.kinduforcouples.databinding.ActivityQuestionsBinding;
import us.zalravan.services.ZalravanTypes;
import us.zalravan.services.TileTypes;

public class QuestionsActivity extends ZalravanActivity {

    /**
     * Intent extra keys that start writes and onCreate reads back. A caller that builds its own
     * intent must use these exact strings.
     */
    public static final String ARG_PACK_NAME = "pack name";
    public static final String ARG_PACK_TITLE = "pack title";
    public static final String ARG_PACK_DAILY = "is daily";
    public static final String ARG_PACK_SHAREABLE = "shareable";

    private boolean isDaily = false;
    /**
     * Controls the pager's page count. It only ever changes from false to true, inside
     * packCompleted.
     */
    private boolean isPackCompleted = false;
    ActivityQuestionsBinding binding;
    private PagerAdapter adapter;
    private String packName;
    /**
     * Read from the intent in onCreate and used by onPrepareOptionsMenu to show or hide the share
     * item.
     */
    public boolean shareable = false;

    /**
     * A Daily block opens as a daily pack. The block key becomes packName, which the questions
     * page and sharing both use.
     */
    public static void start(Context context, TileTypes.Block block) {
        Intent intent = new Intent(context, QuestionsActivity.class);
        intent.putExtra(ARG_PACK_NAME, block.key)
                .putExtra(ARG_PACK_SHAREABLE, block.shareable)
                .putExtra(ARG_PACK_DAILY, block.blockType == TileTypes.Block.Daily)
                .putExtra(ARG_PACK_TITLE, block.displayName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_questions);
        this.adapter = new PagerAdapter();
        binding.viewPager.setAdapter(adapter);

        Intent intent = getIntent();
        isDaily = intent.getBooleanExtra(ARG_PACK_DAILY, false);
        shareable = intent.getBooleanExtra(ARG_PACK_SHAREABLE, false);
        packName = intent.getStringExtra(ARG_PACK_NAME);

        // The app bar's info button opens the questions help screen.
        binding.setAppBar(new ZalravanAppBarVM(intent.getStringExtra(ARG_PACK_TITLE), true) {
            @Override
            public void onInfoClick() {
                startActivity(QuestionsHelpActivity.class);
            }

            @Override
            public void onEyeClick(boolean showOverlay) {

            }
        });

        setSupportActionBar(binding.appBar.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
    }

    /**
     * The steps must run in this order. Setting the flag and calling notifyDataSetChanged make
     * getCount return 2 before setCurrentItem(1) runs; otherwise page 1 would not exist yet to
     * move to. The pager stays disabled until the posted runnable runs on a later pass of the main
     * thread's message queue.
     */
    void packCompleted() {
        isPackCompleted = true;
        adapter.notifyDataSetChanged();
        binding.viewPager.setEnabled(false);
        binding.viewPager.setCurrentItem(1);
        binding.viewPager.post(new Runnable() {
            @Override
            public void run() {
                binding.viewPager.setEnabled(true);
            }
        });
    }

    /**
     * Creates pages on demand. getCount returns only 1 or 2, so getItem is only asked for position
     * 0 or 1.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter() {
            super(QuestionsActivity.this.getFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The answering page gets the pack key, not the display title.
                    return QuestionAnsweringFragment.newInstance(QuestionsActivity.this.packName);
                case 1:
                    // The completion page is told whether the pack was opened as a daily pack.
                    return PackCompletedFragment.newInstance(QuestionsActivity.this.isDaily);
                default:
                    throw new RuntimeException("`position` out of bounds: " + position);
            }
        }

        @Override
        public int getCount() {
            return isPackCompleted ? 2 : 1;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.new_wildcard:
                Bundle params = new Bundle();
                params.putString("item_category", "Questions");
                // Logs the event with item_category "Questions" before opening the wildcard
                // screen.
                firebaseAnalytics.logEvent("Wild_Card", params);
                WildcardActivity.start(this);
                return true;
            case R.id.share:
                sharePrompt();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pack, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared. The share item stays hidden unless the intent
        // marked the pack shareable.
        menu.findItem(R.id.share).setVisible(shareable);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Reuses the premium-pack popup layout with its heading, description and both buttons
     * relabelled as share text, so the "purchase" button means Yes and "cancel_purchase" means No
     * here. Each button dismisses the dialog before it acts.
     */
    public void sharePrompt() {
        View view = View.inflate(this, R.layout.popup_premium_pack_desc, null);
        ((TextView) view.findViewById(R.id.packName)).setText(R.string.share_pack);
        ((TextView) view.findViewById(R.id.packDesc)).setText(R.string.share_pack_msg);

        Button purchase = (Button) view.findViewById(R.id.purchase);
        purchase.setText(R.string.yes_share);
        Button cancel = (Button) view.findViewById(R.id.cancel_purchase);
        cancel.setText(R.string.no_share);

        final AlertDialog alert = new AlertDialog.Builder(this, R.style.ZalravanDialogTheme).setView(view).show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                noSharePrompt();
            }
        });

        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                QuestionsActivity.this.sharePack();
            }
        });
    }

    /**
     * Sends the share call for packName with the active user's API key. The request runs
     * asynchronously and its callbacks toast on this activity: "Pack shared" only when
     * checkForServiceError reports no error, and the generic error string when the request itself
     * fails.
     */
    void sharePack() {
        service.shareBlock(packName, activeUser.getApiKey()).enqueue(new Callback<ZalravanTypes.ZalravanResponse>() {
            @Override
            public void onResponse(Call<ZalravanTypes.ZalravanResponse> call, Response<ZalravanTypes.ZalravanResponse> response) {
                if (!checkForServiceError(response.body())) {
                    Toast.makeText(QuestionsActivity.this, "Pack shared", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ZalravanTypes.ZalravanResponse> call, Throwable t) {
                Toast.makeText(QuestionsActivity.this, R.string.error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Uses the same popup layout as sharePrompt, with the pack key as the heading, the no-share
     * explanation and a single "got it" button. The Yes button is hidden after the dialog is
     * already shown.
     */
    private void noSharePrompt() {
        View view = View.inflate(this, R.layout.popup_premium_pack_desc, null);
        ((TextView) view.findViewById(R.id.packName)).setText(packName);
        ((TextView) view.findViewById(R.id.packDesc)).setText(R.string.no_share_desc);

        Button purchase = (Button) view.findViewById(R.id.purchase);
        Button cancel = (Button) view.findViewById(R.id.cancel_purchase);
        cancel.setText(R.string.got_it);

        final AlertDialog alert = new AlertDialog.Builder(this, R.style.ZalravanDialogTheme).setView(view).show();
        purchase.setVisibility(View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    @Override
    protected int getScreenName() {
        // Reports the same screen name resource as QuestionsHelpActivity.
        return R.string.screen_name_questions;
    }
}
