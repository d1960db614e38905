/*
 * Holds an array of ExceptionMessage entries, set through the setter, and finds one by its code
 * with a linear scan.
 */
package com.milatec.plan.conf;

public class ExceptionSource {
    private ExceptionMessage[] exceptionMessage;

    public void setExceptionMessage(ExceptionMessage[] exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }
    
    public ExceptionMessage[] getExceptionMessage() {
        return exceptionMessage;
    }

    /**
     * Returns the first entry in array order whose code equals the argument, and null when none
     * does. It throws NullPointerException if the array was never set or an entry's code is null.
     */
    public ExceptionMessage getExceptionMessage(String code) {
        for (int i = 0; i < exceptionMessage.length; i++) {
            if(exceptionMessage[i].getCode().equals(code)) {
            	return exceptionMessage[i];
            }
        }
        return null;
    }
}
