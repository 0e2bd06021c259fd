package com.cynorix.dptracker.utilities;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Makes the text parts of the multipart requests. */
public class NetworkUtils {

    public static RequestBody createPartFromString(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }
}
