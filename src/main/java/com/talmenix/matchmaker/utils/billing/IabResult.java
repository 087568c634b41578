package com.talmenix.matchmaker.utils.billing;

/**
 * Outcome of a billing operation: the store's response code (or one of IabHelper's own negative
 * codes) and a readable message.
 */
public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /**
     * Only the store's OK code (0) counts as success.
     */
    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
