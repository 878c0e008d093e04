package com.calvonex.sens8CN.util;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Holds the one Dropbox client of the signed-in account.
 */
public class DropboxClientFactory {
    private static DbxClientV2 sDbxClient;

    /** Builds the client for accessToken; a later call with a new token replaces it. */
    public static void initAccount(String accessToken) {
        DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("android-cloud-storage").build();
        sDbxClient = new DbxClientV2(requestConfig, accessToken);
    }

    /** The client built by initAccount. */
    public static DbxClientV2 getClientAccount() {
        if (sDbxClient == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return sDbxClient;
    }
}
