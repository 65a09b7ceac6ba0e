/*
 * Praise strategy for SequareListData. setPraise starts a SetPraiseRunnable with type 1, which
 * reports to the stored handler. cancelPraise does nothing.
 */
package com.eldemex.app.abstr.factory;

import android.content.Context;
import android.os.Handler;

import com.eldemex.app.data.SequareListData;

public class SequarePraise<T> extends SetPraiseAbatract<SequareListData> {
	
	Context context;
	Handler handler;
	
	public SequarePraise(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void setPraise(SequareListData item) {
		// SetPraiseRunnable 在构造时已启动自己的线程
		new SetPraiseRunnable(context,item,1,handler);
	}
	
	
	@Override
	public void cancelPraise() {
		
	}
	
	
}
