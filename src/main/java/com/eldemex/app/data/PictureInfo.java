/*
 * Serializable pair of a picture URL and its file type, set and read only through accessors; this
 * class parses no JSON.
 */
package com.eldemex.app.data;

import java.io.Serializable;

public class PictureInfo  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String PictureUrl;

	private int FileType;

	public String getPictureUrl() {
		return PictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		PictureUrl = pictureUrl;
	}

	public int getFileType() {
		return FileType;
	}

	public void setFileType(int fileType) {
		FileType = fileType;
	}

}
