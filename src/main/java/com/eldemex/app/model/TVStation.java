/*
 * Holds a total count and a list of VideoListBean entries through plain accessors; nothing checks
 * that the count matches the list size.
 */
package com.eldemex.app.model;

import java.util.List;

public class TVStation {

    private int TotalCount;
    private List<VideoListBean> VideoList;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<VideoListBean> getVideoList() {
        return VideoList;
    }

    public void setVideoList(List<VideoListBean> VideoList) {
        this.VideoList = VideoList;
    }


}
