package us.zalravan;

import android.app.Activity;
import android.content.Intent;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import us.zalravan.services.AuthTypes;
import us.zalravan.services.Match;
import us.zalravan.services.Question;
import us.zalravan.services.ZalravanApiService;
import us.zalravan.services.ZalravanServiceGenerator;
import us.zalravan.services.ZalravanTypes;
import us.zalravan.stubs.server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: each test gets a fresh stand-in server on a free loopback port, and the
 * app is pointed at it by its server setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public abstract class AppTest {

    /**
     * A server named on the command line (the README's start command) is used as it is.
     */
    private static final String GIVEN_SERVER = System.getProperty(ZalravanServiceGenerator.API_URL_PROPERTY);

    protected StubServer server;

    @Before
    public void startServer() {
        if (GIVEN_SERVER == null) {
            server = new StubServer(Paths.get("stubs/content.json"));
            server.start(0);
            System.setProperty(ZalravanServiceGenerator.API_URL_PROPERTY, server.baseUrl());
        }
    }

    /**
     * Activities a test opened and left in the foreground are paused after it, as leaving them
     * does, so that they stop listening for notification broadcasts.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @After
    public void leaveTheOpenScreens() {
        for (ActivityController<?> controller : OPENED) {
            Activity activity = controller.get();
            if (activity instanceof LifecycleOwner && ((LifecycleOwner) activity).getLifecycle()
                    .getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                controller.pause();
            }
        }
        OPENED.clear();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            System.clearProperty(ZalravanServiceGenerator.API_URL_PROPERTY);
        }
    }

    /**
     * Runs the main looper until the condition holds, as replies arrive from the server.
     */
    protected static void until(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("Timed out waiting for " + what);
                }
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    protected static void untilToast(final String text) {
        until("toast \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Waits for one of the app's own toasts (ZalravanToast.showImpactToast) with this text.
     */
    protected static void untilImpactToast(final String text) {
        until("impact toast \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Toast toast = ShadowToast.getLatestToast();
                return toast != null && toast.getView() instanceof TextView
                        && text.equals(((TextView) toast.getView()).getText().toString());
            }
        });
    }

    /**
     * Waits until every request the app has sent is answered, then runs the callbacks that the
     * answers posted to the main looper. Screens that load more than once as they open (Matches,
     * on start and on resume) are settled only after this.
     */
    protected static void untilAllAnswered() {
        try {
            Field client = ZalravanServiceGenerator.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            final Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
            until("every request answered", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the activity to start another one and returns the intent it started.
     */
    protected static Intent untilStarted(final Activity from, final Class<? extends Activity> expected) {
        final Intent[] started = new Intent[1];
        until(expected.getSimpleName() + " started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(from).getNextStartedActivity();
                if (next != null && next.getComponent().getClassName().equals(expected.getName())) {
                    started[0] = next;
                }
                return started[0] != null;
            }
        });
        return started[0];
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        OPENED.add(controller);
        return controller;
    }

    protected static <T extends Activity> T open(Class<T> activity, Intent intent) {
        return launch(activity, intent).get();
    }

    protected static <T extends Activity> T open(Class<T> activity) {
        return open(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    // The server's side of a test's set-up, through the app's own client.

    protected static ZalravanApiService api() {
        return ZalravanServiceGenerator.createService(ZalravanApiService.class);
    }

    protected static <T> T call(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static String signUp(String username, String password) {
        AuthTypes.AuthCred cred = new AuthTypes.AuthCred();
        cred.username = username;
        cred.password = password;
        return call(api().register(cred)).apiKey;
    }

    /**
     * Signs up both users and pairs them; returns their API keys.
     */
    protected static String[] signUpCouple(String first, String second) {
        String[] keys = {signUp(first, "secret1"), signUp(second, "secret2")};
        ZalravanTypes.InviteRequest invite = new ZalravanTypes.InviteRequest();
        invite.username = second;
        ZalravanTypes.InviteResponseRequest answer = new ZalravanTypes.InviteResponseRequest();
        answer.inviteId = call(api().inviteUser(invite, keys[0])).invite.id;
        answer.response = "accept";
        call(api().respondToInvite(answer, keys[1]));
        return keys;
    }

    /**
     * Answers every question of the pack with the given answer ("1" yes, "2" maybe, "0" no).
     */
    protected static void answerPack(String apiKey, String pack, String answer) {
        for (Question question : call(api().getQuestionBlock(pack, apiKey)).questions) {
            answer(apiKey, question.id, answer);
        }
    }

    protected static void answer(String apiKey, String questionId, String answer) {
        ZalravanTypes.Answer body = new ZalravanTypes.Answer();
        body.userAnswerableId = questionId;
        body.questionType = "Question";
        body.answer = answer;
        call(api().answerQuestion(body, apiKey));
    }

    protected static Match.UpdateRequest question(String id) {
        Match.UpdateRequest request = new Match.UpdateRequest();
        request.question_id = id;
        return request;
    }

    /**
     * The user's matches as the server has them, by question id.
     */
    protected static Map<String, Match> serverMatches(String apiKey) {
        Map<String, Match> matches = new HashMap<>();
        for (Match match : call(api().getAllMatches(apiKey)).matches) {
            matches.put(match.getQuestionIdString(), match);
        }
        return matches;
    }

    /**
     * Logs the app in as the given user, as a finished sign-in leaves it.
     */
    protected static ZalravanUser loggedIn(String username, String apiKey) {
        ZalravanUser user = new ZalravanUser(RuntimeEnvironment.getApplication());
        user.setUsername(username);
        user.setApiKey(apiKey);
        user.setPrivacyPolicy(true);
        user.setHasOnboarded(true);
        return user;
    }

    /**
     * Logs the app in as one of a couple, as sign-in leaves it after reading the couple.
     */
    protected static ZalravanUser loggedIn(String username, String apiKey, String partner) {
        ZalravanUser user = loggedIn(username, apiKey);
        ZalravanTypes.Couple couple = call(api().coupleInfo(apiKey)).couple;
        user.setPartnerId(couple.getPartner(username).id);
        user.setPartnerUsername(partner);
        user.setPairedDate(couple.coupledSince);
        return user;
    }
}
