/*
 * Keeps the user's tags as one JSON array string under the "Tag" key of the "Tags" preference
 * file. Every add or delete loads the whole list through getTags, edits it in memory and writes
 * the whole list back through saveTagList. Tags are matched by name only: single add and delete
 * compare names exactly, while deleteTagList trims both sides first.
 */
package com.eldemex.app.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldemex.app.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagsManager {
	private SpManager spManger;
	/**
	 * Reassigned by getTags, saveTag, addTag and deleteTag, so it holds whatever list was last
	 * loaded or saved, not a cache that stays valid between calls.
	 */
	private ArrayList<Tag> tagList;

	public TagsManager(Context ctx) {
		spManger = new SpManager(ctx);
	}

	public boolean addSystemTag() {
		return false;
	}

	public boolean addCustomTag() {
		return false;
	}

	public boolean addTag(Tag tag) {
		boolean isHaveTag = false;

		Gson gson = new Gson();
		// The cast holds because Gson builds an ArrayList when asked for a List type.
		tagList = (ArrayList<Tag>) getTags();
		// Null means no list is stored yet, so the tag is written as a one-element list by
		// saveTag.
		if (tagList != null) {
			int len = tagList.size();
			for (int i = 0; i < len; i++) {
				String tagName = tagList.get(i).getTagName();
				if (tagName == null)
					continue;
				// A null name on the incoming tag never matches, so such a tag is always added.
				if (tagName.equals(tag.getTagName())) {
					isHaveTag = true;
				}
			}

			if (!isHaveTag) {
				tagList.add(tag);
				saveTagList(tagList);
				return true;
			}
		} else {
			saveTag(tag);
			return true;
		}

		// Reached only when the name was already present; nothing is written.
		return false;
	}

	public boolean addTagList(ArrayList<Tag> tags) {
		int len = tags.size();
		boolean isHave = false;
		boolean isNeedAdd = false;

		ArrayList<Tag> tagList = (ArrayList<Tag>) getTags();
		if (tagList == null)
			tagList = new ArrayList<Tag>();
		// Names are compared against this snapshot of the stored list, so two tags with the same
		// name inside tags are both added.
		ArrayList<Tag> op = (ArrayList<Tag>) tagList.clone();
		if (tags.size() > 0) {
			for (int i = 0; i < len; i++) {
				Tag tempTag = tags.get(i);
				String newTagName = tempTag.getTagName();

				for (Tag tag : op) {
					String tagName = tag.getTagName();
					if (newTagName != null && newTagName.equals(tagName)) {
						isHave = true;
						break;
					} else {
						if (newTagName != null && !newTagName.equals(tagName))
							isHave = false;
					}
				}
				if (!isHave) {
					tagList.add(tempTag);
					isNeedAdd = true;
				}
			}
			// The list is written once, after all additions, and only if at least one tag was new.
			// The method still returns true when every name was a duplicate, and returns false
			// only for an empty argument.
			if (isNeedAdd)
				saveTagList(tagList);
		} else {
			return false;
		}
		return true;
	}

	public boolean deleteTag(Tag tag) {
		boolean isHaveTag = false;
		Tag haveTag = null;

		tagList = (ArrayList<Tag>) getTags();
		if (tagList != null) {
			int len = tagList.size();
			for (int i = 0; i < len; i++) {
				String tagName = tagList.get(i).getTagName();
				if (tagName == null)
					continue;
				if (tagName.equals(tag.getTagName())) {
					isHaveTag = true;
					haveTag = tagList.get(i);
				}
			}

			if (isHaveTag) {
				// Tag does not override equals, so this removes by identity; haveTag is the
				// instance taken from this list, and with duplicate names the last one found is
				// removed.
				boolean sucess = tagList.remove(haveTag);
				if (sucess) {
					saveTagList(tagList);
					return true;
				}
			}
		} else {
			return false;
		}

		return false;
	}

	public boolean deleteTagList(ArrayList<Tag> tags) {
		int len = tags.size();
		boolean isRemoveSucess = false;

		ArrayList<Tag> tagList = (ArrayList<Tag>) getTags();
		if (tagList == null)
			return false;
		ArrayList<Tag> op = (ArrayList<Tag>) tagList.clone();
		if (tags.size() > 0) {
			for (int i = 0; i < len; i++) {
				String newTagName = tags.get(i).getTagName();
				// Both sides are trimmed, so a request for " news" removes a stored "news ".
				if (newTagName != null)
					newTagName = newTagName.trim();
				for (Tag tag : op) {
					String tagName = tag.getTagName();
					if (newTagName != null && tagName != null && newTagName.equals(tagName.trim())) {
						// Every stored entry whose name matches is removed. op holds the same
						// objects as tagList, so the result is true whenever any name matched.
						isRemoveSucess = tagList.remove(tag);
					}
				}
			}
			if (isRemoveSucess)
				saveTagList(tagList);
		} else {
			return false;
		}
		return isRemoveSucess;
	}

	public List<Tag> getTags() {
		// Reads the array written by saveTagList; Gson returns null for a null string, so nothing
		// stored gives null, not an empty list.
		String tags = spManger.getStringSp("Tags", "Tag");
		Gson gson = new Gson();
		tagList = gson.fromJson(tags, new TypeToken<List<Tag>>() {
		}.getType());
		return tagList;
	}

	public List<Tag> modifyTags() {
		return null;
	}

	private void saveTag(Tag tag) {
		Gson gson = new Gson();
		tagList = new ArrayList<Tag>();

		tagList.add(tag);
		String tagsStr = gson.toJson(tagList);
		spManger.setStringSp("Tags", tagsStr, "Tag");
	}

	private void saveTagList(ArrayList<Tag> tags) {
		Gson gson = new Gson();
		String tagsStr = gson.toJson(tags);
		spManger.setStringSp("Tags", tagsStr, "Tag");
	}
}
