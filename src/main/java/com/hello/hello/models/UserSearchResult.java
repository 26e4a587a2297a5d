/*
 * Collects user search hits without duplicate user ids, keeping a list of results beside a set of
 * their ids. addAll and setResult keep the two in step, and filterBy narrows the stored hits by a
 * name fragment.
 */
package com.hello.hello.models;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserSearchResult {
    private String query;
    private List<UserSearchObject> result;
    private Set<String> userIdsSet;

    public UserSearchResult() {
        result = new ArrayList<>();
        userIdsSet = new HashSet<>();
    }

    /**
     * A user whose id is already stored, from an earlier call or from earlier in the same list, is
     * skipped, so the first occurrence is kept.
     */
    public void addAll(List<UserSearchObject> result) {
        for (UserSearchObject user : result) {
            if (!userIdsSet.contains(user.getUserId())) {
                this.result.add(user);
                userIdsSet.add(user.getUserId());
            }
        }
    }

    public List<UserSearchObject> filterBy(String queryPart) {
        List<UserSearchObject> users = new ArrayList<>();

        for (UserSearchObject user : result) {
            // Matching is a case-sensitive substring test on first or last name; each match is
            // returned as a new UserSearchObject built from its names and id.
            if (user.getFirstName().contains(queryPart) || user.getLastName().contains(queryPart)) {
                UserSearchObject temp = new UserSearchObject();
                temp.setData(user.getFirstName(), user.getLastName(), user.getUserId(), true);
                users.add(temp);
            }
        }

        return users;
    }

    public String getQuery() {
        return query;
    }

    public List<UserSearchObject> getResult() {
        return result;
    }

    public String[] getUserIdsArray() {
        // Order follows the HashSet, not the result list.
        return userIdsSet.toArray(new String[userIdsSet.size()]);
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setResult(List<UserSearchObject> result) {
        // Stores the given list as is, duplicates included, and rebuilds the id set from it.
        this.result = result;
        this.userIdsSet = new HashSet<>();
        for (UserSearchObject user : result) {
            this.userIdsSet.add(user.getUserId());
        }
    }
}
