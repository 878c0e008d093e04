package com.calvonex.sens8CN.http.model;

/**
 * Reply of file/upload: the short URL of the stored file.
 */
public class UploadFileModel {
    private String shortUrl;

    public String getShortUrl() {
        return shortUrl;
    }
}
