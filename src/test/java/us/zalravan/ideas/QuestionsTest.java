/*
 * Drives the questions screen for a signed-up couple. openPack logs in as ann and starts the
 * screen with the pack name, title, shareable and daily extras. The until helpers wait for a
 * question page, the completed page, or ann's stored answers on the server. Each test must set
 * keys through signUpCouple before openPack or untilAnswersOnServer read it. In these tests the
 * yes, no and maybe buttons store the answers "1", "0" and "2".
 */
package us.zalravan.ideas;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import us.zalravan.AppTest;
import us.zalravan.kinduforcouples.R;
import us.zalravan.matches.MatchesActivity;
import us.zalravan.services.Question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8: answering a pack, its completion, sharing it, and a pack with ads.
 */
public class QuestionsTest extends AppTest {

    /**
     * Keys from signUpCouple: index 0 is ann, who answers, and index 1 is ben.
     */
    private String[] keys;

    /**
     * Ann, paired with Ben, opens a pack as its tile's grid opens it.
     */
    private QuestionsActivity openPack(String pack, boolean shareable, boolean daily) {
        loggedIn("ann", keys[0], "ben");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionsActivity.class)
                .putExtra(QuestionsActivity.ARG_PACK_NAME, pack)
                .putExtra(QuestionsActivity.ARG_PACK_TITLE, pack)
                .putExtra(QuestionsActivity.ARG_PACK_SHAREABLE, shareable)
                .putExtra(QuestionsActivity.ARG_PACK_DAILY, daily);
        return open(QuestionsActivity.class, intent);
    }

    private static void untilQuestion(final QuestionsActivity screen, final int position) {
        until("question " + position, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager questions = (ViewPager) screen.findViewById(R.id.pagerQuestions);
                // A question is ready only when the pager has pages, sits on the given position
                // and yes is enabled, so no click is sent while the screen is still loading.
                return questions.getAdapter().getCount() > 0 && questions.getCurrentItem() == position
                        && screen.findViewById(R.id.btnAnswerYes).isEnabled();
            }
        });
    }

    private static void untilCompleted(final QuestionsActivity screen) {
        until("the completed page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // seeMatches is looked up on every poll and null-checked, because it is absent
                // until the completed page is built.
                return screen.findViewById(R.id.seeMatches) != null && screen.findViewById(R.id.seeMatches).isShown();
            }
        });
    }

    private void untilAnswersOnServer(final String pack, final String... expected) {
        until("answers " + Arrays.toString(expected), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> answers = new ArrayList<>();
                // Collects ann's answers in question order, with null for unanswered questions.
                for (Question question : AppTest.call(api().getQuestionBlock(pack, keys[0])).questions) {
                    answers.add(question.answer);
                }
                return answers.equals(Arrays.asList(expected));
            }
        });
    }

    @Test
    public void answeringResumesAtTheFirstOpenQuestionCompletesAndSharesThePack() {
        keys = signUpCouple("ann", "ben");
        // Answering the first question beforehand makes the screen resume at position 1.
        answer(keys[0], "1", "1");
        QuestionsActivity screen = openPack("starter.basics", true, false);

        untilQuestion(screen, 1);
        screen.findViewById(R.id.btnAnswerMaybe).performClick();
        untilQuestion(screen, 2);
        screen.findViewById(R.id.btnAnswerNo).performClick();

        // The earlier yes becomes "1", maybe "2" and no "0".
        untilAnswersOnServer("starter.basics", "1", "2", "0");
        untilCompleted(screen);
        assertTrue(server.requests().contains(
                "POST question/block/notification/complete {\"question_block_key\":\"starter.basics\"}"));

        // The completion dialog's purchase button shares the pack, which was opened as shareable.
        ShadowDialog.getLatestDialog().findViewById(R.id.purchase).performClick();
        untilToast("Pack shared");
        assertTrue(server.requests().contains("POST question/block/share/starter.basics"));

        screen.findViewById(R.id.seeMatches).performClick();
        assertEquals(MatchesActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Opening matches also finishes the questions screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePackCompletesOnceWhenItsLastOpenQuestionIsAnswered() {
        keys = signUpCouple("ann", "ben");
        QuestionsActivity screen = openPack("starter.basics", true, false);
        String completed = "POST question/block/notification/complete {\"question_block_key\":\"starter.basics\"}";

        untilQuestion(screen, 0);
        ((ViewPager) screen.findViewById(R.id.pagerQuestions)).setCurrentItem(2);
        screen.findViewById(R.id.btnAnswerYes).performClick();
        untilAnswersOnServer("starter.basics", null, null, "1");
        assertFalse(server.requests().contains(completed));

        ((ViewPager) screen.findViewById(R.id.pagerQuestions)).setCurrentItem(0);
        screen.findViewById(R.id.btnAnswerYes).performClick();
        untilQuestion(screen, 1);
        screen.findViewById(R.id.btnAnswerNo).performClick();
        untilCompleted(screen);
        // Answers given after completion still reach the server, turning the last answer to maybe,
        // yet the frequency check below allows only one completion request.
        screen.findViewById(R.id.btnAnswerNo).performClick();
        screen.findViewById(R.id.btnAnswerMaybe).performClick();
        untilAnswersOnServer("starter.basics", "1", "0", "2");
        assertEquals(1, Collections.frequency(server.requests(), completed));
    }

    @Test
    public void aCompletedDailyPackOffersMoreDecksThenMoreIdeas() {
        keys = signUpCouple("ann", "ben");
        QuestionsActivity screen = openPack("daily.deck.one", false, true);

        untilQuestion(screen, 0);
        screen.findViewById(R.id.btnAnswerYes).performClick();
        untilQuestion(screen, 1);
        screen.findViewById(R.id.btnAnswerYes).performClick();
        untilCompleted(screen);
        untilAnswersOnServer("daily.deck.one", "1", "1");

        // The completion dialog is dismissed with got_it first; answerMore must then open the idea
        // tiles.
        ShadowDialog.getLatestDialog().findViewById(R.id.got_it).performClick();
        screen.findViewById(R.id.answerMore).performClick();
        assertEquals(IdeaTilesActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPackWithAdsShowsThemAndReportsThemViewed() {
        keys = signUpCouple("ann", "ben");
        QuestionsActivity screen = openPack("spice.warmup", false, false);

        until("the ads viewed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests().contains("PUT question/ads/viewed/spice.warmup");
            }
        });
        // After the viewed report, the server's copy of the pack must have an ad_count of 0.
        assertEquals(0, call(api().getQuestionBlockWithAds("spice.warmup", keys[0])).ad_count);
        // The ad loading overlay must be hidden once the ads are viewed.
        assertTrue(!screen.findViewById(R.id.adLoadingScreen).isShown());

        untilQuestion(screen, 0);
        // Three yes answers, idling the main looper after each so the pager moves on before the
        // next click.
        for (int question = 0; question < 3; question++) {
            screen.findViewById(R.id.btnAnswerYes).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        untilCompleted(screen);
        untilAnswersOnServer("spice.warmup", "1", "1", "1");
    }
}
