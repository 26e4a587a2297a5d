/*
 * Groups a named range of levels, from minLevel to maxLevel, with the LevelPoints and
 * EmbeddedAnimations placed in it. The constructor starts both lists empty, and addPoint and
 * addEmbeddedAnimation append to them. Getters return the live lists, not copies. getPointsMap
 * indexes the points by getVersion.
 */
package com.hello.hello.models;

import com.hello.hello.milestones.level_map.embedded.EmbeddedAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelMapSlice {
    private String name;
    private Level minLevel;
    private Level maxLevel;
    /**
     * setPoints stores the passed list itself, so later addPoint calls append to the caller's
     * list; embeddedAnimations has no setter.
     */
    private List<LevelPoint> points;
    private List<EmbeddedAnimation> embeddedAnimations;

    public LevelMapSlice(String name, Level minLevel, Level maxLevel) {
        this.name = name;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.points = new ArrayList<>();
        this.embeddedAnimations = new ArrayList<>();
    }

    public void addEmbeddedAnimation(EmbeddedAnimation animation) {
        embeddedAnimations.add(animation);
    }

    public void addPoint(LevelPoint point) {
        points.add(point);
    }

    public List<EmbeddedAnimation> getEmbeddedAnimations() {
        return embeddedAnimations;
    }

    public Level getMaxLevel() {
        return maxLevel;
    }

    public Level getMinLevel() {
        return minLevel;
    }

    public String getName() {
        return name;
    }

    public List<LevelPoint> getPoints() {
        return points;
    }

    /**
     * Builds a new HashMap on every call; when two points share a version, the map holds the later
     * one in the list.
     */
    public Map<String, LevelPoint> getPointsMap() {
        Map<String, LevelPoint> pointMap = new HashMap<>();
        for (LevelPoint point : points) {
            pointMap.put(point.getVersion(), point);
        }
        return pointMap;
    }

    public void setMaxLevel(Level maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setMinLevel(Level minLevel) {
        this.minLevel = minLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(List<LevelPoint> points) {
        this.points = points;
    }
}
