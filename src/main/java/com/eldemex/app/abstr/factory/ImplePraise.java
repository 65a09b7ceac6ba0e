/*
 * Holds a SetPraiseAbatract and passes each execPraise item to its setPraise, adding no logic of
 * its own.
 */
package com.eldemex.app.abstr.factory;

import com.eldemex.app.data.SequareListData;

/**
 * 通过传入的点赞对象执行点赞。
 * */
public class ImplePraise {
	
	SetPraiseAbatract<SequareListData> praiseAbatract;
	
	public ImplePraise(SetPraiseAbatract praiseAbatract){
		this.praiseAbatract = praiseAbatract;
	}
	
	public void execPraise(SequareListData item){
		praiseAbatract.setPraise(item);
	}
	
	
}
