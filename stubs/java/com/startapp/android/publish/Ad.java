// Stand-in for the StartApp SDK's Ad: the base of its ads, holding the last error message.
package com.startapp.android.publish;

public class Ad {
    String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
