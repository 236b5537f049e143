/*
 * Binds MatchHolder entries to listview_match rows through MatchItemViewHolder. Each row gets the
 * current modesty flag and the shared click listener. The list reference is kept as given, and
 * setMatchList swaps it. Every setter calls notifyDataSetChanged, so all visible rows are rebound.
 */
package us.zalravan.matches;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import us.zalravan.kinduforcouples.R;

public class MatchesListAdapter extends RecyclerView.Adapter<MatchItemViewHolder> {

    private final Context mContext;
    private final LayoutInflater inflater;
    private List<MatchHolder> matchList;

    private boolean useModestyMode = false;

    public MatchesListAdapter(Context context, List<MatchHolder> matchList) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.matchList = matchList;
    }

    /**
     * Reads the same list the rows are bound from, so a clicked row's position maps straight to
     * its holder.
     */
    public MatchHolder getMatchAtPosition(int position) {
        return matchList.get(position);
    }

    @Override
    public MatchItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listview_match, parent, false);
        return new MatchItemViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(MatchItemViewHolder holder, int position) {
        // The listener is set again on every bind. This is how a listener set after rows exist
        // reaches them once setOnItemClickListener forces a rebind.
        holder.setMatch(matchList.get(position), useModestyMode);
        holder.setItemClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return matchList.size();
    }

    /**
     * Replaces the reference rather than copying the list. Later changes to the given list show up
     * on the next redraw.
     */
    public void setMatchList(@NonNull List<MatchHolder> matchList) {
        this.matchList = matchList;
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows so each holder renders with the new modesty flag.
     */
    public void setModestyModeEnabled(boolean modestyModeEnabled) {
        this.useModestyMode = modestyModeEnabled;
        notifyDataSetChanged();
    }

    private ItemClickListener itemClickListener ;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
