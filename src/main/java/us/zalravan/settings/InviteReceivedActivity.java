/*
 * Started through start with the invite id and the sender's username in the intent; onCreate shows
 * the sender and wires the two buttons, and each button ends the screen through answer, which
 * copies the id back into the result so the caller can match the reply to its invite.
 */
package us.zalravan.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import us.zalravan.ZalravanActivity;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.ZalravanTypes;

/**
 * Shows who invited the user to pair and lets them accept or decline. The answer goes back to the
 * caller as the result (extras "invite_id" and "accepted"); the caller sends it to the server.
 */
public class InviteReceivedActivity extends ZalravanActivity {

    /**
     * start passes this to startActivityForResult, so the reply reaches the caller's
     * onActivityResult under this code.
     */
    public static final int REQUEST_CODE = 986;
    private static final String EXTRA_INVITE_ID = "invite_id";
    private static final String EXTRA_FROM = "from_username";

    public static void start(Activity activity, ZalravanTypes.Invite invite) {
        // invite.fromUser must not be null, or reading its username throws.
        Intent intent = new Intent(activity, InviteReceivedActivity.class)
                .putExtra(EXTRA_INVITE_ID, invite.id)
                .putExtra(EXTRA_FROM, invite.fromUser.username);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_received);

        ((TextView) findViewById(R.id.inviteFrom)).setText(
                getString(R.string.invite_received, getIntent().getStringExtra(EXTRA_FROM)));
        findViewById(R.id.acceptInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
        findViewById(R.id.declineInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
    }

    private void answer(boolean accepted) {
        // Both choices return RESULT_OK and differ only in the accepted extra; leaving with Back
        // sets no result, so the caller gets RESULT_CANCELED.
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_INVITE_ID, getIntent().getStringExtra(EXTRA_INVITE_ID))
                .putExtra("accepted", accepted));
        finish();
    }
}
