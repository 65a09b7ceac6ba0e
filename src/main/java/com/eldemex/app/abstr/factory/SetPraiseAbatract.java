/*
 * Strategy contract for praising an item of type T and for cancelling.
 */
package com.eldemex.app.abstr.factory;

/**
 * 点赞操作的抽象类。
 * */
public abstract class SetPraiseAbatract<T> {
	public abstract void setPraise(T t );
	public abstract void cancelPraise();
}
