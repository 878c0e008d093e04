/*
 * Runs the Dropbox current-account request on a background thread and reports the result to a
 * Callback on the main thread, through AsyncTask's doInBackground and onPostExecute.
 */
package com.calvonex.sens8CN.util;

import android.content.Context;
import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

/**
 * Fetches the signed-in Dropbox account in the background and reports it on the main thread.
 */
public class GetCurrentAccountTask extends AsyncTask<Void, Void, FullAccount> {

    public interface Callback {
        void onComplete(FullAccount result);

        void onError(Exception e);
    }

    private final Context mContext;
    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    private Exception mException;

    public GetCurrentAccountTask(Context context, DbxClientV2 dbxClient, Callback callback) {
        mContext = context;
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected FullAccount doInBackground(Void... params) {
        try {
            return mDbxClient.users().getCurrentAccount();
        } catch (DbxException e) {
            // doInBackground cannot throw this checked exception, so it is kept here for
            // onPostExecute to read.
            mException = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(FullAccount account) {
        super.onPostExecute(account);
        // onError also runs when the request returned null without throwing, and then it receives
        // null.
        if (mException != null || account == null) {
            mCallback.onError(mException);
        } else {
            mCallback.onComplete(account);
        }
    }
}
