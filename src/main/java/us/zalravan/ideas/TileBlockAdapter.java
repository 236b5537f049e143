/*
 * Shows blocks and tiles in one RecyclerView list, with all blocks first and then all tiles.
 * getItemViewType splits positions at blocks.size(), and onBindViewHolder subtracts that size to
 * index the tile list. setBlocks and setTiles each replace their own list and redraw the whole
 * list, and taps on either kind of holder go to the optional event handler. Each holder takes its
 * background from the item's colour string or a default colour resource, and uses black text only
 * on pure white.
 */
package us.zalravan.ideas;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zalravan.kinduforcouples.R;
import us.zalravan.services.TileTypes;

public class TileBlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Lists owned by the adapter. The setters clear and refill them, so the caller's lists are not
     * kept.
     */
    private ArrayList<TileTypes.Block> blocks = new ArrayList<>();
    private ArrayList<TileTypes.Tile> tiles = new ArrayList<>();
    /**
     * May be null; taps are ignored until a handler is set.
     */
    private TileBlockEventHandler tileBlockEventHandler;


    // The view type is the layout resource to inflate
    @Override
    public
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Any other view type falls back to a block holder, although getItemViewType only returns
        // these two layouts.
        switch (viewType) {
            case R.layout.block_item:
                return new BlockViewHolder(view);
            case R.layout.tile_item:
                return new TileViewHolder(view);
            default:
                return new BlockViewHolder(view);
        }
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {

        switch (getItemViewType(pos)) {
            case R.layout.block_item:
                ((BlockViewHolder) holder).setBlock(blocks.get(pos));
                break;
            case R.layout.tile_item:
                // Tiles come after the blocks, so the tile index is offset by the block count:
                // with 3 blocks, position 4 binds tiles.get(1).
                int normalizedPos = pos - blocks.size();
                ((TileViewHolder) holder).setTile(tiles.get(normalizedPos));
                break;
        }
    }

    /**
     * Keeps every given block in its order, available or not; setBlock later draws unavailable
     * blocks as locked.
     */
    public void setBlocks(List<TileTypes.Block> blocks) {
        this.blocks.clear();

        for(TileTypes.Block block : blocks) {
            if(block.available) {
                this.blocks.add(block);
            } else {
                this.blocks.add(block);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Passing null leaves the adapter with no tiles.
     */
    public void setTiles(@Nullable List<TileTypes.Tile> tiles) {
        this.tiles.clear();
        if (tiles != null) {
            this.tiles.addAll(tiles);
        }
        notifyDataSetChanged();
    }

    public void setTileBlockEventHandler (TileBlockEventHandler handler) {
        this.tileBlockEventHandler = handler;
    }

    public interface TileBlockEventHandler {
        void onTileClick(TileTypes.Tile tile);
        void onBlockClick(TileTypes.Block block);
    }

    class TileViewHolder extends RecyclerView.ViewHolder {

        View container;
        TextView title;
        TextView subTitle;
        TileTypes.Tile tile;

        TileViewHolder(View itemView) {
            super(itemView);
            this.container = itemView;

            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.subtitle);

            // The listener reads the tile field at click time, so a recycled holder reports
            // whichever tile was bound to it last.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tileBlockEventHandler != null) {
                        tileBlockEventHandler.onTileClick(tile);
                    }
                }
            });
        }

        void setTile(TileTypes.Tile tile) {
            this.tile = tile;

            title.setText(tile.name);
            // A tile's subtitle is always blank.
            subTitle.setText("");

            setBackgroundColor();
        }

        void setBackgroundColor() {
            int color;
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // bgColor must be a valid colour string when present.
            if (tile.bgColor != null) {
                color = Color.parseColor(tile.bgColor);
            } else {
                color = container.getResources().getColor(R.color.zalravan_orange);
            }

            // Only exact opaque white gets a black title; every other colour, light ones included,
            // gets white text.
            if (color == 0xFFFFFFFF) {
                title.setTextColor(0xFF000000);
            } else {
                title.setTextColor(0xFFFFFFFF);
            }

            container.setBackgroundColor(color);
        }
    }

    class BlockViewHolder extends RecyclerView.ViewHolder {
        View container;
        /**
         * Loaded once per holder and used for the "coming soon" subtitle.
         */
        @ColorInt int magenta = 0;
        TextView title,
            subTitle, buyPrice, buyText;
        View purchaseView,
                completedView,
                lockedView,
                progressView;
        TileTypes.Block block;

        BlockViewHolder(View itemView) {
            super(itemView);
            this.container = itemView;
            magenta = itemView.getContext().getResources().getColor(R.color.zalravan_magenta);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.subtitle);
            purchaseView = itemView.findViewById(R.id.purchaseView);
            completedView = itemView.findViewById(R.id.completed);
            lockedView = itemView.findViewById(R.id.locked);
            progressView = itemView.findViewById(R.id.progressView);
            // The price and buy labels are children of purchaseView, so they are looked up inside
            // it.
            buyPrice = (TextView) purchaseView.findViewById(R.id.price);
            buyText = (TextView) purchaseView.findViewById(R.id.buy);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tileBlockEventHandler != null) {
                        tileBlockEventHandler.onBlockClick(block);
                    }
                }
            });
        }

        void setBlock(TileTypes.Block block) {
            this.block = block;

            title.setText(block.displayName);
            setBackgroundColor();

            // Holders are recycled, so every optional view is hidden first and then at most one
            // state is shown.
            completedView.setVisibility(View.GONE);
            purchaseView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            lockedView.setVisibility(View.GONE);
            subTitle.setVisibility(View.GONE);

            // States are checked in this priority: completed; then an unpurchased in-app purchase,
            // which shows its price; then unavailable, shown as "coming soon" with a lock;
            // otherwise the progress row.
            if(isCompleted()) {
                completedView.setVisibility(View.VISIBLE);
            } else if(block.isIAP() && !block.purchased) {
                buyPrice.setText(block.purchasePrice);
                purchaseView.setVisibility(View.VISIBLE);
            } else if (!block.available) {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(R.string.coming_soon);
                subTitle.setTextColor(magenta);
                lockedView.setVisibility(View.VISIBLE);
            } else {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText("");
                ProgressBar bar = (ProgressBar)progressView.findViewById(R.id.progress);
                bar.setProgress(progress());
                bar.setMax(100);
                // The progress bar and count appear only after at least one answer; with zero
                // answers only the blank subtitle shows.
                if (block.answerCount > 0) progressView.setVisibility(View.VISIBLE);
                TextView percent = (TextView)progressView.findViewById(R.id.percent);
                // With 3 of 8 questions answered this reads "3 of 8".
                percent.setText(
                        String.format(Locale.getDefault(), "%d of %d", block.answerCount, block.questionCount)
                );
                // Copies the subtitle's colours, which setBackgroundColor set to black or white.
                percent.setTextColor(subTitle.getTextColors());
            }
        }

        public boolean showPurchase() {
            return block.blockType == 1 && !block.purchased && block.androidProductKey != null;
        }

        public boolean isCompleted() {
            // Needs both the completed flag and equal counts. A block flagged completed with 7 of
            // 8 answered falls through to the other states.
            return block.completed && block.questionCount == block.answerCount;
        }

        public int progress() {
            // Divides as floats, then truncates: 3 of 8 answered gives 0.375 × 100 = 37.5,
            // returned as 37. With 0 of 0, 0f/0f is NaN, which casts to 0.
            return (int)((float)block.answerCount / (float)block.questionCount * 100);
        }

        void setBackgroundColor() {
            int color;
            if (block.bgColor != null) {
                color = Color.parseColor(block.bgColor);
            } else {
                int colorId = R.color.zalravan_orange;
                // Without a colour string, a Daily block is red, a Paid one magenta and any other
                // type is orange.
                if (block.blockType == TileTypes.Block.Daily) {
                    colorId = R.color.zalravan_new_red;
                } else if (block.blockType == TileTypes.Block.Paid) {
                    colorId = R.color.zalravan_magenta;
                }
                color = container.getResources().getColor(colorId);
            }

            // The same white-only rule applies to all four text views on a block.
            if (color == 0xFFFFFFFF) {
                title.setTextColor(0xFF000000);
                subTitle.setTextColor(0xFF000000);
                buyPrice.setTextColor(0xFF000000);
                buyText.setTextColor(0xFF000000);
            } else {
                title.setTextColor(0xFFFFFFFF);
                subTitle.setTextColor(0xFFFFFFFF);
                buyPrice.setTextColor(0xFFFFFFFF);
                buyText.setTextColor(0xFFFFFFFF);
            }

            container.setBackgroundColor(color);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the block count are blocks; every later position is a tile.
        if(position < blocks.size()) {
            return R.layout.block_item;
        } else {
            return R.layout.tile_item;
        }
    }

    @Override
    public int getItemCount() {
        return blocks.size() + tiles.size();
    }
}
