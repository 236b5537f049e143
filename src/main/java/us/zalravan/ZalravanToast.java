/*
 * Static helpers that show long-duration toasts. One kind is built with ImpactToastView.inflate
 * and given text or a string resource; the other is a plain system text toast.
 */
package us.zalravan;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Toast;

import us.zalravan.views.ImpactToastView;

public class ZalravanToast {


	public static void showImpactToast(Activity activity, String text) {
		ImpactToastView toastView = ImpactToastView.inflate(activity);
		toastView.setText(text);
		showImpactToast(activity, toastView);
	}

	public static void showImpactToast(Activity activity, @StringRes int stringRes) {
		ImpactToastView toastView = ImpactToastView.inflate(activity);
		toastView.setText(stringRes);
		showImpactToast(activity, toastView);
	}

	private static void showImpactToast(Context context, View impactToastView) {
		Toast toast = new Toast(context);
		toast.setView(impactToastView);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}


	/**
	 * Formats the string resource with the given arguments. A call with only an id picks the
	 * fixed-arity overload below rather than this one.
	 */
	public static void showToast(Context context, @StringRes int resId, Object... formatArgs) {
		String message = context.getString(resId, formatArgs);
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context, @StringRes int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

}
