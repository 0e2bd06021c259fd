package com.cynorix.dptracker.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Gson model of the pending-call answer: status, message and the rows of result. */
public class PendingcallAPIResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("result")
    private List<PendingcallAPIResposneObj> result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PendingcallAPIResposneObj> getResult() {
        return result;
    }
}
