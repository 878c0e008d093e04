/*
 * Mosby presenter base that gathers RxJava subscriptions into one lazily created
 * CompositeSubscription and cancels them when the view detaches. If the composite holds
 * subscriptions at detach, it is unsubscribed and dropped, and a later addSubscription starts a
 * new one.
 */
package com.calvonex.sens8CN.base;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseRxPresenter<V extends MvpView> extends MvpBasePresenter<V> {
    private CompositeSubscription mCompositeSubscription;
    @Override public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        onUnsubscribe();
    }

    private void onUnsubscribe() {
        if (null != mCompositeSubscription && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
    protected void addSubscription(Subscription s) {
        // Null subscriptions are ignored, so callers may pass a result without checking it.
        if (null == s) {
            return;
        }
        if(mCompositeSubscription == null){
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(s);
    }
}
