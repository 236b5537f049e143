/*
 * Opens every activity the manifest declares and checks that it shows its layout and stays open.
 * activities reads the manifest and yields one run per activity, labelled with the class's simple
 * name. Each run logs in a freshly signed-up user and puts one match in the matches list shown to
 * MatchesActivity. It then adds the extras that the few screens reading them expect before opening
 * the screen.
 */
package us.zalravan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import us.zalravan.ideas.BlocksActivity;
import us.zalravan.ideas.QuestionsActivity;
import us.zalravan.kinduforcouples.R;
import us.zalravan.matches.MatchDetailActivity;
import us.zalravan.matches.MatchHolder;
import us.zalravan.matches.MatchesActivity;
import us.zalravan.services.Match;
import us.zalravan.services.TileTypes;
import us.zalravan.settings.HtmlTextActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Every activity of the manifest opens, started as the app starts it, and shows its layout: no
 * missing resource, inflation or class-cast error.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensTest extends AppTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> activities() throws Exception {
        List<Object[]> activities = new ArrayList<>();
        // A relative path, resolved against the working directory, so the tests must run from the
        // module folder.
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
        for (int i = 0; i < nodes.getLength(); i++) {
            String name = ((Element) nodes.item(i)).getAttribute("android:name");
            // "us.zalravan.settings.HtmlTextActivity" gives "HtmlTextActivity"; a name without a
            // dot keeps its whole text, since lastIndexOf returns -1.
            activities.add(new Object[]{name.substring(name.lastIndexOf('.') + 1), name});
        }
        return activities;
    }

    private final Class<? extends Activity> activity;

    /**
     * name only labels the run in reports; the class is loaded from className, which must be fully
     * qualified for Class.forName.
     */
    public ScreensTest(String name, String className) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if a manifest entry is not an Activity.
        activity = Class.forName(className).asSubclass(Activity.class);
    }

    @Test
    public void opensWithItsLayout() {
        // The user is signed up on the server first, so screens that load data on open have a
        // valid API key.
        loggedIn("robin", signUp("robin", "pw"));
        // Cleared first so the list holds exactly one match, whichever run came before.
        MatchesActivity.currentlyShownList.clear();
        Match match = new Match("Go dancing");
        match.stats = new Match.Stats();
        MatchesActivity.currentlyShownList.add(new MatchHolder(match));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        if (activity == BlocksActivity.class) {
            TileTypes.Tile tile = new TileTypes.Tile();
            tile.id = 6;
            tile.name = "New Ideas";
            intent.putExtra("tile", new Gson().toJson(tile));
        } else if (activity == QuestionsActivity.class) {
            intent.putExtra(QuestionsActivity.ARG_PACK_NAME, "starter.basics")
                    .putExtra(QuestionsActivity.ARG_PACK_TITLE, "Starter");
        } else if (activity == HtmlTextActivity.class) {
            intent.putExtra("titleId", R.string.privacy_policy).putExtra("textId", R.string.delete_account_html);
        } else if (activity == MatchDetailActivity.class) {
            // Index 0 is the one match put in the list above.
            intent = MatchDetailActivity.getIntent(RuntimeEnvironment.getApplication(), 0);
        } else if (activity.getSimpleName().equals("InviteReceivedActivity")) {
            intent.putExtra("invite_id", "1").putExtra("from_username", "sam");
        }

        Activity screen = open(activity, intent);
        View content = screen.findViewById(android.R.id.content);
        // Both shown and holding at least one child, so an empty content view fails too.
        assertTrue(activity.getSimpleName() + " shows nothing", content.isShown()
                && ((ViewGroup) content).getChildCount() > 0);
        // A screen that finished itself during setup would otherwise pass the check above.
        assertFalse(activity.getSimpleName() + " closed itself", screen.isFinishing());
    }
}
