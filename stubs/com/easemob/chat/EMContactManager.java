// Replacement for the Easemob chat SDK (com.easemob.chat): the black list, kept in memory.
package com.easemob.chat;

import java.util.HashSet;
import java.util.Set;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {

	private static final EMContactManager INSTANCE = new EMContactManager();

	private final Set<String> blackList = new HashSet<String>();

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
		blackList.add(username);
	}

	public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
		blackList.remove(username);
	}
}
