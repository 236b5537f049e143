package us.zalravan.views;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import us.zalravan.kinduforcouples.R;

/**
 * A menu laid over the top of an activity's content. Items are text buttons in {@code menuBody},
 * in the order they were added; picking one runs its listener and closes the menu.
 */
public class PopupMenu extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick();
    }

    public PopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates a hidden menu on top of the activity's content view.
     */
    public static PopupMenu inflate(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        PopupMenu menu = (PopupMenu) activity.getLayoutInflater()
                .inflate(R.layout.popup_menu, content, false);
        content.addView(menu);
        return menu;
    }

    public PopupMenu addItem(@StringRes int text, final OnItemClickListener listener) {
        LinearLayout body = (LinearLayout) findViewById(R.id.menuBody);
        ImpactTextButton item = (ImpactTextButton) inflate(getContext(), R.layout.popup_menu_item, null);
        item.setText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                listener.onItemClick();
            }
        });
        body.addView(item);
        return this;
    }

    public void toggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
