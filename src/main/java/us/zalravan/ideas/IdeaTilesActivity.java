/*
 * Shows the top-level idea tiles in a two-column grid, starting from the cached tile list and
 * refreshing it from the service on each resume. onTilesUpdated compares the fresh and cached
 * lists as JSON and caches and redraws only when they differ. Tapping a tile may first show a
 * one-time intro dialog, then either shows the tile's stores in the same grid or opens
 * BlocksActivity. Back from a store view returns to the top-level tiles.
 */
package us.zalravan.ideas;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.zalravan.NavigationActivity;
import us.zalravan.ZalravanToast;
import us.zalravan.kinduforcouples.R;
import us.zalravan.services.TileTypes;

public class IdeaTilesActivity extends NavigationActivity implements TileBlockAdapter.TileBlockEventHandler {


    RecyclerView recyclerView;
    TileBlockAdapter adapter = new TileBlockAdapter();
    TileTypes.TilesResponse tilesResponse;

    /**
     * True while the grid shows a tile's stores instead of the top-level tiles; onBackPressed uses
     * it to go back a level instead of leaving.
     */
    Boolean inChildStore = false;

    private static final String TAG = "IdeaTilesActivity";

    public static void start(Context context) {
        final Intent intent = new Intent(context, IdeaTilesActivity.class);
        context.startActivity(intent);
    }

    public IdeaTilesActivity() {
        super(false, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiles);

        // Cached tiles, if there are any, are shown at once so the grid is not empty while the
        // fetch runs.
        tilesResponse = TileTypes.getCachedTiles(this);

        recyclerView = ((RecyclerView) findViewById(R.id.recyclerView));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        adapter.setTileBlockEventHandler(this);

        if (null != tilesResponse) {
            adapter.setTiles(tilesResponse.tiles);
        }
    }

    @Override
    protected int getScreenName() {
        return R.string.screen_name_den;
    }


    @Override
    public void onTileClick(TileTypes.Tile tile) {

        // A tile with an intro message shows it before opening.
        if (tile.introMessage != null && !tile.introMessage.isEmpty()) {
            showIntroPrompt(tile);
        } else {
            loadTile(tile);
        }
    }

    public void loadTile(TileTypes.Tile tile) {
        // A tile with stores but no blocks is browsed in place; any other tile opens
        // BlocksActivity, which loads its own blocks.
        if (tile.hasStores() && !tile.hasBlocks()) {
            // set Store adapter
            inChildStore = true;
            setTilesAnimated(tile.stores);
        } else {
            BlocksActivity.start(this, tile);
        }
    }

    @Override
    public void onBlockClick(TileTypes.Block block) {
        // noop
    }

    protected void getAllTiles() {
        final Call<TileTypes.TilesResponse> call = service.tiles(activeUser.getApiKey());
        call.enqueue(new Callback<TileTypes.TilesResponse>() {
            @Override
            public void onResponse(Call<TileTypes.TilesResponse> call, Response<TileTypes.TilesResponse> response) {
                if (!checkForServiceError(response.body())) {
                    onTilesUpdated(response.body());
                } else {
                    hideProgressBar();
                }
            }

            @Override
            public void onFailure(Call<TileTypes.TilesResponse> call, Throwable t) {
                Crashlytics.logException(t);
                hideProgressBar();
                ZalravanToast.showToast(thisContext, R.string.error);
            }
        });
    }

    /**
     * Serializes both responses with Gson and compares the strings, so any difference in any field
     * counts as a change, and with nothing cached the new list is always taken. The progress bar
     * is shown by checkForUpdatedTiles only when nothing was cached, and that case always counts
     * as changed, so the bar gets hidden.
     */
    void onTilesUpdated(TileTypes.TilesResponse tilesResponse) {

        boolean tilesChanged = true; // assume true if no tiles are cached yet
        if (null != this.tilesResponse) {
            final Gson gson = new Gson();
            final String cachedJson = gson.toJson(this.tilesResponse);
            final String newJson = gson.toJson(tilesResponse);

            tilesChanged = !cachedJson.equals(newJson);

            Log.d(TAG, "Tiles have changed=" + tilesChanged);
        }

        if (tilesChanged) {
            Log.d(TAG, "Updating tiles adapter");
            this.tilesResponse = tilesResponse;
            TileTypes.cacheTiles(this, this.tilesResponse);
            setTilesAnimated(this.tilesResponse.tiles);
            // New tiles replace any store view that was open, so the back state is reset.
            inChildStore = false;
            hideProgressBar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkForUpdatedTiles();
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the top-level list, even from a store that was reached through
        // another store.
        if (inChildStore && tilesResponse != null) {
            setTilesAnimated(tilesResponse.tiles);
            inChildStore = false;
        } else {
            super.onBackPressed();
        }
    }

    void checkForUpdatedTiles() {

        // The progress bar is shown only when there is nothing cached to display.
        if (null == tilesResponse) {
            showProgressBar();
        }

        getAllTiles();
    }

    @Override
    protected CurrentView getCurrentView() {
        return CurrentView.Ideas;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_wildcard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.new_wildcard) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "DEN");
            firebaseAnalytics.logEvent("Wild_Card", params);
            WildcardActivity.start(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onInfoIconClick() {
        // no-op
    }

    /**
     * Removes the "tile"+id key of each given tile from the default shared preferences and applies
     * all the removals in one batch.
     */
    void clearIntroMessages(List<TileTypes.Tile> tiles) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(this).edit();
        for (TileTypes.Tile tile : tiles) {
            prefs.remove("tile" + tile.id);
        }
        prefs.apply();
    }

    private void showIntroPrompt(final TileTypes.Tile tile) {
        // Once the user has confirmed the intro for this tile id, it is skipped.
        if (activeUser.checkIfDone("tile" + tile.id)) {
            loadTile(tile);
            return;
        }

        // Reuses the purchase popup layout, with its purchase button relabelled "got it".
        final View view = View.inflate(this, R.layout.popup_premium_pack_desc, null);
        TextView packName = ((TextView) view.findViewById(R.id.packName));
        packName.setText(tile.introTitle);
        TextView packDesc = ((TextView) view.findViewById(R.id.packDesc));
        packDesc.setText(tile.introMessage);

        final Button okBtn = (Button) view.findViewById(R.id.purchase);
        okBtn.setText(R.string.got_it);

        final Button cancelBtn = (Button) view.findViewById(R.id.cancel_purchase);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.ZalravanDialogTheme).setView(view).show();
        // Cancel only dismisses, so the intro appears again on the next tap.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The intro is marked done before the tile loads, so later taps skip it.
                activeUser.checkDone("tile" + tile.id);
                loadTile(tile);
            }
        });
    }

    /**
     * Sets the fall-down layout animation before swapping the data and then schedules it, so the
     * new tiles animate in.
     */
    private void setTilesAnimated(List<TileTypes.Tile> tiles) {

        final LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(animationController);

        adapter.setTiles(tiles);
        recyclerView.scheduleLayoutAnimation();
    }
}
