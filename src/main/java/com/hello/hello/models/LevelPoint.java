/*
 * Pairs a Level version, built from a "major.minor" string or from two numbers, with x and y
 * coordinates, a list position and a list of RUser friends. Both constructors go through
 * initialize, so every instance starts with an empty friends list. Friends are then added one at a
 * time or in bulk, read back as ids, or replaced as a whole by clearFriends and setFriends.
 */
package com.hello.hello.models;

import com.hello.hello.models.realm.RUser;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class LevelPoint extends Level {
    private RealmList<RUser> friends;
    private boolean isAdded = false;
    /**
     * Holds -1 until setPosition is called.
     */
    private int position = -1;
    private int x;
    private int y;

    public LevelPoint(String version, int x, int y) {
        super(version);
        initialize(x, y);
    }

    public LevelPoint(int major, int minor, int x, int y) {
        super(major, minor);
        initialize(x, y);
    }

    private void initialize(int x, int y) {
        this.x = x;
        this.y = y;

        this.friends = new RealmList<>();
    }

    // region Methods
    public void addFriend(RUser friend) {
        friends.add(friend);
    }

    /**
     * Skips null entries in the given list; addFriend on its own does no such check.
     */
    public void addFriends(RealmList<RUser> friends) {
        for (RUser friend : friends) {
            if (friend != null) {
                addFriend(friend);
            }
        }
    }

    public void clearFriends() {
        // Swaps in a fresh list instead of emptying the current one, so a list obtained earlier
        // from getFriends or handed to setFriends keeps its items.
        friends = new RealmList<>();
    }

    public List<String> getFriendIds() {

        List<String> ids = new ArrayList<>();

        for (RUser friend : friends) {
            // Null entries are skipped, so the result can be shorter than the friends list.
            if (friend != null) {
                ids.add(friend.getUserId());
            }
        }

        return ids;
    }

    // endregion

    // region Properties
    public RealmList<RUser> getFriends() {
        return friends;
    }

    public int getPosition() {
        return position;
    }

    public String getVersion() {
        // Joins the two numbers with a dot, e.g. major 2 and minor 5 give "2.5".
        return String.valueOf(getMajor()) + "." + String.valueOf(getMinor());
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public void setFriends(RealmList<RUser> friends) {
        // Keeps the caller's list itself, so later addFriend calls also change that list.
        this.friends = friends;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
    // endregion
}
