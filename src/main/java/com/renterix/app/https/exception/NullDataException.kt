/*
 * Unchecked exception carrying only a message, with no error code attached.
 */
package com.renterix.app.https.exception

class NullDataException(message: String) : RuntimeException(message)
