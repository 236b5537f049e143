/*
 * Maps layout resource ids to view binding classes for the data binding runtime. A caller passes
 * an id from R.layout, and INTERNAL_LAYOUT_ID_LOOKUP turns it into a small internal number.
 * getDataBinder switches on that number, checks the root view's tag against the expected
 * "layout/<name>_0" string and builds the matching binding. getLayoutId goes the other way, from a
 * tag string back to the R.layout id, and convertBrIdToString turns BR ids into property names.
 * Every lookup table is static, filled once when its class is initialized and only read after
 * that.
 */
package us.zalravan.kinduforcouples;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import us.zalravan.kinduforcouples.databinding.ActivityAccountRestoreBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityBlocksBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityConsentBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityDeleteAccountBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityDeleteWildcardsBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityHelpBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityHtmlTextBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityMatchDetailViewBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityMatchHelpBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityMatchesHelpBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityNewUserBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityNotificationsBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityPasswordChangeBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityQuestionsBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityQuestionsHelpBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityResetAnswersBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityTutorialsBindingImpl;
import us.zalravan.kinduforcouples.databinding.ActivityWildcardBindingImpl;
import us.zalravan.kinduforcouples.databinding.AppbarZalravanBindingImpl;
import us.zalravan.kinduforcouples.databinding.SettingsButtonBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The internal layout numbers run from 1 to 20. Zero is left free because SparseIntArray.get
   * returns 0 for a key it does not hold, and getDataBinder reads 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTRESTORE = 1;

  private static final int LAYOUT_ACTIVITYBLOCKS = 2;

  private static final int LAYOUT_ACTIVITYCONSENT = 3;

  private static final int LAYOUT_ACTIVITYDELETEACCOUNT = 4;

  private static final int LAYOUT_ACTIVITYDELETEWILDCARDS = 5;

  private static final int LAYOUT_ACTIVITYHELP = 6;

  private static final int LAYOUT_ACTIVITYHTMLTEXT = 7;

  private static final int LAYOUT_ACTIVITYMATCHDETAILVIEW = 8;

  private static final int LAYOUT_ACTIVITYMATCHHELP = 9;

  private static final int LAYOUT_ACTIVITYMATCHESHELP = 10;

  private static final int LAYOUT_ACTIVITYNEWUSER = 11;

  private static final int LAYOUT_ACTIVITYNOTIFICATIONS = 12;

  private static final int LAYOUT_ACTIVITYPASSWORDCHANGE = 13;

  private static final int LAYOUT_ACTIVITYQUESTIONS = 14;

  private static final int LAYOUT_ACTIVITYQUESTIONSHELP = 15;

  private static final int LAYOUT_ACTIVITYRESETANSWERS = 16;

  private static final int LAYOUT_ACTIVITYTUTORIALS = 17;

  private static final int LAYOUT_ACTIVITYWILDCARD = 18;

  private static final int LAYOUT_APPBARKINDU = 19;

  private static final int LAYOUT_SETTINGSBUTTON = 20;

  /**
   * The keys are R.layout ids and the values are the internal numbers above; the capacity of 20
   * matches the twenty puts in the static block. Adding a layout needs a constant, a put here, a
   * case in the switch and a tag entry in InnerLayoutIdLookup. Without all four, one of the two
   * lookup directions will miss the layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    // Each put pairs one layout resource with its own internal number. A repeated key would
    // silently replace the earlier pair.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_restore, LAYOUT_ACTIVITYACCOUNTRESTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_blocks, LAYOUT_ACTIVITYBLOCKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_consent, LAYOUT_ACTIVITYCONSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_delete_account, LAYOUT_ACTIVITYDELETEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_delete_wildcards, LAYOUT_ACTIVITYDELETEWILDCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_help, LAYOUT_ACTIVITYHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_html_text, LAYOUT_ACTIVITYHTMLTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_match_detail_view, LAYOUT_ACTIVITYMATCHDETAILVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_match_help, LAYOUT_ACTIVITYMATCHHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_matches_help, LAYOUT_ACTIVITYMATCHESHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_user, LAYOUT_ACTIVITYNEWUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notifications, LAYOUT_ACTIVITYNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_password_change, LAYOUT_ACTIVITYPASSWORDCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_questions, LAYOUT_ACTIVITYQUESTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_questions_help, LAYOUT_ACTIVITYQUESTIONSHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reset_answers, LAYOUT_ACTIVITYRESETANSWERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tutorials, LAYOUT_ACTIVITYTUTORIALS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wildcard, LAYOUT_ACTIVITYWILDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appbar_zalravan, LAYOUT_APPBARKINDU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_button, LAYOUT_SETTINGSBUTTON);
  }

  /**
   * Returns null for any layout id missing from INTERNAL_LAYOUT_ID_LOOKUP. For a known id it never
   * returns null, because each case either builds the binding or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_help yields 6 (LAYOUT_ACTIVITYHELP). An id that was never put
    // in the static block yields 0 and goes straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of other layouts do not need to
      // carry one.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails here with a RuntimeException, before any
      // case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one fixed string and, on a match, builds that layout's
      // binding class. The component and the view are passed unchanged to the binding constructor.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNTRESTORE: {
          // equals is called on the literal, so a tag of any type can be compared. A tag that is
          // not a String simply fails the match and reaches the throw below.
          if("layout/activity_account_restore_0".equals(tag)) {
            return new ActivityAccountRestoreBindingImpl(component, view);
          }
          // A wrong tag on a known layout is an error rather than a null result. The message names
          // the layout and the tag that was found.
          throw new IllegalArgumentException("The tag for activity_account_restore is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBLOCKS: {
          if("layout/activity_blocks_0".equals(tag)) {
            return new ActivityBlocksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_blocks is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONSENT: {
          if("layout/activity_consent_0".equals(tag)) {
            return new ActivityConsentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_consent is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDELETEACCOUNT: {
          if("layout/activity_delete_account_0".equals(tag)) {
            return new ActivityDeleteAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_delete_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDELETEWILDCARDS: {
          if("layout/activity_delete_wildcards_0".equals(tag)) {
            return new ActivityDeleteWildcardsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_delete_wildcards is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHELP: {
          if("layout/activity_help_0".equals(tag)) {
            return new ActivityHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHTMLTEXT: {
          if("layout/activity_html_text_0".equals(tag)) {
            return new ActivityHtmlTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_html_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMATCHDETAILVIEW: {
          if("layout/activity_match_detail_view_0".equals(tag)) {
            return new ActivityMatchDetailViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_match_detail_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMATCHHELP: {
          if("layout/activity_match_help_0".equals(tag)) {
            return new ActivityMatchHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_match_help is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMATCHESHELP: {
          if("layout/activity_matches_help_0".equals(tag)) {
            return new ActivityMatchesHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_matches_help is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWUSER: {
          if("layout/activity_new_user_0".equals(tag)) {
            return new ActivityNewUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTIFICATIONS: {
          if("layout/activity_notifications_0".equals(tag)) {
            return new ActivityNotificationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPASSWORDCHANGE: {
          if("layout/activity_password_change_0".equals(tag)) {
            return new ActivityPasswordChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_password_change is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUESTIONS: {
          if("layout/activity_questions_0".equals(tag)) {
            return new ActivityQuestionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_questions is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUESTIONSHELP: {
          if("layout/activity_questions_help_0".equals(tag)) {
            return new ActivityQuestionsHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_questions_help is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESETANSWERS: {
          if("layout/activity_reset_answers_0".equals(tag)) {
            return new ActivityResetAnswersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_answers is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTUTORIALS: {
          if("layout/activity_tutorials_0".equals(tag)) {
            return new ActivityTutorialsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tutorials is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWILDCARD: {
          if("layout/activity_wildcard_0".equals(tag)) {
            return new ActivityWildcardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wildcard is invalid. Received: " + tag);
        }
        // This case is reached through the R.layout.appbar_zalravan put in the static block, and
        // the tag it checks belongs to that same layout.
        case  LAYOUT_APPBARKINDU: {
          if("layout/appbar_zalravan_0".equals(tag)) {
            return new AppbarZalravanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appbar_zalravan is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSBUTTON: {
          if("layout/settings_button_0".equals(tag)) {
            return new SettingsButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_button is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is unknown, since every case above either returns or throws.
    return null;
  }

  /**
   * This overload is for a layout whose binding spans several root views. The tag is taken from
   * the first view only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view overload, a known layout must have a tag, here on views[0].
        throw new RuntimeException("view must have a tag");
      }
      // No layout in this mapper has a case here. A known layout with a tagged first view
      // therefore still ends at the return null below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Turns a tag such as "layout/activity_help_0" back into R.layout.activity_help. A null or
   * unlisted tag gives 0, the same value that means unknown in INTERNAL_LAYOUT_ID_LOOKUP.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map lives in a nested class, so it is built the first time this line runs, not when the
    // mapper class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw, so a missing entry is turned into 0 before the method
    // returns.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a BR id; for example, 1 gives "consentState". An id not put in
   * InnerBrLookup gives null, since SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Names one dependency, the base adapters mapper from the data binding library. A new list and a
   * new mapper instance are created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Reverse of the BR constants. The ids and names here must stay in step with BR, or
   * convertBrIdToString will return a name that no longer matches its id.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // In the data binding library, _all at 0 stands for every property at once. The other two
      // entries follow BR's numbering.
      sKeys.put(0, "_all");
      sKeys.put(1, "consentState");
      sKeys.put(2, "appBar");
    }
  }

  /**
   * Inverse of the tag strings checked in getDataBinder. Each key must equal the literal in the
   * matching case, or a tag that getDataBinder accepts would map to 0 here.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      // Each tag is the layout name with "layout/" in front and "_0" after it, the same form
      // getDataBinder expects on a root view.
      sKeys.put("layout/activity_account_restore_0", us.zalravan.kinduforcouples.R.layout.activity_account_restore);
      sKeys.put("layout/activity_blocks_0", us.zalravan.kinduforcouples.R.layout.activity_blocks);
      sKeys.put("layout/activity_consent_0", us.zalravan.kinduforcouples.R.layout.activity_consent);
      sKeys.put("layout/activity_delete_account_0", us.zalravan.kinduforcouples.R.layout.activity_delete_account);
      sKeys.put("layout/activity_delete_wildcards_0", us.zalravan.kinduforcouples.R.layout.activity_delete_wildcards);
      sKeys.put("layout/activity_help_0", us.zalravan.kinduforcouples.R.layout.activity_help);
      sKeys.put("layout/activity_html_text_0", us.zalravan.kinduforcouples.R.layout.activity_html_text);
      sKeys.put("layout/activity_match_detail_view_0", us.zalravan.kinduforcouples.R.layout.activity_match_detail_view);
      sKeys.put("layout/activity_match_help_0", us.zalravan.kinduforcouples.R.layout.activity_match_help);
      sKeys.put("layout/activity_matches_help_0", us.zalravan.kinduforcouples.R.layout.activity_matches_help);
      sKeys.put("layout/activity_new_user_0", us.zalravan.kinduforcouples.R.layout.activity_new_user);
      sKeys.put("layout/activity_notifications_0", us.zalravan.kinduforcouples.R.layout.activity_notifications);
      sKeys.put("layout/activity_password_change_0", us.zalravan.kinduforcouples.R.layout.activity_password_change);
      sKeys.put("layout/activity_questions_0", us.zalravan.kinduforcouples.R.layout.activity_questions);
      sKeys.put("layout/activity_questions_help_0", us.zalravan.kinduforcouples.R.layout.activity_questions_help);
      sKeys.put("layout/activity_reset_answers_0", us.zalravan.kinduforcouples.R.layout.activity_reset_answers);
      sKeys.put("layout/activity_tutorials_0", us.zalravan.kinduforcouples.R.layout.activity_tutorials);
      sKeys.put("layout/activity_wildcard_0", us.zalravan.kinduforcouples.R.layout.activity_wildcard);
      sKeys.put("layout/appbar_zalravan_0", us.zalravan.kinduforcouples.R.layout.appbar_zalravan);
      sKeys.put("layout/settings_button_0", us.zalravan.kinduforcouples.R.layout.settings_button);
    }
  }
}
