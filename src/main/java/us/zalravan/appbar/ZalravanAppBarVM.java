/*
 * Holds app bar state as data-binding observables, so setting a field after construction updates
 * the bound views. Each constructor sets the title plus a leading subset of the info and eye
 * flags, and the rest keep "" or false. Subclasses supply what the info and eye buttons do.
 */
package us.zalravan.appbar;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public abstract class ZalravanAppBarVM {

    public ObservableField<String> title = new ObservableField<>("");
    public ObservableBoolean showInfo = new ObservableBoolean(false);
    public ObservableBoolean showEye = new ObservableBoolean(false);
    public ObservableBoolean eyeChecked = new ObservableBoolean(false);

    public ZalravanAppBarVM(String title) {
        this.title.set(title);
    }

    public ZalravanAppBarVM(String title, boolean showInfo) {
        this.title.set(title);
        this.showInfo.set(showInfo);
    }

    public ZalravanAppBarVM(String title, boolean showInfo, boolean showEye, boolean eyeChecked) {
        this.title.set(title);
        this.showInfo.set(showInfo);
        this.showEye.set(showEye);
        this.eyeChecked.set(eyeChecked);
    }

    public abstract void onInfoClick();
    public abstract void onEyeClick(boolean checked);
}
