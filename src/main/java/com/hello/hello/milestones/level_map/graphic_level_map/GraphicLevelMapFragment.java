/*
 * Builds a vertical, scrolling level map from 13 image slices, each 1136 units tall on a reference
 * scale. Fixed points are read from an asset file, and each point's global y is turned into a
 * slice index and a y inside that slice. onCreateView then places the user and their friends from
 * Realm on the point that matches their level and step. Occupied points are sorted, and points
 * close behind a cluster anchor hand their friends to that anchor. Embedded animations are added,
 * and the slices go to a LevelMapAdapter whose size callback adds a scroll-offset layout listener.
 */
package com.hello.hello.milestones.level_map.graphic_level_map;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.milestones.level_map.embedded.EmbeddedAnimation;
import com.hello.hello.models.Level;
import com.hello.hello.models.LevelMapSlice;
import com.hello.hello.models.LevelPoint;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GraphicLevelMapFragment extends BaseFragment {

    /**
     * The logging identifying tag.
     */
    private static final String tag = GraphicLevelMapFragment.class.getSimpleName();

    /**
     * Found in onCreateView. Every later step that touches the list needs this first.
     */
    RecyclerView mRecyclerView;

    /**
     * Position of anchorPoint in the sorted addedPoints. clusterAnchorPoints moves it forward as
     * each new cluster starts.
     */
    private int anchorIndex = 0;
    private LevelPoint anchorPoint;
    /**
     * The user's own point, recorded in onCreateView when their level and step resolve to a point.
     */
    private LevelPoint currentPoint;
    private List<LevelPoint> allPoints;
    /**
     * Index 0 is the top slice, which holds the highest levels (37.2 to 40). Index 12 holds the
     * lowest (1.0 to 2.5), so later indexes mean lower levels.
     */
    private List<LevelMapSlice> mLevelMapSlices;
    /**
     * Points with at least one friend, each added only once. They are sorted by pointComparator
     * before clustering.
     */
    private List<LevelPoint> addedPoints;

    /**
     * Slice index and in-slice y of the user's own point. Set only when that point is found. The
     * fragment is passed to ScrollOffsetLayoutListener.
     */
    int currentSliceIndex;
    int currentY;
    /**
     * Height of the content above the map slices, on the 1136 reference scale. The map has none.
     */
    int headerHeight = 0;

    private LevelMapAdapter mAdapter;
    /**
     * Orders points by major * 10 + minor. For example, major 3 minor 4 gives key 34, which sorts
     * before major 4 minor 0 (key 40).
     */
    private Comparator<LevelPoint> pointComparator = (LevelPoint p1, LevelPoint p2) ->
                p1.getMajor() * 10 + p1.getMinor()
                < p2.getMajor() * 10 + p2.getMinor() ? -1 : 1;

    /**
     * The hard-coded indexes need the 13 slices from createSlices to exist already, so this runs
     * after createSlices.
     */
    private void addEmbeddedAnimations() {
        mLevelMapSlices.get(12).addEmbeddedAnimation(EmbeddedAnimation.HELLO_FLIER);
        mLevelMapSlices.get(12).addEmbeddedAnimation(EmbeddedAnimation.BIRD_CHIRPING);
        mLevelMapSlices.get(9).addEmbeddedAnimation(EmbeddedAnimation.BURNING_FLAME);
        mLevelMapSlices.get(9).addEmbeddedAnimation(EmbeddedAnimation.BURNING_MAN);
        mLevelMapSlices.get(6).addEmbeddedAnimation(EmbeddedAnimation.LOBSTER);
    }

    /**
     * A global y becomes a slice index by integer division. For example, y 2500 gives slice 2 and
     * an in-slice y of 2500 - 2272 = 228. The version and x are copied unchanged.
     */
    private void placePoints() {
        List<LevelPoint> points = loadPointsFromTsv();
        for (LevelPoint point : points) {
            int rightSliceIndex = sliceIndexOf(point);
            int yInSlice = point.getY() - (rightSliceIndex * 1136);
            LevelPoint localizedPoint = new LevelPoint(point.getVersion(), point.getX(), yInSlice);
            mLevelMapSlices.get(rightSliceIndex).addPoint(localizedPoint);
        }
    }

    /**
     * Builds a new list on each call, so each onCreateView starts with empty slices before
     * placePoints fills them.
     */
    private void createSlices() {
        mLevelMapSlices = new ArrayList<>();
        mLevelMapSlices.add(new LevelMapSlice("level_map_0_0", new Level("37.2"), new Level("40")));
        mLevelMapSlices.add(new LevelMapSlice("level_map_1_0", new Level("33.8"), new Level("37.1")));
        mLevelMapSlices.add(new LevelMapSlice("level_map_2_0", new Level("30.6"), new Level("33.7")));
        mLevelMapSlices.add(new LevelMapSlice("level_map_3_0", new Level("27.2"), new Level("30.5")));
        mLevelMapSlices.add(new LevelMapSlice("level_map_4_0", new Level("24"), new Level("27.1")));
        mLevelMapSlices.add(new LevelMapSlice("level_map_5_0", new Level("20.7"), new Level("23.9")));
        mLevelMapSlices.add(new LevelMapSlice("level_map_6_0", new Level("17.6"), new Level("20.6")));
        mLevelMapSlices.add(new LevelMapSlice("level_map_7_0", new Level("14.6"), new Level("17.5")));
        mLevelMapSlices.add(new LevelMapSlice("level_map_8_0", new Level("11.6"), new Level("14.5")));
        mLevelMapSlices.add(new LevelMapSlice("level_map_9_0", new Level("8.2"), new Level("11.5")));
        mLevelMapSlices.add(new LevelMapSlice("level_map_10_0", new Level("5.5"), new Level("8.1")));
        mLevelMapSlices.add(new LevelMapSlice("level_map_11_0", new Level("2.6"), new Level("5.4")));
        mLevelMapSlices.add(new LevelMapSlice("level_map_12_0", new Level("1.0"), new Level("2.5")));
    }

    /**
     * Reads the map points from the level_map/points.tsv asset, one tab-separated point
     * (version, x, y) per line.
     */
    private List<LevelPoint> loadPointsFromTsv() {
        // If the file fails to open or a line fails to parse, the error is logged and the points
        // read up to that line are returned. A missing file gives an empty list.
        List<LevelPoint> points = new ArrayList<>();
        Context context = HelloApplication.getApplication();
        try (InputStream inputStream = context.getResources().getAssets().open("level_map/points.tsv");
             BufferedReader r = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = r.readLine()) != null) {
                String[] parts = line.split("\\t");
                points.add(new LevelPoint(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
            }
        } catch (Exception e) {
            Log.e(GraphicLevelMapFragment.tag, "Error loading map points from TSV file", e);
        }
        return points;
    }

    /**
     * Assumes the 1136 slice height. Slice 0 covers y 0 to 1135.
     */
    private int sliceIndexOf(LevelPoint point) {
        return point.getY() / 1136;
    }

    /**
     * Walks from the last slice, which holds the lowest levels, up to the first and returns the
     * first match. If a level fits two slices, the lower-level slice wins. Returns -1 when no
     * slice matches.
     */
    private int findSliceIndex(int level, int subLevel) {
        for (int x = mLevelMapSlices.size() - 1; x > -1; x--) {
            LevelMapSlice slice = mLevelMapSlices.get(x);

            // Matches when the major is strictly inside the slice's range, or equals the min major
            // with subLevel at least the min minor, or equals the max major with subLevel at most
            // the max minor. For example, with min 27.2 and max 30.5, level 30 step 5 matches, but
            // level 30 step 6 does not.
            if ((level > slice.getMinLevel().getMajor())
                    && (level < slice.getMaxLevel().getMajor())) {
                return x; // discovered slice
            } else if (level == slice.getMinLevel().getMajor()
                    && subLevel >= slice.getMinLevel().getMinor()) {
                return x;
            } else if (level == slice.getMaxLevel().getMajor()
                    && subLevel <= slice.getMaxLevel().getMinor()) {
                return x;
            }
        }
        return -1;
    }

    // finds anchor points of clusters, and moves the friends of points fewer than 3 steps past an anchor onto it
    private void clusterAnchorPoints() {
        // Requires addedPoints to be non-empty and sorted with pointComparator. anchorIndex
        // starts at 0 with the first anchor.
        anchorPoint = addedPoints.get(0);
        anchorIndex = 0;
        // Stops once the anchor is the last sorted point, since nothing follows it to merge.
        while (anchorPoint != addedPoints.get(addedPoints.size() - 1)) {
            boolean advanced = false;
            int maxMajor = anchorPoint.getMajor();
            int maxMinor = anchorPoint.getMinor();
            // A point joins the anchor if its key is under anchor key + 3. With anchor 34, keys 35
            // and 36 merge and 37 starts a new anchor.
            int limit = maxMajor * 10 + maxMinor + 3;
            for (int x = anchorIndex + 1; x < addedPoints.size(); x++) {
                LevelPoint peekPoint = addedPoints.get(x);
                if (peekPoint.getMajor() * 10 + peekPoint.getMinor() < limit) {
                    anchorPoint.addFriends(peekPoint.getFriends());
                    peekPoint.clearFriends();
                } else {
                    anchorPoint = peekPoint;
                    anchorIndex = x;
                    advanced = true;
                    break;
                }
            }
            // If no point reached the limit, every later point was merged, and the outer loop
            // would otherwise repeat with the same anchor.
            if (!advanced) {
                // all remaining points were merged into the current anchor
                break;
            }
        }
    }

    public static GraphicLevelMapFragment newInstance() {
        return new GraphicLevelMapFragment();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarTitleView.attachTo(this)
                .setTitle(R.string.level_map_title);

        // Created once per fragment and cleared in onCreateView, so a recreated view does not keep
        // points from the previous one.
        addedPoints = new ArrayList<>();
        allPoints = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.level_graphic_map_fragment, container, false);
        mRecyclerView = view.findViewById(R.id.level_map_recycler_view);

        // Order matters here: the slices must exist before placePoints, and the points must be
        // placed before the friend lookup below.
        createSlices();
        placePoints();

        List<RUser> res = RealmQueries.forDefaultRealm().getFriendsAndSelfSortedByLevel();
        addedPoints.clear();

        for (RUser friend : res) {
            // The karma progress step is the sub-level. Users whose level maps to no slice are
            // skipped.
            int sliceIndex = findSliceIndex(friend.getLevel(), friend.getKarmaProgressStep());
            if (sliceIndex != -1) {
                LevelMapSlice slice = mLevelMapSlices.get(sliceIndex);
                // Points are looked up by the string "level.step". For example, level 12 step 3
                // gives "12.3".
                LevelPoint point = slice.getPointsMap().get(friend.getLevel() + "." + friend.getKarmaProgressStep());

                if (UserData.getInstance().getUserId().equals(friend.getUserId())) {
                    // For the user's own entry only, if the step lookup fails, progress * 10 is
                    // truncated to make the key. For example, progress 0.47 with level 12 gives
                    // "12.4".
                    if (point == null)
                        point = slice.getPointsMap().get(friend.getLevel() + "." + (int) (UserData.getInstance().getKarmaProgress() * 10f));
                    if (point != null) {
                        currentSliceIndex = sliceIndex;
                        currentY = point.getY();
                        currentPoint = point;
                    }
                }
                if (point != null) {
                    point.addFriend(friend);
                    // The added flag keeps a point shared by several friends from entering
                    // addedPoints more than once.
                    if (!point.isAdded()) {
                        point.setAdded(true);
                        addedPoints.add(point);
                    }
                }
            }
        }
        // clusterAnchorPoints depends on this ascending order, so an anchor only takes friends
        // from points after it.
        Collections.sort(addedPoints, pointComparator);

        // clusterAnchorPoints reads the first element, so an empty list would throw there.
        if (addedPoints.size() > 0) {
            anchorPoint = addedPoints.get(0);
            clusterAnchorPoints();
        }

        addEmbeddedAnimations();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new LevelMapAdapter(mLevelMapSlices);
        // Each size callback adds another global layout listener, passing the callback's second
        // value and the layout manager.
        mAdapter.setSizeListener((integer, integer2) -> {
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollOffsetLayoutListener(this, integer2, layoutManager));
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);


        return view;
    }
}
