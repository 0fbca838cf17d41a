/*
 * Keeps a most-recent-first list of up to SAVE_SIZE account names, stored through MMKVService as
 * one string joined with ###. Each method reads the whole string, splits it into a list, edits it
 * and writes the joined result back; the Context parameters are not used.
 */
package com.pelnera.uc.core.service;

import android.content.Context;

import com.pelnera.uc.core.util.StringCheckUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserAccountService {

    private static UserAccountService mUserAccountService = null;
    public final int SAVE_SIZE = 5;
    public final String SeparatorKey = "###";
    public static UserAccountService getInstance() {
        if (mUserAccountService == null) {
            mUserAccountService = new UserAccountService();
        }
        return mUserAccountService;
    }

    /**
     * Moves an existing name to the front, or inserts a new one at the front and drops the last
     * entry when five are already stored. Example: a###b###c###d###e plus f gives
     * f###a###b###c###d; plus c gives c###a###b###d###e.
     */
    public void SaveNewAccount(Context context, String userName) {
        final String accountStr = MMKVService.getInstance().GetAccountList();
        StringBuilder builder = new StringBuilder();
        if (!StringCheckUtil.isNullOrEmpty(accountStr)) {
            String[] userNames = accountStr.split(SeparatorKey);
            List<String> userList = new ArrayList<>(userNames.length);
            Collections.addAll(userList, userNames);
            if (userList.contains(userName)) {
                userList.remove(userList.indexOf(userName));
                userList.add(0, userName);
            } else {
                if (userList.size() < SAVE_SIZE) {
                    userList.add(0, userName);
                } else {
                    userList.remove(userList.size() - 1);
                    userList.add(0, userName);
                }
            }
            builder.append(StringCheckUtil.join(userList.toArray(), SeparatorKey));
        } else {
            // An empty stored list simply becomes the single name.
            builder.append(userName);
        }
        MMKVService.getInstance().SaveAccountList(builder.toString());
    }

    public List<String> getAllSaveAccount(Context context) {
        final String accountStr = MMKVService.getInstance().GetAccountList();
        if (!StringCheckUtil.isNullOrEmpty(accountStr)) {
            String[] userNames = accountStr.split(SeparatorKey);

            List<String> userList = new ArrayList<>(userNames.length);
            Collections.addAll(userList, userNames);
            return userList;
        } else {
            return new ArrayList<>();
        }
    }

    public void deleteAccount(Context context, String userName) {
        final String accountStr = MMKVService.getInstance().GetAccountList();
        // A substring test runs first, then the exact list check decides. With a###bob stored,
        // deleting "bo" passes contains but matches no entry, so nothing is written.
        if (accountStr.contains(userName)) {
            String[] userNames = accountStr.split(SeparatorKey);
            List<String> userList = new ArrayList<>(userNames.length);
            Collections.addAll(userList, userNames);
            if (userList.contains(userName)) {
                userList.remove(userList.indexOf(userName));
                if (userList.size() > 0) {
                    String names = StringCheckUtil.join(userList.toArray(), SeparatorKey);
                    MMKVService.getInstance().SaveAccountList(names);
                } else {
                    // Removing the last name stores "", which getAllSaveAccount turns into an
                    // empty list.
                    MMKVService.getInstance().SaveAccountList("");
                }
            }
        }
    }
}
