/*
 * Reads and writes a tiles response as JSON in the app's cache directory, and declares the classes
 * that Gson maps server JSON onto. getCachedTiles and cacheTiles share one file, tiles.json, so a
 * read returns whatever the last successful write stored. The read returns null when no such file
 * exists or when reading fails. A Tile holds its own blocks and nested store tiles of the same
 * type. TilesResponse and BlocksResponse carry lists of these on top of the shared response base
 * type. Public fields are tied to JSON keys through @SerializedName.
 */
package us.zalravan.services;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * These classes define the JSON API between the client and server.
 * Public fields and annotations are used to match JSON names to Java classes/objects.
 */
public class TileTypes {
    private static final String TAG = "TileTypes";

    /**
     * Returns null both when nothing has been cached yet and when reading fails. Other
     * IOExceptions are reported to Crashlytics instead of being thrown, so callers only need a
     * null check.
     */
    static public TilesResponse getCachedTiles(Context context) {
        Log.d(TAG, "Loading cached tiles");
        File tilesFile = new File(context.getCacheDir(), "tiles.json");
        try (FileReader fileReader = new FileReader(tilesFile)) {

            Gson gson = new Gson();
            return gson.fromJson(fileReader, TilesResponse.class);
        } catch (FileNotFoundException e) {
            Log.d(TAG, "No cached tiles");
            return null;
        } catch (IOException e) {
            Crashlytics.logException(e);
            return null;
        }
    }

    /**
     * Replaces the whole of tiles.json, because the stream is opened without append. Failures are
     * logged and swallowed, so the caller cannot tell whether the cache was written.
     */
    static public void cacheTiles(Context context, TilesResponse tiles) {
        File tilesFile = new File(context.getCacheDir(), "tiles.json");
        try (FileOutputStream outputStream = new FileOutputStream(tilesFile)) {

            Gson gson = new Gson();
            // A plain Gson instance serializes every field, not just those marked @Expose, so
            // purchasePrice is also written and later read back by getCachedTiles.
            outputStream.write(gson.toJson(tiles).getBytes());

            Log.d(TAG, "Tiles cached");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            Log.d(TAG, "failed to cached tiles");
        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            Log.d(TAG, "failed to cached tiles");
        }

    }

    /**
     * Either list stays null when its key is missing from the JSON, so callers must check for null
     * before iterating.
     */
    public static class BlocksResponse extends ZalravanTypes.ZalravanResponse {
        @SerializedName("blocks")
        @Expose
        public List<Block> blocks = null;
        @SerializedName("stores")
        @Expose
        public List<Tile> stores = null;

    }

    /**
     * One item inside a tile. blockType holds one of the Free, Paid or Daily constants declared
     * below.
     */
    public static class Block {
        @SerializedName("key")
        @Expose
        public String key;
        @SerializedName("url")
        @Expose
        public String url;
        @SerializedName("block_type")
        @Expose
        public Integer blockType;
        @SerializedName("order")
        @Expose
        public Integer order;
        @SerializedName("answer_count")
        @Expose
        public int answerCount;
        @SerializedName("question_count")
        @Expose
        public int questionCount;
        @SerializedName("completed")
        @Expose
        public boolean completed;
        @SerializedName("completed_at")
        @Expose
        public String completedAt;
        @SerializedName("display_name")
        @Expose
        public String displayName;
        @SerializedName("bg_color")
        @Expose
        public String bgColor;
        @SerializedName("android_product_key")
        @Expose
        public String androidProductKey;
        @Nullable
        public String purchasePrice = "";
        @SerializedName("available")
        @Expose
        public boolean available;
        @SerializedName("availability_date")
        @Expose
        public String availabilityDate;
        @SerializedName("purchased")
        @Expose
        public boolean purchased;
        @SerializedName("purchase_description")
        @Expose
        public String purchaseDescription;
        @SerializedName("prompt_prepurchase")
        @Expose
        public Boolean promptPrepurchase;
        @SerializedName("pack_number_display")
        @Expose
        public Integer packNumberDisplay;
        @SerializedName("expire_date")
        @Expose
        public String expireDate;
        /**
         * Stays false when the server omits the key.
         */
        @SerializedName("shareable")
        @Expose
        public boolean shareable = false;
        @SerializedName("sub_blocks_completed")
        @Expose
        public int subBlocksCompleted;
        @SerializedName("sub_blocks_total")
        @Expose
        public int subBlocksTotal;

        /**
         * Values that blockType is compared against.
         */
        public static final int Free = 0;
        public static final int Paid = 1;
        public static final int Daily = 2;

        /**
         * Requires both a Paid type and a product key. For example, blockType 1 with a key set
         * gives true, while blockType 2 gives false whether or not a key is set.
         */
        public boolean isIAP() {
            return blockType == Paid && androidProductKey != null;
        }
    }

    /**
     * A tile can contain blocks and further store tiles, so tiles form a tree through the stores
     * list.
     */
    public static class Tile {
        @SerializedName("key")
        @Expose
        public String key;
        @SerializedName("url")
        @Expose
        public String url;
        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("bg_color")
        @Expose
        public String bgColor;
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("intro_title")
        @Expose
        public String introTitle;
        @SerializedName("intro_message")
        @Expose
        public String introMessage;
        @SerializedName("blocks")
        @Expose
        public List<Block> blocks = null;
        @SerializedName("stores")
        @Expose
        public List<Tile> stores = null;

        /**
         * A null list and an empty list are treated alike.
         */
        public boolean hasBlocks() {
            return blocks != null && !blocks.isEmpty();
        }

        public boolean hasStores() {
            return stores != null && !stores.isEmpty();
        }

        /**
         * Looks only at this tile's direct blocks, not at nested stores. A tile without blocks
         * counts as complete. For example, null blocks give true, and blocks [completed, not
         * completed] give false at the second block.
         */
        public boolean isComplete() {
            if (hasBlocks()) {
                // check blocks for completion
                for (Block block : blocks) {
                    if (!block.completed) {
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * Deep copy made by a JSON round trip. The copy gets new Block and Tile objects, so
         * editing its lists leaves the original untouched.
         */
        public Tile jsonCopy() {
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(this), Tile.class);
        }
    }

    /**
     * tilesCount comes from the server separately from the tiles list, and nothing here checks it
     * against the list size.
     */
    public static class TilesResponse extends ZalravanTypes.ZalravanResponse {
        @SerializedName("tiles_count")
        @Expose
        public Integer tilesCount;
        @SerializedName("tiles")
        @Expose
        public List<Tile> tiles = null;
    }
}
