/*
 * Ties a transaction id to three JSON handlers, for success, error and event replies; each is a
 * single-method interface, so lambdas can fill them.
 */
package com.timmy.mylibrary.janus;

import org.json.JSONObject;

public class JanusTransaction {
    public String transactionId;

    public TransactionCallbackSuccess success;
    public TransactionCallbackError error;
    public TransactionCallbackEvent event;

    public interface TransactionCallbackSuccess {
        void success(JSONObject jo);
    }

    public interface TransactionCallbackError {
        void error(JSONObject jo);
    }

    public interface TransactionCallbackEvent {
        void event(JSONObject jo);
    }

}
