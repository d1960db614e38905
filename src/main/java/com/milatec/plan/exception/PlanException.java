/*
 * Extends BaseException as the parent of exceptions such as BudgetLimitedException; each of the
 * four constructors hands its message and cause unchanged to the matching BaseException
 * constructor.
 */
package com.milatec.plan.exception;

import com.milatec.plan.common.exception.BaseException;

import org.apache.log4j.Logger;

public class PlanException extends BaseException {
    private static final Logger log = Logger.getLogger(PlanException.class);

    
    public PlanException() {
        super();
    }

    public PlanException(String message) {
        super(message);
    }

    public PlanException(String message, Throwable t) {
        super(message, t);
    }

    public PlanException(Throwable t) {
        super(t);
    }

}
