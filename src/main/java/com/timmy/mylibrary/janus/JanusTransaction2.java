/*
 * Ties a transaction id to one TransactionEvents handler whose methods all have defaults.
 */
package com.timmy.mylibrary.janus;

import java.math.BigInteger;

import org.json.JSONObject;

public class JanusTransaction2 {
    public String transactionId;

    public TransactionEvents events;

    public interface TransactionEvents {
        /**
         * The two success overloads forward to each other, so implementers override one of them.
         */
        default void success(BigInteger id) {
            success(id, null);
        }

        default void success(BigInteger id, JSONObject json) {
            success(id);
        }
        default void error(String errorCode, String error) {

        }
    }
}
