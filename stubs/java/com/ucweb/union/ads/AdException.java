// Stand-in for the UC union SDK's AdException: a checked failure to start a load.
package com.ucweb.union.ads;

public class AdException extends Exception {
    public AdException(String message) {
        super(message);
    }
}
